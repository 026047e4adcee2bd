/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration; one that can't be read is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (InputStream in = new java.io.FileInputStream(file)) {
                config.load(in);
            } catch (IOException | RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    public void load(InputStream in) throws IOException {
        Object data = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        if (data instanceof Map<?, ?> values) values.forEach((k, v) -> set(String.valueOf(k), v));
    }

    @Override
    public String saveToString() {
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = new Yaml(style).dump(values());
        return options().headerLines() + (dump.equals("{}\n") ? "" : dump);
    }
}
