package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Custom event fired to originate with an SimpleGui markup.
 */
public class SimpleGuiEvent extends Event {

	/**
	 * One static list serves this class and every subclass, since none of them declares its own.
	 * Bukkit still delivers each event only to listeners whose event type matches it.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private SimpleGui gui;
	private Player player;
	
	/**
	 * Constructor for SimpleGuiEvent.
	 * 
	 * @param gui the SimpleGui that this event originated from.
	 * @param player the player that triggered this event.
	 */
	public SimpleGuiEvent(SimpleGui gui, Player player) {
		
		// Both values are stored as given, with no null check.
		this.gui = gui;
		this.player = player;
		
		return;
		
	}
	
	/**
	 * Returns the SimpleGui that this SimpleGuiEvent originated from.
	 * 
	 * @return the SimpleGui that this event originated from.
	 */
	public SimpleGui getGui() {
		
		return gui;
		
	}
	
	/**
	 * Returns the Player that triggered this SimpleGuiEvent.
	 * 
	 * @return the player that triggered this event.
	 */
	public Player getPlayer() {
		
		return player;
		
	}
	
	/**
	 * Required method for an Event in the Bukkit API.
	 * 
	 * @return the handler list of this event.
	 */
	public HandlerList getHandlers() {
		
		return handlers;
		
	}

	/**
	 * Required method for an Event in the Bukkit API.
	 * 
	 * @return the handler list of this event.
	 */
	public static HandlerList getHandlerList() {
		
		return handlers;
		
	}
	
}
