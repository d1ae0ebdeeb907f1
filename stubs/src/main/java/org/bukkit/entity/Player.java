// Stand-in for the Bukkit API (see README): an online player of the ConsoleServer.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public String getDisplayName() {
        return name;
    }

    /** Operators hold every node, as on a real server. */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }
}
