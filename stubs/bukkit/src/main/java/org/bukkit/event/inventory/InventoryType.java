/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event.inventory;

/** CHEST for an inventory made by createInventory, CRAFTING for a player's own. */
public enum InventoryType { CHEST, CRAFTING }
