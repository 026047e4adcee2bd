/*
 * Bukkit plugin entry point that, on enable, writes a default config.yml of menu titles and link
 * prefixes when none exists, registers the click listener, and binds the media, youtubers,
 * streamers and staff commands to command executors.
 */
package com.dormerex.coltonjgriswold;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MediaMenu extends JavaPlugin {

	public final Logger logger = Logger.getLogger("Minecraft");

	@Override
	public void onEnable() {
		getDataFolder();
		createConfig();
		new MenuListener(this);
		getCommand("media").setExecutor(new MenuCommand(this));
		getCommand("youtubers").setExecutor(new MenuCommand(this));
		getCommand("streamers").setExecutor(new MenuCommand(this));
		getCommand("staff").setExecutor(new MenuCommand(this));
		logger.info("Enabled MediaMenu");
	}

	@Override
	public void onDisable() {
		logger.info("Disabled MediaMenu");
	}

	/**
	 * The keys set here are the ones read back by MenuCommand.openMedia, the Utils menu builders
	 * and MenuListener. Each value uses & colour codes, which the color helpers turn into section
	 * signs.
	 */
	public void createConfig() {

		try {
			// Defaults are written whenever config.yml is missing, even if the data folder exists.
			if (!new File(getDataFolder(), "config.yml").exists()) {
				getDataFolder().mkdir();

				FileConfiguration config = getConfig();
				config.set("settings.main.title", "&1Main");
				config.set("settings.staff.title", "&1Staff");
				config.set("settings.twitch.title", "&1Twitch");
				config.set("settings.twitch.link-prefix", "&bLink:");
				config.set("settings.youtube.title", "&1YouTube");
				config.set("settings.youtube.link-prefix", "&bLink:");
				saveConfig();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Static lookup of the loaded plugin instance, resolved by class through JavaPlugin.getPlugin.
	 */
	public static MediaMenu plugin() {
		return getPlugin(MediaMenu.class);
	}
}
