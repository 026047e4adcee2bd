package com.dormerex.coltonjgriswold.TheJerryPlugin;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manages the plugin config.yml, loads the values from the file so that the
 * program then uses the values of the config.yml
 */

public class Config
{
    /**
     * The plugin's data directory
     */
    public static File dataDir;

    /**
     * Check for updates enabled?
     */
    public static boolean check;

    /**
     * Ask to update on op login
     */
    public static boolean ask;

    /**
     * Instantiates a new plugin configuration
     *
     * @param config the plugin's configuration
     * @param pluginDir the plugin's data folder
     * @param log the plugin's logger
     */
    public static void initialize(FileConfiguration config, File pluginDir, Logger log)
    {
        // Any failure is caught and logged rather than stopping the caller. A missing "options" or
        // "update" section leaves a null section and ends up here; check and ask then keep their
        // earlier values, false by default.
        try
        {
            Config.dataDir = pluginDir;
            if (!Config.dataDir.exists())
                Config.dataDir.mkdir();

            ConfigurationSection options = config.getConfigurationSection("options");
            ConfigurationSection update = options.getConfigurationSection("update");

            // A missing key reads as false, so both options are off unless set.
            Config.check = update.getBoolean("check");
            Config.ask = update.getBoolean("ask");

        }
        catch (Exception ex)
        {
            log.logp(Level.SEVERE, "ERROR", "Config Is Unable To Load!", "Please Check Your Configuration!", ex);
        }
    }
}
