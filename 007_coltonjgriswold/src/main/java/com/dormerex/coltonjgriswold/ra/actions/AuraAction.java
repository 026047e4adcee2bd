/*
 * Menu button action that closes the stored gui for the player given at construction and makes
 * that player run the stored string as a command; the clicking player passed to run is not used.
 */
package com.dormerex.coltonjgriswold.ra.actions;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleAction;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * An action which stores a particular aura and executes it on a click
 */
public class AuraAction implements ISimpleAction {
    private Player owner;
    private String aura;
    private SimpleGui gui;

    public AuraAction(Player player, String aura, SimpleGui gui) {
        this.owner = player;
        this.aura = aura;
        this.gui = gui;
    }

    @Override
    public void run(Player player, ClickType type, int slot) {
        gui.close(owner);
        owner.performCommand(this.aura);
    }
}
