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

    /** Stacks each item onto the first similar stack with room (64 at most), else puts it into the first empty slot; what doesn't fit is dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int slot = -1;
            for (int i = 0; i < items.length && slot < 0; i++) {
                if (item.isSimilar(items[i]) && items[i].getAmount() + item.getAmount() <= 64) slot = i;
            }
            for (int i = 0; i < items.length && slot < 0; i++) {
                if (items[i] == null) slot = i;
            }
            if (slot < 0) continue;
            if (items[slot] != null) {
                ItemStack stack = items[slot].clone();
                stack.setAmount(stack.getAmount() + item.getAmount());
                item = stack;
            }
            items[slot] = item;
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
