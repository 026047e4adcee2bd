/*
 * Serves as the Bukkit plugin entry point. On enable it picks MySQL or SQLite storage, makes sure
 * the aura table exists and runs a data migration when the config's data_version is behind. It
 * then registers the commands and event listener, loads every aura into a static name-to-aura map,
 * and restores particle auras for players already online. The static fields let other code reach
 * the plugin instance, the aura cache and the storage choice, so onEnable must run before any
 * static accessor is used.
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

public class RankAura extends JavaPlugin {

    /**
     * Becomes true only when both connect and setup succeed; any SQLException leaves it false, and
     * SQLite is used instead.
     */
    public static boolean useMysql;
    private RemoteDb remote;
    private static Map<String, Aura> auras;
    private static RankAura plugin;
    /**
     * Schema version this code expects, compared with the config key of the same name.
     */
    private int data_version;

    @Override
    public void onEnable() {
        // Set first because later steps here, such as removing player metadata, call instance().
        plugin = this;
        useMysql = false;
        // Starts as an empty map, so getAura returns null rather than failing until updateAuras
        // fills it.
        auras = new HashMap<>();
        data_version = 1;

        // CONFIG
        saveDefaultConfig();
        FileConfiguration config = getConfig();

        //Database
        if (config.getBoolean("use_mysql")) {
            remote = new RemoteDb(config.getString("mysql.user"), config.getString("mysql.password"),
                    config.getString("mysql.ip"), config.getInt("mysql.port"), config.getString("mysql.db"));
            try {
                remote.connect();
                remote.setup();
                useMysql = true;
            } catch (SQLException e) {
                Bukkit.getLogger().log(Level.WARNING, "MySQl connection failed, using SQLite.");

                LocalDb db = new LocalDb();
                try {
                    // Name is UNIQUE, so the table holds one row per aura name, and Type falls
                    // back to REDSTONE when not given.
                    db.query("CREATE TABLE IF NOT EXISTS rankaura_data (" +
                            "Name VARCHAR(255) NOT NULL UNIQUE, " +
                            "Color BIGINT NOT NULL, " +
                            "Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE'" +
                            ");");
                    db.disconnect();
                } catch (SQLException ex) {
                    Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
                }

            }
        } else {
            LocalDb db = new LocalDb();
            try {
                db.query("CREATE TABLE IF NOT EXISTS rankaura_data (" +
                        "Name VARCHAR(255) NOT NULL UNIQUE, " +
                        "Color BIGINT NOT NULL, " +
                        "Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE'" +
                        ");");
                db.disconnect();
            } catch (SQLException ex) {
                Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
            }
        }

        // A missing key reads as 0, so with data_version 1 a config without the key runs
        // Data.updateDB once and then stores 1, so later starts skip the migration.
        if (getConfig().getInt("data_version",0) < data_version) {
            Data.updateDB();

            getConfig().set("data_version", data_version);
            this.saveConfig();
        }

        // COMMANDS
        RAEditCommand edit = new RAEditCommand();

        // ragui gets its executor and usage text only when the SimpleGuiApi plugin is present.
        if (getServer().getPluginManager().getPlugin("SimpleGuiApi") != null) {
            RAGuiCommand gui = new RAGuiCommand();
            getCommand("ragui").setExecutor(gui);
            getCommand("ragui").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\n&a/ragui [page#]"));
        }

        RARemoveCommand remove = new RARemoveCommand();
        RAToggleCommand toggle = new RAToggleCommand();
        RACreateCommand create = new RACreateCommand();

        getCommand("racreate").setExecutor(create);
        getCommand("raedit").setExecutor(edit);
        getCommand("raremove").setExecutor(remove);
        getCommand("ratoggle").setExecutor(toggle);

        // racreate is the only one of these commands given no tab completer.
        getCommand("raedit").setTabCompleter(edit);
        getCommand("raremove").setTabCompleter(remove);
        getCommand("ratoggle").setTabCompleter(toggle);

        getCommand("racreate").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\n &a/racreate <name> <hex_color> [type]"));
        getCommand("raedit").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\n &a/raedit <name> color <hex_color>\n &a/raedit <name> type <particle>"));
        getCommand("raremove").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\n &a/raremove <name>"));
        getCommand("ratoggle").setUsage(AuraUtils.color("&3&l[&bRankAura&3&l] &6Usage:\n &a/ratoggle [name]"));

        // Loaded after the commands are set up and before the loop below, which looks auras up by
        // name.
        RankAura.updateAuras();

        // Events
        getServer().getPluginManager().registerEvents(new RankAuraEvents(), this);

        // Players already online still carry RankAuraData metadata, whose first value is the name
        // of their aura.
        getServer().getOnlinePlayers().forEach((player) -> {
            if (player.hasMetadata("RankAuraData")) {
                String name = player.getMetadata("RankAuraData").get(0).asString();

                Aura aura = RankAura.getAura(name);
                // The stored aura was deleted, so the player is told and the metadata is dropped
                // to stop the restore from happening again.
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
        // Uses the config flag rather than useMysql, and a disconnect failure is only printed, so
        // shutdown continues.
        if (getConfig().getBoolean("use_mysql")) {
            try {
                remote.disconnect();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lookup is by exact map key, and unknown names give null.
     */
    public static Aura getAura(String name) {
        if (auras.containsKey(name)) {
            return auras.get(name);
        }

        return null;
    }
    /**
     * Replaces the map reference, so a map obtained earlier from getAuras no longer shows current
     * data.
     */
    public static void updateAuras() {
        auras = Data.getAll();
    }
    /**
     * Returns the cached map itself, so changes made through it affect every later getAura call.
     */
    public static Map<String, Aura> getAuras() {
        return auras;
    }

    public static boolean getUseMySql() { return useMysql; }

    public static RankAura instance() {
        return plugin;
    }

}
