package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Custom event fired to represent activity corresponding to a player interacting with a SimpleGui.
 */
public class SimpleGuiInteractEvent extends SimpleGuiEvent implements Cancellable {

	/**
	 * Starts false. SimpleGui reads this flag after dispatch to decide whether the button's action
	 * runs.
	 */
	private boolean cancelled = false;
	
	/**
	 * Constructor for SimpleGuiInteractEvent.
	 * 
	 * @param gui the SimpleGui that this event originated at.
	 * @param player the player who triggered this event.
	 */
	public SimpleGuiInteractEvent(SimpleGui gui, Player player) {
		
		super(gui, player);
		
		return;
		
	}

	/**
	 * Returns whether or not the event has been cancelled.
	 * 
	 * @return true if the event is cancelled, false otherwise.
	 */
	public boolean isCancelled() {
		
		return cancelled;
		
	}

	/**
	 * Set the cancellation status of the event.
	 * 
	 * By default, a cancelled event will still be called to, but must be checked
	 * to determine its cancellation status.
	 * 
	 * @param cancel the boolean status to set the cancellation status to.
	 */
	public void setCancelled(boolean cancel) {
		
		// Bukkit still delivers a cancelled event to later listeners, except those registered with
		// ignoreCancelled.
		this.cancelled = cancel;
		
		return;
		
	}
	
}
