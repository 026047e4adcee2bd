/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in loaded from its jar; it executes and completes its own commands until others are set. */
public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
    private Server server;
    private PluginDescriptionFile description;
    private File file, dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server once it has made the plug-in from its jar. */
    public final void init(Server server, PluginDescriptionFile description, File file, URLClassLoader loader) {
        this.server = server;
        this.description = description;
        this.file = file;
        this.loader = loader;
        this.dataFolder = new File(file.getParentFile(), description.getName());
        description.getCommands().forEach((name, usage) -> commands.put(name, new PluginCommand(name, usage, this)));
        String prefix = "[" + description.getName() + "] ";
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage(prefix + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(Logger.getLogger(""));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }

    /** Runs onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    protected final File getFile() {
        return file;
    }

    public final URLClassLoader getClassLoader() {
        return loader;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    /**
     * Only the lower-cased command names from plugin.yml are found. Bukkit's getCommand also
     * resolves aliases and the plugin:command form, which give null in this stub.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** The jar's config.yml, or null. */
    private URL defaultConfig() {
        return loader.findResource("config.yml");
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads config.yml from the data folder, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        URL jarConfig = defaultConfig();
        if (jarConfig != null) {
            YamlConfiguration defaults = new YamlConfiguration();
            try (InputStream in = jarConfig.openStream()) {
                defaults.load(in);
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Cannot read the jar's config.yml", e);
            }
            config.setDefaults(defaults);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), e);
        }
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File target = new File(dataFolder, "config.yml");
        if (target.exists()) return;
        URL jarConfig = defaultConfig();
        if (jarConfig == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + file);
        try (InputStream in = jarConfig.openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml to " + target, e);
        }
    }

    /** The enabled or loaded plug-in of that class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (type.isInstance(plugin)) return type.cast(plugin);
        }
        throw new IllegalArgumentException(type + " is not a loaded plug-in");
    }
}
