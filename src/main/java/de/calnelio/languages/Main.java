/*
 * Enables the plugin by creating missing data files, loading the formatted messages and the
 * language list from config.yml, registering three command executors and two listeners, and
 * reading saved player languages from players.yml into playerLangs. The commands and listeners are
 * handed this instance and read playerLangs, langs and the message getters directly. All of them
 * therefore share one map keyed by display name. On disable the map is written back to
 * players.yml, where an empty string marks a player with no language.
 */
package de.calnelio.languages;

import de.calnelio.languages.commands.NoLangCommand;
import de.calnelio.languages.commands.ReloadCommand;
import de.calnelio.languages.commands.SwitchLangCommand;
import de.calnelio.languages.listener.ChatListener;
import de.calnelio.languages.listener.JoinListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Message texts filled by reloadCfg with every & turned into §; each stays null until
     * reloadCfg has run.
     */
    private String prefix, chatFormat, noPerm, invalidLang, languageReset, languageUpdate;

    //the ArrayList<String> for saving the Languages from the Config file
    public ArrayList<String> langs = new ArrayList<>();

    //the HashMap<String,String> for saving the players and their langs in the Main class
    public Map<String, String> playerLangs;

    @Override
    public void onEnable() {

        // checkFiles must run first: it fills the message fields through reloadCfg and makes sure
        // players.yml exists before reloadPlayerLangs reads it.
        checkFiles();
        registerCommands();
        registerListener();
        // Creates playerLangs; the field is null until this call.
        reloadPlayerLangs();

    }

    @Override
    public void onDisable() {

        // Players in the map, in players.yml or online are written back.
        FileConfiguration playerLangCfg = YamlConfiguration.loadConfiguration(new File(getDataFolder() + "/players.yml"));

        // Gathers the names to write: map keys, then names already in players.yml, then online
        // display names; the set keeps one copy of a name found in several places.
        Set<String> names = new LinkedHashSet<>(playerLangs.keySet());
        ConfigurationSection playerCfgSec = playerLangCfg.getConfigurationSection("players");
        if (playerCfgSec != null) {
            names.addAll(playerCfgSec.getKeys(false));
        }
        Bukkit.getOnlinePlayers().forEach(player -> names.add(player.getDisplayName()));

            for (String name : names) {

                if (playerLangs.keySet().contains(name)) {

                    playerLangCfg.set("players." + name, playerLangs.get(name));

                } else {
                    // Names without a map entry get an empty string, which reloadPlayerLangs
                    // skips, so they load with no language on the next start.
                    playerLangCfg.set("players." + name, "");
                }

            }

            try {

                playerLangCfg.save(getDataFolder() + "/players.yml");

            } catch (IOException ex) {

                // A failed save is only printed to standard output; nothing retries it.
                System.out.println("An error occurred while saving player languages");

            }

    }

    /**
     * Copies messages and languages from the config held by getConfig(); each message key must
     * resolve to a string, because replace is called on the result.
     */
    public void reloadCfg() {

        //caching the config to check for written languages
        FileConfiguration config = getConfig();

        //saving the used msgs, replaces & with the ChatColor char
        prefix = config.getString("prefix").replace("&", "§");
        chatFormat = config.getString("chatformat").replace("&", "§");

        //replacing the languages with the list from the config
        langs.clear();
        // The list is cleared and refilled in place, so holders of the same reference see the new
        // languages.
        langs.addAll(config.getStringList("languages"));

        noPerm = config.getString("no-perm").replace("&", "§");
        invalidLang = config.getString("invalid-language").replace("&", "§");
        languageReset = config.getString("language-reset").replace("&", "§");
        languageUpdate = config.getString("language-update").replace("&", "§");

    }

    /**
     * Getter Methods
     */
    public String getPrefix() {
        return prefix;
    }

    private void registerCommands() {

        getCommand("language").setExecutor(new SwitchLangCommand(this));
        getCommand("languagereset").setExecutor(new NoLangCommand(this));
        getCommand("reloadlanguages").setExecutor(new ReloadCommand(this));
    }

    private void registerListener() {

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new ChatListener(this), this);
        pm.registerEvents(new JoinListener(this), this);

    }

    public void reloadPlayerLangs() {

        // Each call swaps in a fresh synchronized map, so entries made since the last load are
        // dropped; AsyncPlayerChatEvent handlers read it off the main thread.
        playerLangs = Collections.synchronizedMap(new HashMap<>());

        FileConfiguration langCfg = YamlConfiguration.loadConfiguration(new File(getDataFolder() + "/players.yml"));

        ConfigurationSection playerCfgSec = langCfg.getConfigurationSection("players");

        //a freshly created players.yml has no players section yet
        if (playerCfgSec == null) {
            return;
        }

        for (String playerName : playerCfgSec.getKeys(false)) {

            String currentLang = langCfg.getString("players." + playerName);

            // An empty string means no language, so that player is left out of the map.
            if (!currentLang.equals("")) {

                playerLangs.put(playerName, currentLang);

            }

        }

    }

    /**
     * checks if config.yml and players.yml exist, otherwise create
     */
    public void checkFiles() {

        if (!new File(getDataFolder(), "config.yml").isFile()) {
            this.saveDefaultConfig();
            System.out.println("didn't found config.yml, creating new");
        }

        reloadCfg();

        File playerLangCfgFile = new File(getDataFolder(), "players.yml");
        if (!playerLangCfgFile.isFile()) {
            try {
                playerLangCfgFile.createNewFile();
                System.out.println("didn't found players.yml, creating new");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //Getter methods


    public String getChatFormat() {
        return chatFormat;
    }

    public String getNoPerm() {
        return noPerm;
    }

    public String getInvalidLang() {
        return invalidLang;
    }

    public String getLanguageReset() {
        return languageReset;
    }

    public String getLanguageUpdate() {
        return languageUpdate;
    }
}
