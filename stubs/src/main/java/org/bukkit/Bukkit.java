// Stand-in for the Bukkit API (see README): static access to the running ConsoleServer.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static ConsoleServer server;

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Server");
    }
}
