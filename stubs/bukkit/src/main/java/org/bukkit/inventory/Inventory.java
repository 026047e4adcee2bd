/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts each item into the first empty slot; what doesn't fit is dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = item;
                    break;
                }
            }
        }
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    public void clear(int slot) {
        items[slot] = null;
    }

    /** A line per filled slot: "  SLOT: item". */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) lines.add("  " + i + ": " + items[i]);
        }
        return lines;
    }
}
