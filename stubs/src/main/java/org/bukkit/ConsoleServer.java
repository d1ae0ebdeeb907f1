// Stand-in for a Bukkit server (see README): loads plugins/*.jar and takes players' lines from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {

    final Map<String, Player> players = new LinkedHashMap<>();
    final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = message -> out.println("[CONSOLE] " + message);
        // Each new instance replaces the static server; Bukkit itself refuses to set its server a
        // second time.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.type(line);
        }
        server.stop();
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
                own.put(name, new PluginCommand(String.valueOf(command.get("usage")))));
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), own);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** One console line: join NAME, quit NAME, op NAME, perm NAME NODE, /COMMAND ARGS, NAME /COMMAND ARGS or NAME TEXT. */
    public void type(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].startsWith("/")) {
            run(console, line.trim());
            return;
        }
        if (words[0].equals("join")) {
            Player player = new Player(rest, out);
            players.put(rest, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return;
        }
        String[] names = words[0].matches("op|perm|quit") ? rest.split(" ") : words;
        Player player = players.get(names[0]);
        if (player == null) {
            console.sendMessage(names[0] + " is not online");
        } else if (words[0].equals("quit")) {
            // Quitting fires no event here, unlike Bukkit, which fires PlayerQuitEvent.
            players.remove(names[0]);
        } else if (words[0].equals("op")) {
            player.setOp(true);
        } else if (words[0].equals("perm")) {
            player.addPermission(names[1]);
        } else if (rest.startsWith("/")) {
            run(player, rest);
        } else {
            // The chat event is called on the typing thread; on Bukkit it usually arrives
            // asynchronously.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest, new LinkedHashSet<>(players.values()));
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                // The line is always <name> text; Bukkit builds it from the event's format and
                // message.
                event.getRecipients().forEach(recipient -> recipient.sendMessage("<" + player.getDisplayName() + "> " + rest));
            }
        }
    }

    private void run(CommandSender sender, String text) {
        String[] words = text.substring(1).split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command /" + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }
}
