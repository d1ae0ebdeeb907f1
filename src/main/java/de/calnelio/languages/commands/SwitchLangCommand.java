/*
 * Sets the sending player's chat language from the first argument. The language must be listed in
 * langs and the player must hold language.<lang> or its .25, .50 or .75 variant. The choice goes
 * into playerLangs for ChatListener to read.
 */
package de.calnelio.languages.commands;

import de.calnelio.languages.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SwitchLangCommand implements CommandExecutor {

    Main main;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender instanceof Player) {

            // With no argument, false makes Bukkit show the usage text.
            if (args.length == 0) {
                return false;
            }

            String lang = args[0];
            if (main.langs.contains(lang)) {

                Player player = (Player) sender;

                // Any one of the four permissions is enough; for lang de, holding only
                // language.de.50 passes. The single | evaluates all four checks.
                if (player.hasPermission("language." + lang) | player.hasPermission("language." + lang + ".25") | player.hasPermission("language." + lang + ".50") | player.hasPermission("language." + lang + ".75")) {

                    if (main.playerLangs.keySet().contains(player.getDisplayName())) {

                        main.playerLangs.remove(player.getDisplayName());
                    }

                    main.playerLangs.put(player.getDisplayName(), lang);

                    player.sendMessage(main.getPrefix() + main.getLanguageUpdate().replace("{LANGUAGE}", lang));
                    return true;

                } else {

                    sender.sendMessage(main.getPrefix() + main.getNoPerm().replace("{LANGUAGE}", lang));
                }

            } else {

                sender.sendMessage(main.getPrefix() + main.getInvalidLang().replace("{LANGUAGE}", lang));

            }

        }

        return false;
    }

    public SwitchLangCommand(Main main) {
        this.main = main;
    }
}
