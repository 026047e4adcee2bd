package com.dormerex.coltonjgriswold.sga.api.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * <p>
 * Lambda Action to invoke when a user performs an action on an ISimpleButton
 * </p>
 *
 */
public interface ISimpleAction {

    /**
     * This is invoked when a player clicks on the GUI Slot to run a lambda
     * @param player
     * @param type
     * @param slot
     */
    void run(Player player, ClickType type, int slot);

}
