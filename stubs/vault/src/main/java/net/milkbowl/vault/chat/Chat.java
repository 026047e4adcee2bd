/*
 * Stand-in of Vault's chat service (not the real one): the players' primary groups and the groups'
 * prefixes and suffixes, read from plugins/Vault/config.yml.
 */
package net.milkbowl.vault.chat;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Chat {
    private final JavaPlugin vault;

    public Chat(JavaPlugin vault) {
        this.vault = vault;
    }

    /** players.NAME, else "default". */
    public String getPrimaryGroup(Player player) {
        return vault.getConfig().getString("players." + player.getName(), "default");
    }

    public String getGroupPrefix(World world, String group) {
        return vault.getConfig().getString("groups." + group + ".prefix", "");
    }

    public String getGroupSuffix(World world, String group) {
        return vault.getConfig().getString("groups." + group + ".suffix", "");
    }
}
