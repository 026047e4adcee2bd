/*
 * Runs the plugin's startup and shutdown and holds the state the rest of the plugin reads through
 * static accessors. On enable it chooses storage: MySQL when configured and both connect and setup
 * succeed, otherwise it creates the SQLite table. It then migrates stored data if the config's
 * data_version is behind, registers the commands with their usage text, and loads the aura cache.
 * Last, it restores the particle aura of every online player whose RankAuraData metadata names an
 * aura that still exists. Commands call updateAuras after each database change so the cache
 * follows the stored rows.
 */
package com.dormerex.coltonjgriswold.ra;

import com.dormerex.coltonjgriswold.ra.commands.RACreateCommand;
import com.dormerex.coltonjgriswold.ra.commands.RAEditCommand;
import com.dormerex.coltonjgriswold.ra.commands.RAGuiCommand;
import com.dormerex.coltonjgriswold.ra.commands.RARemoveCommand;
import com.dormerex.coltonjgriswold.ra.commands.RAToggleCommand;
import com.dormerex.coltonjgriswold.ra.events.RankAuraEvents;
import com.dormerex.coltonjgriswold.ra.sql.Data;
import com.dormerex.coltonjgriswold.ra.sql.LocalDb;
import com.dormerex.coltonjgriswold.ra.sql.RemoteDb;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraParticles;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A RankAura main class
 */
public class RankAura extends JavaPlugin {
    /**
     * True only after the remote connect and setup have both succeeded; onDisable reads it to
     * decide whether there is a MySQL connection to close.
     */
    public static boolean useMysql;
    private RemoteDb remote;
    /**
     * Aura cache keyed by name; updateAuras replaces it as a whole rather than editing it.
     */
    private static Map<String, Aura> auras;
    private static RankAura plugin;
    /**
     * Data format version this code expects; it is compared with the data_version saved in the
     * config.
     */
    private int data_version;

    @Override
    public void onEnable() {
        // Set first so that instance() returns this plugin to any code reached during the rest of
        // startup.
        plugin = this;
        useMysql = false;
        auras = new HashMap<>();
        data_version = 1;
        // Writes the bundled config.yml only when no config file exists yet.
        saveDefaultConfig();
        FileConfiguration config = getConfig();

        if (config.getBoolean("use_mysql")) {
            remote = new RemoteDb(config.getString("mysql.user"), config.getString("mysql.password"),
                    config.getString("mysql.ip"), config.getInt("mysql.port"), config.getString("mysql.db"));

            try {
                remote.connect();
                remote.setup();
                // Reached only when neither connect nor setup threw, so a failure in either leaves
                // the flag false and falls through to SQLite.
                useMysql = true;
            } catch (SQLException e) {
                Bukkit.getLogger().log(Level.WARNING, "MySQl connection failed, using SQLite.");
                LocalDb db = new LocalDb();

                try {
                    // One row per aura: a unique name, the RGB color and a particle type name that
                    // defaults to REDSTONE.
                    db.query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color BIGINT NOT NULL, Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE');");
                    db.disconnect();
                } catch (SQLException e2) {
                    // A second failure is only logged; enabling carries on without working
                    // storage.
                    Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
                }
            }
        } else {
            LocalDb db = new LocalDb();

            try {
                db.query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color BIGINT NOT NULL, Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE');");
                db.disconnect();
            } catch (SQLException e) {
                Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
            }
        }

        // A config without the key counts as version 0, so an older config triggers Data.updateDB
        // once; saving the new version stops it from running again.
        if (getConfig().getInt("data_version", 0) < data_version) {
            Data.updateDB();
            getConfig().set("data_version", data_version);
            saveConfig();
        }

        RAEditCommand edit = new RAEditCommand();

        // /ragui is wired only when SimpleGuiApi is loaded, because RAGuiCommand builds its menu
        // with that library's SimpleGui.
        if (getServer().getPluginManager().getPlugin("SimpleGuiApi") != null) {
            RAGuiCommand gui = new RAGuiCommand();
            getCommand("ragui").setExecutor(gui);
            getCommand("ragui").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\r\n&a/ragui [page#]"));
        }

        RARemoveCommand remove = new RARemoveCommand();
        RAToggleCommand toggle = new RAToggleCommand();

        getCommand("racreate").setExecutor(new RACreateCommand());
        getCommand("raedit").setExecutor(edit);
        getCommand("raremove").setExecutor(remove);
        getCommand("ratoggle").setExecutor(toggle);

        getCommand("raedit").setTabCompleter(edit);
        getCommand("raremove").setTabCompleter(remove);
        getCommand("ratoggle").setTabCompleter(toggle);

        // Bukkit sends a command's usage text when its executor returns false, which the commands
        // do for a wrong argument count.
        getCommand("racreate").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\r\n &a/racreate <name> <hex_color> [type]"));
        getCommand("raedit").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\r\n &a/raedit <name> color <hex_color>\r\n &a/raedit <name> type <particle>"));
        getCommand("raremove").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\r\n &a/raremove <name>"));
        getCommand("ratoggle").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\r\n &a/ratoggle [name]"));

        // Must run before the loop below, because getAura reads this cache.
        updateAuras();
        getServer().getPluginManager().registerEvents(new RankAuraEvents(), this);
        getServer().getOnlinePlayers().forEach(player -> {
            // The metadata value is the aura's name and is written by the edit command; reading it
            // here brings back the auras of players who were online before the plugin was enabled.
            if (player.hasMetadata("RankAuraData")) {
                String name = player.getMetadata("RankAuraData").get(0).asString();
                Aura aura = getAura(name);

                if (aura == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l[&bRankAura&3&l] &cThe Aura you had no longer exists"));
                    player.removeMetadata("RankAuraData", RankAura.instance());
                } else {
                    AuraParticles.createAura(player, name, aura.getColor(), aura.getType());
                }
            }
        });
    }

    @Override
    public void onDisable() {
        // Disconnects only when the MySQL connection was made; after the SQLite fallback there is none.
        if (useMysql) {
            try {
                remote.disconnect();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The current instance of RankAura
     * @return the current instance of RankAura
     */
    public static RankAura instance() {
        return plugin;
    }

    /**
     * Get whether this plugin uses a mysql database or not
     * @return if this plugin uses a mysql database or not
     */
    public static boolean getUseMySql() {
        return useMysql;
    }

    /**
     * Get all current saved auras
     * @return all current saved auras
     */
    public static Map<String, Aura> getAuras() {
        return auras;
    }

    /**
     * Update the Map of auras storing all auras for the plugin
     */
    public static void updateAuras() {
        auras = Data.getAll();
    }

    /**
     * Get a specific aura by name
     * @param name the name of the aura
     * @return a specific aura by name or null if not found
     * @see Aura
     */
    public static Aura getAura(String name) {
        // Exact, case-sensitive key lookup; returns null when the name is not cached.
        if (auras.containsKey(name)) {
            return auras.get(name);
        }

        return null;
    }
}
