/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
