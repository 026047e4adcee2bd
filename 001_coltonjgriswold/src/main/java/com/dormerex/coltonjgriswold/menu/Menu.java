/*
 * Shows a fixed-size chest inventory to one player and turns clicks in it into MenuInteractEvents.
 * The constructor creates the inventory and registers the object as a listener. Buttons go in by
 * slot or are appended, and then openMenu shows the inventory to the player the menu was built
 * for.
 */
package com.dormerex.coltonjgriswold.menu;

import com.dormerex.coltonjgriswold.MediaMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chest menu of buttons for one player. It registers its own click listener: a click in it moves
 * no item and is fired as a MenuInteractEvent.
 */
public class Menu implements Listener {

    private final Player player;
    private final Inventory inventory;

    public Menu(Player player, String title, int size) {
        this.player = player;
        this.inventory = Bukkit.createInventory(null, size, title);
        // Registration is per instance, so every menu ever built hears every inventory click on
        // the server and must filter them in onClick.
        Bukkit.getPluginManager().registerEvents(this, MediaMenu.plugin());
    }

    public void setButton(int slot, Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
    }

    public void addButton(ItemStack item) {
        inventory.addItem(item);
    }

    public void openMenu() {
        player.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Clicks in any other inventory pass untouched.
        if (!inventory.equals(event.getInventory())) {
            return;
        }
        event.setCancelled(true);
        // With no current item nothing is fired, though the click above stays cancelled.
        if (event.getCurrentItem() != null) {
            Bukkit.getPluginManager().callEvent(new MenuInteractEvent((Player) event.getWhoClicked(), event.getCurrentItem()));
        }
    }
}
