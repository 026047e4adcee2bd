/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values under dotted paths. A getter without a default falls back to the root's defaults; a
 * getter given a default returns that one when this section lacks the path.
 */
public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    protected ConfigurationSection defaults;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    private Object getDefault(String path) {
        return root.defaults == null ? null : root.defaults.get(this.path + path);
    }

    public Object get(String path) {
        return get(path, getDefault(path));
    }

    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.getOrDefault(path, def);
        Object section = map.get(path.substring(0, dot));
        return section instanceof ConfigurationSection s ? s.get(path.substring(dot + 1), def) : def;
    }

    /** Sets the value, making the sections on the way; null removes it. Maps become sections. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(map.get(key) instanceof ConfigurationSection)) {
                if (value == null) return;
                map.put(key, new ConfigurationSection(root, this.path + key + "."));
            }
            ((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> values) {
            ConfigurationSection section = new ConfigurationSection(root, this.path + path + ".");
            values.forEach((k, v) -> section.set(String.valueOf(k), v));
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    /**
     * Keys from the defaults are never added here. In Bukkit they are added when the root's
     * copyDefaults option is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof ConfigurationSection s) s.getKeys(true).forEach(sub -> keys.add(k + "." + sub));
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // When only the defaults hold the section, this returns the defaults' own section object.
        // Bukkit instead creates an empty section at that path.
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def == null ? null : def.toString());
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, getDefault(path) instanceof Number n ? n.intValue() : 0);
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, Boolean.TRUE.equals(getDefault(path)));
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    public double getDouble(String path) {
        return getDouble(path, getDefault(path) instanceof Number n ? n.doubleValue() : 0);
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number n ? n.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every list item is added through String.valueOf, so nulls and maps are included. Bukkit
        // keeps only strings and primitive wrappers.
        if (get(path) instanceof List<?> values) values.forEach(item -> list.add(String.valueOf(item)));
        return list;
    }

    /** The values as plain nested maps, for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return out;
    }
}
