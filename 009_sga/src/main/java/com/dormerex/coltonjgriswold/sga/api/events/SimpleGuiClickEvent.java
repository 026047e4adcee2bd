package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.SimpleGui;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleButton;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Custom event fired when a Player interacts with a pressable button on the SimpleGui markup.
 */
public class SimpleGuiClickEvent extends SimpleGuiInteractEvent {

	private ISimpleButton clickedButton;
	private ClickType clickType;
	
	/**
	 * Constructor for SimpleGuiClickEvent.
	 * 
	 * @param gui the SimpleGui this event originates at.
	 * @param player the player that triggered this event.
	 * @param button the button that was clicked.
	 * @param click the type of click that activated this event.
	 */
	public SimpleGuiClickEvent(SimpleGui gui, Player player, ISimpleButton button, ClickType click) {
		
		super(gui, player);
		
		this.clickedButton = button;
		this.clickType = click;
		
		return;
		
	}
	
	/**
	 * Returns the ISimpleButton that was clicked on by the Player.
	 * 
	 * Will return null if this event is cancelled.
	 * 
	 * @return the ISimpleButton that was clicked on by the player, or null if event is cancelled.
	 */
	public ISimpleButton getSimpleButton() {
		
		// Both getters return null once the event is cancelled. SimpleGui therefore reads the
		// button from the page rather than from this event.
		if(!this.isCancelled()) return clickedButton;
		else return null;
		
	}
	
	/**
	 * Returns the click type that triggered this event.
	 * 
	 * Will return null if this event is cancelled.
	 * 
	 * @return the click type that triggered this event or null if event is cancelled.
	 */
	public ClickType getClickType() {
		
		// Same null-on-cancel rule as getSimpleButton.
		if(!this.isCancelled()) return clickType;
		else return null;
		
	}
	
}
