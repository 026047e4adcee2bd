/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    public Options options() {
        return options;
    }

    public void setDefaults(ConfigurationSection defaults) {
        // A null argument just clears the defaults here, while Bukkit rejects null with an
        // exception.
        this.defaults = defaults;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /** What is written: with copyDefaults, the defaults fill the paths this configuration lacks. */
    protected Map<String, Object> values() {
        // Defaults that are not a FileConfiguration are never written here, while Bukkit copies
        // any kind of defaults.
        return options.copyDefaults && defaults instanceof FileConfiguration d ? merge(d.toMap(), toMap()) : toMap();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> out = new LinkedHashMap<>(base);
        over.forEach((k, v) -> out.put(k, v instanceof Map && base.get(k) instanceof Map
                ? merge((Map<String, Object>) base.get(k), (Map<String, Object>) v) : v));
        return out;
    }

    public static class Options {
        private boolean copyDefaults, copyHeader = true;
        private String header;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public Options header(String value) {
            header = value;
            return this;
        }

        public Options copyHeader(boolean value) {
            copyHeader = value;
            return this;
        }

        /** The header as comment lines, when it is to be written. */
        String headerLines() {
            return header == null || !copyHeader ? "" : "# " + header.replace("\n", "\n# ") + "\n\n";
        }
    }
}
