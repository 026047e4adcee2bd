package com.dormerex.coltonjgriswold.sga.api.gui;

import org.bukkit.event.inventory.ClickType;

/**
 * This interface allows for an easy implementation of simple actions on our SimpleGuiButtons.
 * 
 */
public interface ISimpleAction {

    /**
     * The actual running of the action happens here.
     * 
     * @param clickType the way our button was clicked to trigger the action
     */
    public void run(ClickType clickType);

}
