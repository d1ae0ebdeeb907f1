// Stand-in for the Bukkit API (see README): the colour codes the plugin uses.
package org.bukkit;

public enum ChatColor {

    MAGIC('k'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
