/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private final short durability;
    private ItemMeta meta;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The same item, whatever the amounts. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && String.valueOf(meta).equals(String.valueOf(other.meta)) && enchantments.equals(other.enchantments);
    }

    /** A copy of the meta, of the kind the material takes. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        if (type == Material.SKULL_ITEM) return new SkullMeta();
        if (type == Material.WRITTEN_BOOK) return new BookMeta();
        // Even AIR gets a plain ItemMeta here, while Bukkit's getItemMeta gives null for AIR.
        return type.name().startsWith("LEATHER_") ? new LeatherArmorMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // Any meta is stored and true returned, whereas Bukkit returns false for meta that doesn't
        // suit the material.
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.enchantments = new LinkedHashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** MATERIAL xAMOUNT, then what the meta holds, then the enchantments. */
    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta.toString()) + (enchantments.isEmpty() ? "" : " enchantments=" + enchantments);
    }
}
