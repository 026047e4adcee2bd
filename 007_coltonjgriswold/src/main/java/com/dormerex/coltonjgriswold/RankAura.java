/*
 * Entry point of the aura plugin. On enable it writes a default config if needed, then opens
 * either a MySQL connection or a local SQLite table for aura data. It then wires the four commands
 * to their executors, tab completers and usage text, and fills a static name-to-color cache from
 * Data.getAll(). Commands that change stored auras call updateAuras() afterwards so the cache
 * matches storage. The static useMysql flag records which backend is live, and onDisable reads it
 * to decide whether a remote connection needs closing.
 */
package com.dormerex.coltonjgriswold;

import com.dormerex.coltonjgriswold.commands.RACreateCommand;
import com.dormerex.coltonjgriswold.commands.RAEditCommand;
import com.dormerex.coltonjgriswold.commands.RARemoveCommand;
import com.dormerex.coltonjgriswold.commands.RAToggleCommand;
import com.dormerex.coltonjgriswold.commands.tabcompletion.RAEditTabComplete;
import com.dormerex.coltonjgriswold.commands.tabcompletion.RARemoveTabComplete;
import com.dormerex.coltonjgriswold.commands.tabcompletion.RAToggleTabComplete;
import com.dormerex.coltonjgriswold.sql.Data;
import com.dormerex.coltonjgriswold.sql.LocalDb;
import com.dormerex.coltonjgriswold.sql.RemoteDb;
import com.dormerex.coltonjgriswold.utilities.AuraColor;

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
	 * Set to true only in onEnable, after both connect() and setup() succeed; it starts false.
	 */
	public static boolean useMysql = false;
	private RemoteDb remote;
	/**
	 * Keyed by aura name; the commands lowercase names before storing them. The whole map is
	 * replaced on each refresh.
	 */
	private static Map<String, AuraColor> auras = new HashMap<String, AuraColor>();
	
	public void onEnable() {
		getDataFolder();
		createConfig();
		FileConfiguration config = getConfig();
		if (config.getBoolean("use_mysql")) {
			// The port is read as an int; the other connection settings are read as strings from
			// the mysql section.
			remote = new RemoteDb(config.getString("mysql.user"), config.getString("mysql.password"), config.getString("mysql.ip"), config.getInt("mysql.port"), config.getString("mysql.db"));
			try {
				remote.connect();
				remote.setup();
				// Setting this after both calls means a failed connect or setup leaves it false,
				// so onDisable will not try to close a half-opened connection.
				useMysql = true;
			} catch (SQLException e) {
				Bukkit.getLogger().log(Level.WARNING, "MySQl connection failed, using SQLite.");
				LocalDb db = new LocalDb();
				try {
					// Name is UNIQUE, so inserting an existing aura name fails at the table level.
					db.query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color MEDIUMINT(9) NOT NULL);");
					db.disconnect();
				} catch (SQLException e1) {
					Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
				}
			}
		} else {
			LocalDb db = new LocalDb();
			try {
				db.query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color MEDIUMINT(9) NOT NULL);");
				db.disconnect();
			} catch (SQLException e) {
				Bukkit.getLogger().log(Level.SEVERE, "SQLite connection failed, RankAura will not function");
			}
		}
		getCommand("racreate").setExecutor(new RACreateCommand());
		getCommand("raedit").setExecutor(new RAEditCommand());
		getCommand("raremove").setExecutor(new RARemoveCommand());
		getCommand("ratoggle").setExecutor(new RAToggleCommand());
		
		getCommand("raedit").setTabCompleter(new RAEditTabComplete());
		getCommand("raremove").setTabCompleter(new RARemoveTabComplete());
		getCommand("ratoggle").setTabCompleter(new RAToggleTabComplete());
		
		// Usage strings use '&' color codes, which color() turns into chat formatting.
		getCommand("racreate").setUsage(color("&3&l[&bRankAura&3&l] &6Usage: &a/racreate <name> <0-255> <0-255> <0-255>"));
		getCommand("raedit").setUsage(color("&3&l[&bRankAura&3&l] &6Usage: &a/raedit <name> <0-255> <0-255> <0-255>"));
		getCommand("raremove").setUsage(color("&3&l[&bRankAura&3&l] &6Usage: &a/raremove <name>"));
		getCommand("ratoggle").setUsage(color("&3&l[&bRankAura&3&l] &6Usage: &a/ratoggle [name]"));
		
		// Runs last, once storage has been set up.
		updateAuras();
	}
	
	public void onDisable() {
		// The remote connection is only closed when MySQL was actually in use.
		if (useMysql) {
			try {
				remote.disconnect();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null for unknown names. Callers must pass the lowercased name to get a match.
	 */
	public static AuraColor getAura(String name) {
		if (auras.containsKey(name)) {
			return auras.get(name);
		} else {
			return null;
		}
	}
	
	/**
	 * Swaps the field for a new map rather than editing it. A map obtained earlier from getAuras()
	 * keeps the old contents.
	 */
	public static void updateAuras() {
		auras = Data.getAll();
	}
	
	/**
	 * Returns the live field, not a copy.
	 */
	public static Map<String, AuraColor> getAuras() {
		return auras;
	}
	
	public static boolean getUseMySql() {
		return useMysql;
	}
	
	public static RankAura instance() {
		return getPlugin(RankAura.class);
	}
	
	private static String color(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	
	/**
	 * Defaults are written only when the data folder does not exist yet. An existing folder with
	 * no config file gets no defaults here.
	 */
	private void createConfig() {
		try {
			if (!getDataFolder().exists()) {
				getDataFolder().mkdir();
				FileConfiguration config =  getConfig();
				config.set("use_mysql", false);
				config.set("mysql.user", "");
				config.set("mysql.password", "");
				config.set("mysql.ip", "127.0.0.1");
				config.set("mysql.port", 3306);
				config.set("mysql.db", "");
				saveConfig();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
