/* Stand-in of an Essentials user (not the real one): a player's mute. */
package com.earth2me.essentials;

import org.bukkit.configuration.ConfigurationSection;

public class User {
    private final ConfigurationSection data;

    User(ConfigurationSection data) {
        this.data = data;
    }

    /** Muted until the timeout has passed; a timeout of 0 never ends. */
    public boolean isMuted() {
        return data.getBoolean("muted") && (getMuteTimeout() == 0 || getMuteTimeout() > System.currentTimeMillis());
    }

    public long getMuteTimeout() {
        return data.get("mute-timeout") instanceof Number timeout ? timeout.longValue() : 0;
    }
}
