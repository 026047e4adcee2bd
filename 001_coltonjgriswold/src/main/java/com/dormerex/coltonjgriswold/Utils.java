/*
 * Resolves and loads the plugin's YAML files and builds the three list menus from them, with one
 * player-head button per top-level key. staffMenu adds the stored rank as lore. twitchMenu and
 * youtubeMenu fill the lore with live numbers fetched over HTTP, making two requests per key, so
 * building those menus blocks until every request returns or fails. Each menu's title comes from
 * config.yml and is passed through color.
 */
package com.dormerex.coltonjgriswold;

import com.dormerex.coltonjgriswold.menu.Menu;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Utils {

    /**
     * Builds plugins/MediaMenu/<name>.yml relative to the working directory, using the platform
     * separator. The name has no extension, so twitch gives plugins/MediaMenu/twitch.yml.
     */
    public File file(String name) {
        String slash = System.getProperty("file.separator");
        return new File("plugins" + slash + "MediaMenu" + slash + name + ".yml");
    }

    /**
     * YamlConfiguration.loadConfiguration returns an empty configuration when the file is missing,
     * so callers see no keys instead of an error.
     */
    public YamlConfiguration load(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    public Menu staffMenu(Player player) {
        YamlConfiguration config = load("staff");
        YamlConfiguration file = load("config");
        String title = color(file.getString("settings.staff.title"));
        Set<String> keys = config.getKeys(false);
        // Rows are rounded up so every key fits, with at least one row. 0 keys give 9 slots, 9
        // keys give 9 slots, and 10 keys give 18 slots.
        int slots = (int) Math.ceil(keys.size() / 9.0D);
        Menu menu = new Menu(player, title, slots == 0 ? 9 : slots * 9);

        for (String key : keys) {

            List<String> list = new ArrayList<>();
            String rank = config.getString(key + ".rank");

            // Damage value 3 selects the player-head variant of SKULL_ITEM, so that setOwner below
            // shows the key's skin.
            ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta meta = (SkullMeta) item.getItemMeta();

            meta.setLore(null);
            if (rank != null) {
                list.add("§bRank: " + color(rank));
                meta.setLore(list);
            }

            meta.setDisplayName(key);
            // The key serves as both the display name and the skin owner. MenuListener later reads
            // the display name back as the key into the YAML file.
            meta.setOwner(key);
            item.setItemMeta(meta);

            menu.addButton(item);
        }
        return menu;
    }

    public Menu twitchMenu(Player player) {
        YamlConfiguration config = load("twitch");
        YamlConfiguration file = load("config");
        String title = color(file.getString("settings.twitch.title"));
        Set<String> keys = config.getKeys(false);
        int slots = (int) Math.ceil(keys.size() / 9.0D);
        Menu menu = new Menu(player, title, slots == 0 ? 9 : slots * 9);

        for (String key : keys) {

            List<String> list = new ArrayList<>();
            String user = config.getString(key + ".user");

            ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta meta = (SkullMeta) item.getItemMeta();

            meta.setLore(null);
            // Makes two requests per streamer: one to the channels endpoint for the follower count
            // and one to the streams endpoint for the live status.
            list.add("§bFollowers: §r" + getTTVInfo(user, false));
            list.add("§bStatus: " + getTTVInfo(user, true));
            meta.setLore(list);

            meta.setDisplayName(key);
            meta.setOwner(key);
            item.setItemMeta(meta);

            menu.addButton(item);
        }
        return menu;
    }

    public Menu youtubeMenu(Player player) {
        YamlConfiguration config = load("youtube");
        YamlConfiguration file = load("config");
        String title = color(file.getString("settings.youtube.title"));
        Set<String> keys = config.getKeys(false);
        int slots = (int) Math.ceil(keys.size() / 9.0D);
        Menu menu = new Menu(player, title, slots == 0 ? 9 : slots * 9);

        for (String key : keys) {

            List<String> list = new ArrayList<>();
            String user = config.getString(key + ".user");

            ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta meta = (SkullMeta) item.getItemMeta();

            meta.setLore(null);
            list.add("§bVideos: §r" + getYTInfo(user, false));
            list.add("§bSubscribers: §r" + getYTInfo(user, true));
            meta.setLore(list);

            meta.setDisplayName(key);
            meta.setOwner(key);
            item.setItemMeta(meta);

            menu.addButton(item);
        }
        return menu;
    }

    public String getYTInfo(String name, boolean subs) {

        // The user name is URL-encoded and passed as forUsername. The statistics part carries both
        // the video count and the subscriber count.
        String link = "https://www.googleapis.com/youtube/v3/channels?part=statistics&forUsername=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&key=YOUR_API_KEY";

        // The pattern expects the response's spaced JSON layout. Only the digits of the first
        // matching line are kept, so "videoCount": "42" yields 42.
        String regex = subs ? "\"subscriberCount\": \"[0-9]+\"" : "\"videoCount\": \"[0-9]+\"";

        try {
            URL url = new URL(link);
            BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream()));
            String line;
            while ((line = read.readLine()) != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    return matcher.group().replaceAll("[^0-9]", "");
                }
            }
        } catch (Exception e) {
        }

        // Returned when no line matches, or when the request or the read fails.
        return "N/A";
    }

    public String getTTVInfo(String name, boolean status) {
        // A null stream means the channel is offline
        String regex = status ? "\"stream\":null" : "\"followers\":[0-9]+";

        String link = status ? "https://api.twitch.tv/kraken/streams/" : "https://api.twitch.tv/kraken/channels/";

        try {
            URL url = new URL(link + URLEncoder.encode(name, StandardCharsets.UTF_8));
            BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream()));
            String line;
            while ((line = read.readLine()) != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    // With status false, the follower count's digits are returned, so
                    // "followers":1500 gives 1500.
                    return status ? "§4Offline" : matcher.group().replaceAll("[^0-9]", "");
                } else if (status) {
                    return "§2Online";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the response ends without a result or the request fails. Failures are also
        // printed.
        return "N/A";
    }

    /**
     * Performs the same & to § conversion as MenuCommand.color and is applied here to titles and
     * ranks.
     */
    public String color(String text) {
        return text.replace("&", "§");
    }

}
