/*
 * Menu button action that opens page index of the shared SimpleGui for the clicking player;
 * RAGuiCommand uses it for Previous and Next buttons with pageIndex minus or plus one.
 */
package com.dormerex.coltonjgriswold.ra.actions;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleAction;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * An action to change what page of the gui is opened
 */
public class AuraPageAction implements ISimpleAction {
    private SimpleGui gui;
    private int index;

    public AuraPageAction(SimpleGui gui, int index) {
        this.gui = gui;
        this.index = index;
    }

    @Override
    public void run(Player player, ClickType type, int slot) {
        gui.open(player, this.index);
    }
}
