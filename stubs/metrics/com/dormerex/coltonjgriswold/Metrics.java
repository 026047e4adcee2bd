/*
 * Stand-in of the statistics service code that SimplyConnect carries (not the real library): it
 * is made and started with the plug-in and sends nothing.
 */
package com.dormerex.coltonjgriswold;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    /** Sends nothing; false, as no statistics are sent. */
    public boolean start() {
        return false;
    }
}
