package com.dormerex.coltonjgriswold.sga.api.gui;

import org.bukkit.inventory.ItemStack;

/**
 * This interface contains all necessary information that we need to keep track of in our buttons.
 * A button generally consists of and Item, a location (slot), an Action, and a Page.
 * 
 * @see com.dormerex.coltonjgriswold.sga.api.gui.SimpleButton
 * 
 */
public interface ISimpleButton {

    /**
     * Get the page our button is on.
     * 
     * @return the page our button is on
     */
    public ISimpleGuiPage getSimpleGuiPage();

    /**
     * Get the location(slot) of our button.
     * 
     * @return the slot the button is in
     */
    public int getSlot();

    /**
     * Get the Item or display aspect of the button. This is generally the itemstack.
     * 
     * @return the display Item of our button
     */
    public ItemStack getItem();

    /**
     * Set our items aesthetic information (the Item) on our button.
     * 
     * @param item the itemstack we want our button to have
     */
    public void setItem(ItemStack item);

    /**
     * Get our button Action. The actions will cause things to happen when we click on this button.
     * 
     * @return the Action of our button.
     */
    public ISimpleAction getAction();

    /**
     * Set our button Action.
     * 
     * @param action the action you want to trigger on clicking this button
     */
    public void setAction(ISimpleAction action);

}
