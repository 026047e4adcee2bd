/*
 * Stand-in of the Essentials plug-in (not the real one): only its users' mutes, read from
 * plugins/Essentials/userdata/NAME.yml (muted: true, mute-timeout: the end in epoch milliseconds).
 */
package com.earth2me.essentials;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {

    public User getUser(Player player) {
        return new User(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "userdata/" + player.getName() + ".yml")));
    }
}
