/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event.block;

public enum Action { LEFT_CLICK_AIR, RIGHT_CLICK_AIR }
