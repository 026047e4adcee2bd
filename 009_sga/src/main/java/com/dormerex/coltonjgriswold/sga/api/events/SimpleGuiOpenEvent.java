package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import org.bukkit.entity.Player;

/**
 * Custom event fired when a player opens an SimpleGui.
 */
public class SimpleGuiOpenEvent extends SimpleGuiEvent {
	
	/**
	 * Constructor for SimpleGuiOpenEvent.
	 * 
	 * @param gui the SimpleGui that this event originated from.
	 * @param player the player that activated this event.
	 */
	public SimpleGuiOpenEvent(SimpleGui gui, Player player) {
		
		// Not cancellable; SimpleGui opens the inventory after firing this event in every case.
		super(gui, player);
		
		return;
		
	}

}
