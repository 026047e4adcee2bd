/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit;

/** The item types the plug-ins name, with their names of the 1.12 API (SKULL_ITEM). */
public enum Material {
    AIR, BOOK, DIAMOND_BLOCK, DIAMOND_SWORD, EMERALD_BLOCK, LAPIS_BLOCK, LEATHER_BOOTS, LEATHER_CHESTPLATE,
    LEATHER_HELMET, LEATHER_LEGGINGS, MAGMA_CREAM, REDSTONE_BLOCK, SKULL_ITEM, SLIME_BALL, WRITTEN_BOOK
}
