package de.calnelio.languages.listener;

import de.calnelio.languages.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    Main main;

    /**
     * A joining player without an entry gets a null language, which ChatListener treats as none.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        //check if the player is not in the HashMap
        if (!main.playerLangs.keySet().contains(e.getPlayer().getDisplayName())) {

            //if not add him to the HashMap
            main.playerLangs.put(e.getPlayer().getDisplayName(), null);

        }

    }

    public JoinListener(Main main) {
        this.main = main;
    }
}
