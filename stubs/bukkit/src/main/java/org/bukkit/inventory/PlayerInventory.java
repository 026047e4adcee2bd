/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** A player's own 36 slots; the held slot is 0. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(InventoryType.CRAFTING, 36, "Inventory");
    }

    public int getHeldItemSlot() {
        return 0;
    }

    /** An empty hand holds AIR. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInHand(ItemStack item) {
        setItem(getHeldItemSlot(), item);
    }
}
