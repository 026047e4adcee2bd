/*
 * Reacts to clicks in the plugin's menus. A main-menu block opens the staff, Twitch or YouTube
 * list. A head in the Twitch or YouTube list closes the menu and sends the player a channel link
 * built from the stored user name. The button kind is found first by its material and then by its
 * first lore line, which Utils writes as Followers for Twitch heads and Videos for YouTube heads.
 */
package com.dormerex.coltonjgriswold;

import com.dormerex.coltonjgriswold.menu.MenuInteractEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MenuListener implements Listener {

    public MediaMenu plugin;
    public Utils utils;

    /**
     * Registers itself in the constructor, so creating a single instance is enough to start
     * receiving clicks.
     */
    public MenuListener(MediaMenu plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
        utils = new Utils();
    }

    @EventHandler
    public void onClick(MenuInteractEvent event) {
        try {
            YamlConfiguration config = utils.load("config");
            Player player = event.getPlayer();

            String name = event.getButtonName();
            if (name == null || name.isEmpty()) {
                return;
            }
            if (event.getButtonItem().getType() == Material.DIAMOND_BLOCK) {
                event.openMenu(utils.staffMenu(player));
                return;
            }
            if (event.getButtonItem().getType() == Material.LAPIS_BLOCK) {
                event.openMenu(utils.twitchMenu(player));
                return;
            }
            if (event.getButtonItem().getType() == Material.REDSTONE_BLOCK) {
                event.openMenu(utils.youtubeMenu(player));
                return;
            }
            // Staff heads carry a Rank line, which matches neither check, so a click on one ends
            // without a message.
            if (event.getButtonDescription().get(0).contains("Followers")) {
                // The button name is the top-level key that Utils used as the display name, so it
                // looks up that entry's user value.
                String user = utils.load("twitch").getString(event.getButtonName() + ".user");
                event.closeMenu();
                player.sendMessage(utils.color(config.getString("settings.twitch.link-prefix") + "&r ") + "http://www.twitch.tv/" + user);
                return;
            }
            if (!event.getButtonDescription().get(0).contains("Videos")) {
                return;
            }
            String user = utils.load("youtube").getString(event.getButtonName() + ".user");
            event.closeMenu();
            player.sendMessage(utils.color(config.getString("settings.youtube.link-prefix") + "&r ") + "https://www.youtube.com/user/" + user);

        } catch (Exception e) {
            // Clicks on buttons without the expected data are ignored
        }
    }

}
