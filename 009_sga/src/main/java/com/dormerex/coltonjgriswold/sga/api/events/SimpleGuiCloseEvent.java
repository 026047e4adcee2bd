package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import org.bukkit.entity.Player;

/**
 * Fired when a Player no longer has an open Gui from SimpleGui.
 */
public class SimpleGuiCloseEvent extends SimpleGuiEvent {

	/**
	 * Constructor for SimpleGuiCloseEvent.
	 * 
	 * @param gui the SimpleGui this event originates from.
	 * @param player the player that ran this event.
	 * 
	 */
	public SimpleGuiCloseEvent(SimpleGui gui, Player player) {
		
		// Fired by SimpleGui.close and by the inventory close listener; it cannot be cancelled.
		super(gui, player);
		
		return;
		
	}
	
}
