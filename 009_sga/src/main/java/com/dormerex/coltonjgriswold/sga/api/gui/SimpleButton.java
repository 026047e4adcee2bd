/*
 * Holds one button's page, slot, display item and click action as plain state. The page and slot
 * are set once in the constructor, while the item and action can be swapped later through the
 * setters.
 */
package com.dormerex.coltonjgriswold.sga.api.gui;

import org.bukkit.inventory.ItemStack;

/**
 * This class will store all relevant information about our button at runtime.
 * 
 * @see com.dormerex.coltonjgriswold.sga.api.gui.ISimpleButton
 * 
 */
public class SimpleButton implements ISimpleButton {

    private ISimpleGuiPage page;
    private int slot;
    private ItemStack item;
    private ISimpleAction action;

    /**
     * Stores each argument as given, with no null or range checks on slot.
     */
    public SimpleButton(ISimpleGuiPage page, int slot, ItemStack item, ISimpleAction action) {
        this.page = page;
        this.slot = slot;
        this.item = item;
        this.action = action;
    }

    @Override
    public ISimpleGuiPage getSimpleGuiPage() {
        return page;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public ItemStack getItem() {
        return this.item;
    }

    /**
     * Only replaces the stored reference; this method does not redraw the page's inventory itself.
     */
    @Override
    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public ISimpleAction getAction() {
        return this.action;
    }

    @Override
    public void setAction(ISimpleAction action) {
        this.action = action;
    }

}
