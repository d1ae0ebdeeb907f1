/*
 * Clears the sending player's language by removing the display name from playerLangs, then sends
 * the reset message whether or not an entry existed.
 */
package de.calnelio.languages.commands;

import de.calnelio.languages.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NoLangCommand implements CommandExecutor {

    Main main;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender instanceof Player) {

            Player player = (Player) sender;

            if (main.playerLangs.keySet().contains(player.getDisplayName())) {

                main.playerLangs.remove(player.getDisplayName());
            }

            player.sendMessage(main.getPrefix() + main.getLanguageReset());
            return true;
        }

        // Non-player senders get false, which Bukkit answers with the command's usage text.
        return false;
    }

    public NoLangCommand(Main main) {
        this.main = main;
    }
}
