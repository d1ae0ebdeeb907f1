/*
 * Rereads config.yml through Main and tells the sender, always returning true so no usage line
 * follows.
 */
package de.calnelio.languages.commands;

import de.calnelio.languages.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Re-reads config.yml from disk; the players' chosen languages stay as they are.
 */
public class ReloadCommand implements CommandExecutor {

    Main main;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Runs before reloadCfg so the cached file configuration is already replaced when
        // reloadCfg runs.
        main.reloadConfig();
        main.reloadCfg();

        sender.sendMessage(main.getPrefix() + "config.yml reloaded");
        return true;
    }

    public ReloadCommand(Main main) {
        this.main = main;
    }
}
