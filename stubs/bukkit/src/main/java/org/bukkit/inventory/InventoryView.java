/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** What a player has open: an inventory on top, or none for the player's own (CRAFTING). */
public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public InventoryType getType() {
        return top == null ? InventoryType.CRAFTING : top.getType();
    }
}
