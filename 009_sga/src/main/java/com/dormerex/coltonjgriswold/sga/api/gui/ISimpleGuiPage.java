package com.dormerex.coltonjgriswold.sga.api.gui;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * This interface contains methods that will be used to manipulate our pages. All information we
 * want to get out of our page will be accessed through this interface.
 * 
 * There are several implementable methods that will help us to get a custom ItemStack easier.
 * 
 * There are also methods that allow us to search or access our buttons that are on our page.
 * 
 * Last of all, there is an event handler to take care of the events we need handled.
 * 
 */
public interface ISimpleGuiPage {

    /**
     * Get the index(page number) we are keeping track of our pages by.
     * 
     * @return the index of our page
     */
    public int getIndex();

    /**
     * All implementations of this will simply add a button to our page.
     * 
     * @param mat the Material our button has, i.e., EMERALD, DIAMOND, etc.
     * @param name the name of our button
     * @param lore the button lore or description
     * @param action the button action to trigger when clicking on our button
     */
    public void addSimpleButton(Material mat, String name, List<String> lore, ISimpleAction action);

    /**
     * Takes the whole ItemMeta instead of a separate name and lore, so whatever that meta carries
     * goes onto the button's item.
     */
    public void addSimpleButton(Material mat, ItemMeta meta, ISimpleAction action);

    /**
     * Name-only form of the lore overload, for buttons that need no description.
     */
    public void addSimpleButton(Material mat, String name, ISimpleAction action);

    /**
     * Takes a finished ItemStack, so material, name and lore all come from the stack. No add
     * overload takes a slot, so the page picks where the button lands.
     */
    public void addSimpleButton(ItemStack item, ISimpleAction action);

    /**
     * Put a button into the given slot of our page.
     * 
     * @param mat the Material our button has
     * @param slot the slot the button goes into
     * @param name the name of our button
     * @param lore the button lore or description
     * @param action the button action to trigger when clicking on our button
     */
    public void setSimpleButton(Material mat, int slot, String name, List<String> lore,
            ISimpleAction action);

    /**
     * Slot form of the ItemMeta overload; unlike the add variants, the caller chooses the slot.
     */
    public void setSimpleButton(Material mat, int slot, ItemMeta meta, ISimpleAction action);

    /**
     * Slot form with a name and no lore.
     */
    public void setSimpleButton(Material mat, int slot, String name, ISimpleAction action);

    /**
     * Places an already built ItemStack as a button in the given slot.
     */
    public void setSimpleButton(ItemStack item, int slot, ISimpleAction action);

    /**
     * Get a button out from our inventory.
     * 
     * @param slot the slot our button is in
     * @return our button in the corresponding slot
     */
    public ISimpleButton getSimpleButton(int slot);

    /**
     * Get the Inventory (page) that contains our items.
     * 
     * @return the inventory that holds our items
     */
    public Inventory getInventory();

    /**
     * Get the title of our Inventory.
     * 
     * @return the name of our Inventory
     */
    public String getTitle();

    /**
     * Get the SimpleGui that our page belongs to.
     * 
     * @return the Gui that holds our page
     */
    public SimpleGui getSimpleGui();

    /**
     * Update the page so it shows its current buttons.
     */
    public void refresh();

    /**
     * EventHandler that runs when our page is clicked on.
     * 
     * @param event the event that triggered this method
     */
    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent event);

}
