/*
 * Declares the contract for one page of a paged inventory GUI: it has an index, is linked to
 * optional next and previous pages, and holds buttons in inventory slots, each tied to an
 * ISimpleAction. Implementations expose the page's Inventory, title and owning SimpleGui, can
 * refresh, and receive InventoryClickEvents through onClick.
 */
package com.dormerex.coltonjgriswold.sga.api.gui;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * <p>
 * Interface for controlling a single page of SimpleGui
 * </p>
 *
 */
@SuppressWarnings({"unused"})
public interface ISimpleGuiPage {

    int getIndex();

    ISimpleGuiPage getNext();

    ISimpleGuiPage getPrevious();

    // Together with the getters and has-checks, these setters link pages into a chain that
    // openNext and openPrevious walk for a player.
    void setNext(ISimpleGuiPage next);

    void setPrevious(ISimpleGuiPage previous);

    void openNext(Player player);

    void openPrevious(Player player);

    boolean hasNext();

    boolean hasPrevious();

    // The add variants take no slot, while the set variants below name the target slot explicitly.
    void addSimpleButton(Material material, String name, List<String> loreList, ISimpleAction action);

    void addSimpleButton(Material material, ItemMeta meta, ISimpleAction action);

    void addSimpleButton(Material material, String name, ISimpleAction action);

    void addSimpleButton(ItemStack item, ISimpleAction action);

    // Each update variant changes one part of the button already at the given slot.
    void updateSimpleButton(int slot, Material material);

    void updateSimpleButton(int slot, String name);

    void updateSimpleButton(int slot, ItemMeta meta);

    void updateSimpleButton(int slot, ISimpleAction action);

    void setSimpleButton(Material material, int slot, String name, List<String> loreList, ISimpleAction action);

    void setSimpleButton(Material material, int slot, ItemMeta meta, ISimpleAction action);

    void setSimpleButton(Material material, int slot, String name, ISimpleAction action);

    void setSimpleButton(ItemStack item, int slot, ISimpleAction action);

    ISimpleButton getSimpleButton(int slot);

    Inventory getInventory();

    String getTitle();

    SimpleGui getSimpleGui();

    void refresh();

    // With ignoreCancelled set to true, Bukkit skips this handler for click events already
    // cancelled by earlier handlers.
    @EventHandler(ignoreCancelled = true)
    void onClick(InventoryClickEvent event);

}
