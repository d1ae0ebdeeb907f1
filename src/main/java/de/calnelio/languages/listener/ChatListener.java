/*
 * Replaces normal chat for speakers with a language: the event is cancelled and each recipient
 * gets its own copy, scrambled at a rate set by that recipient's permissions for the language.
 * Speakers with no entry, or the null entry added on join, chat normally.
 */
package de.calnelio.languages.listener;

import de.calnelio.languages.Main;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    Main main;

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {

        String lang = main.playerLangs.get(e.getPlayer().getDisplayName());

        if (lang != null) {

            e.setCancelled(true);

            for (Player player : e.getRecipients()) {

                String out = e.getMessage();

                int percentage = 0;

                // Later rules win: lacking language.<lang> gives 100, then .25, .50 and .75
                // override in turn, and operators always get 0. Example: language.de.25 without
                // language.de ends at 25.
                if (!player.hasPermission("language." + lang)) {
                    percentage = 100;

                }

                if (player.hasPermission("language." + lang + ".25")) {
                    percentage = 25;

                }

                if (player.hasPermission("language." + lang + ".50")) {
                    percentage = 50;

                }

                if (player.hasPermission("language." + lang + ".75")) {
                    percentage = 75;

                }

                if (player.isOp()) {
                    percentage = 0;
                }
                
                out = obfuscate(out, percentage);

                if (main.getChatFormat().contains("{LANGUAGE}")) {

                    player.sendMessage(main.getChatFormat().replace("{NAME}", e.getPlayer().getDisplayName()).replace("{MESSAGE}", out).replace("{LANGUAGE}", lang));

                } else {

                    player.sendMessage(main.getChatFormat().replace("{NAME}", e.getPlayer().getDisplayName()).replace("{MESSAGE}", out));

                }

            }

            // Logs the unscrambled text, since the cancelled event is not broadcast.
            Bukkit.getLogger().info("<" + e.getPlayer().getDisplayName() + "> " + e.getMessage());
        }

    }

    public ChatListener(Main main) {
        this.main = main;
    }

    /**
     * Puts MAGIC before a character when a roll from 0 to 99 is below percentage, else RESET; at
     * 25 about a quarter scramble, 0 none, 100 all.
     */
    private String obfuscate(String s, int percentage) {

        Random r = new Random();

        StringBuilder out = new StringBuilder();

        for (char character : s.toCharArray()) {
            int roll = r.nextInt(100);
            if (roll < percentage) {
                out.append(ChatColor.MAGIC.toString());
            } else {
                out.append(ChatColor.RESET.toString());
            }

            out.append(character);
        }

        return out.toString();
    }
}
