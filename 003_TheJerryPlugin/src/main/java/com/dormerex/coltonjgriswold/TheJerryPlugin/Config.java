/*
 * Reads the update and recipe switches from the "options" section of a plugin configuration into
 * static flags. It creates the given data directory first if it does not exist.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	
	/**
	 * Directory passed to initialize; created there with mkdir, so its parent must already exist.
	 */
	public static File dataDir;
	public static boolean check;
	public static boolean ask;
	public static boolean book;
	public static boolean armour;
	public static boolean sword;

	public static void initialize(FileConfiguration config,File file,Logger log) {
		try {
			dataDir = file;
			if(!dataDir.exists()) {
				dataDir.mkdir();
			}
			// A missing "options", "update" or "recipes" section comes back as null, and the next
			// read then throws. The catch below logs that. Flags assigned before the failure keep
			// their new values and the rest keep their old ones.
			ConfigurationSection options = config.getConfigurationSection("options");
			ConfigurationSection update = options.getConfigurationSection("update");
			ConfigurationSection recipes = options.getConfigurationSection("recipes");
			check = update.getBoolean("check");
			ask = update.getBoolean("ask");
			book = recipes.getBoolean("jerrys-book");
			armour = recipes.getBoolean("jerrys-armour");
			sword = recipes.getBoolean("jerrys-sword");
		}
		catch (Exception ex) {
			log.logp(Level.SEVERE,"ERROR","Config Is Unable To Load!","Please Check Your Configuration!",ex);
		}
	}
	

}
