/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.enchantments;

public enum Enchantment {
    DAMAGE_ALL, DAMAGE_ARTHROPODS, DAMAGE_UNDEAD, DURABILITY, LOOT_BONUS_MOBS, PROTECTION_ENVIRONMENTAL, THORNS
}
