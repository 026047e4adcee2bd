package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleGuiPage;

import org.bukkit.entity.Player;

/**
 * Custom event fired to originate with an SimpleGuiPage markup.
 */
public class SimpleGuiPageEvent extends SimpleGuiEvent {
	
	private ISimpleGuiPage page;
	private int index;

	/**
	 * Constructor for SimpleGuiPageEvent.
	 * 
	 * @param page the ISimpleGuiPage that this event originates from.
	 * @param player the player who triggered this event.
	 * @param index the index of the page associated with the player.
	 */
	public SimpleGuiPageEvent(ISimpleGuiPage page, Player player, int index) {
		
		// page must not be null, since its Gui is read first.
		super(page.getSimpleGui(), player);
		
		this.page = page;
		// The index is stored as given; it is not checked against page.getIndex().
		this.index = index;
		
		return;
		
	}
	
	/**
	 * Returns the ISimpleGuiPage that this SimpleGuiPageEvent originated from.
	 * 
	 * @return the ISimpleGuiPage that this event originated from.
	 */
	public ISimpleGuiPage getPage() {
		
		return page;
		
	}
	
	/**
	 * Returns the index of the page that this SimpleGuiPageEvent originated from.
	 * 
	 * @return the index of the page that this SimpleGuiPageEvent originated from.
	 */
	public int getIndex() {
		
		return index;
		
	}
	
	
}
