/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** What a plug-in's plugin.yml tells: name, main, version, depend, softdepend and the commands with their usage. */
public class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> depend, softDepend;
    private final Map<String, String> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(ConfigurationSection yml) {
        name = yml.getString("name");
        main = yml.getString("main");
        version = yml.getString("version", "");
        depend = yml.getStringList("depend");
        softDepend = yml.getStringList("softdepend");
        ConfigurationSection section = yml.getConfigurationSection("commands");
        if (section != null) section.getKeys(false).forEach(c -> commands.put(c.toLowerCase(), section.getString(c + ".usage", "")));
        if (name == null || main == null) throw new IllegalArgumentException("plugin.yml needs a name and a main class");
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    /** Each command's name with its usage. */
    public Map<String, String> getCommands() {
        return commands;
    }
}
