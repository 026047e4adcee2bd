/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.entity;

public enum EntityType { PLAYER, SLIME, MAGMA_CUBE }
