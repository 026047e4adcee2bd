/*
 * Handles the four player commands. The staff, streamers and youtubers commands each open the
 * matching list menu built by Utils. Media with no arguments opens a three-button main menu, and
 * with arguments it edits the youtube, twitch or staff YAML file. Edits go from onCommand to menu,
 * which checks permissions and picks the file, and then to options, which applies an add or a
 * remove and saves the file.
 */
package com.dormerex.coltonjgriswold;

import com.dormerex.coltonjgriswold.menu.Menu;

import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MenuCommand implements CommandExecutor {

    public MediaMenu plugin;
    public Utils utils;

    public MenuCommand(MediaMenu plugin) {
        this.plugin = plugin;
        this.utils = new Utils();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {

            Player player = (Player) sender;

            if (cmd.getName().equalsIgnoreCase("media")) {
                // A bare /media shows the main menu, and any argument sends the player down the
                // edit path.
                if (args.length == 0) {
                    openMedia(player);
                    return true;
                }
                menu(player, args);
                return true;
            } else if (cmd.getName().equalsIgnoreCase("staff")) {
                utils.staffMenu(player).openMenu();
                return true;
            } else if (cmd.getName().equalsIgnoreCase("streamers")) {
                utils.twitchMenu(player).openMenu();
                return true;
            } else if (cmd.getName().equalsIgnoreCase("youtubers")) {
                utils.youtubeMenu(player).openMenu();
                return true;
            }

        }
        // Reached by console senders and by any command name not matched above, so Bukkit shows
        // the command's usage text.
        return false;
    }

    /**
     * args[0] chooses the target file. The others path is taken only when at least four arguments
     * are given, so that args[3] can name the owner: /media youtube add chan Alex stores Alex.user
     * = chan. An unknown args[0] falls through to the main menu.
     */
    public void menu(Player player, String[] args) {

        switch (args[0]) {
            case "youtube":
                if (args.length >= 4 && player.hasPermission("media.youtube.others")) {
                    options(player, "youtube", args, true);
                    return;
                } else if (player.hasPermission("media.youtube")) {
                    options(player, "youtube", args, false);
                    return;
                }
                player.sendMessage("§4You Do Not Have Permission!");
                return;
            case "twitch":
                if (args.length >= 4 && player.hasPermission("media.twitch.others")) {
                    options(player, "twitch", args, true);
                    return;
                } else if (player.hasPermission("media.twitch")) {
                    options(player, "twitch", args, false);
                    return;
                }
                player.sendMessage("§4You Do Not Have Permission!");
                return;
            case "staff":
                if (player.hasPermission("media.staff")) {
                    options(player, "staff", args, false);
                    return;
                }
                player.sendMessage("§4You Do Not Have Permission!");
                return;
        }
        openMedia(player);
    }

    /**
     * file names the YAML file without its extension. other tells add to take the owner from
     * args[3] instead of the player's name. A staff add stores a rank, taken from args[3] when
     * exactly four arguments are given and N/A otherwise.
     */
    public void options(Player player, String file, String[] args, boolean other) {
        YamlConfiguration config = utils.load(file);
        // args[1] is the action. For remove, args[2] is the top-level key, which is the owner or
        // staff name. Without an action and a name, the main menu opens instead.
        switch (args.length > 2 ? args[1] : "") {
            case "remove":
                // Another owner's entry needs the others permission.
                if (!file.equalsIgnoreCase("staff") && !args[2].equals(player.getName()) && !player.hasPermission("media." + file + ".others")) {
                    player.sendMessage("§4You Do Not Have Permission!");
                    return;
                }
                // Setting a top-level key to null removes the whole entry together with its nested
                // values.
                config.set(args[2], null);
                break;
            case "add":
                if (file.equalsIgnoreCase("staff")) {
                    config.set(args[2] + ".rank", args.length == 4 ? args[3] : "N/A");
                } else if (other) {
                    config.set(args[3] + ".user", args[2]);
                } else {
                    config.set(player.getName() + ".user", args[2]);
                }
                break;
            default:
                openMedia(player);
                break;
        }
        // The file is written back on every path but a refused remove, including the default
        // branch that changes nothing.
        try {
            config.save(utils.file(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a nine-slot menu with buttons in slots 3, 4 and 5. MenuListener picks the sub-menu by
     * the block material of the clicked button, not by its name.
     */
    public void openMedia(Player player) {
        YamlConfiguration config = utils.load("config");
        String title = color(config.getString("settings.main.title"));
        Menu menu = new Menu(player, title, 9);
        menu.setButton(3, Material.DIAMOND_BLOCK, "Staff");
        menu.setButton(4, Material.REDSTONE_BLOCK, "YouTube");
        menu.setButton(5, Material.LAPIS_BLOCK, "Twitch");
        menu.openMenu();
    }

    /**
     * Turns & colour codes into the section sign the client renders, so &1Main becomes §1Main.
     */
    public String color(String text) {
        return text.replace("&", "§");
    }
}
