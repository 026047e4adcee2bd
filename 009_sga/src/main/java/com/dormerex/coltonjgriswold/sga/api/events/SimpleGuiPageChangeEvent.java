package com.dormerex.coltonjgriswold.sga.api.events;

import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleGuiPage;

import org.bukkit.entity.Player;

/**
 * Custom event fired when an open SimpleGui page is changed to a different page by a player.
 */
public class SimpleGuiPageChangeEvent extends SimpleGuiPageEvent {

	private ISimpleGuiPage currentPage;
	private int currentIndex;
	
	/**
	 * Constructor for SimpleGuiPageChangeEvent.
	 *   
	 * @param previous the previous page.
	 * @param current the current page. 
	 * @param player the player that triggered this event.
	 * @param from the previous index.
	 * @param to the current index.
	 */
	public SimpleGuiPageChangeEvent(ISimpleGuiPage previous, ISimpleGuiPage current, Player player, int from, int to) {
		
		// The previous page and index go into the parent's fields, so getPage and getIndex return
		// the previous values. previous must not be null, because the parent reads its Gui.
		super(previous, player, from);
		
		// The current page and index are stored as given and are not checked against each other.
		this.currentPage = current;
		this.currentIndex = to;
		
		return;
		
	}
	
	/**
	 * Returns the previous page in this event.
	 * 
	 * @return the previous ISimpleGuiPage.
	 */
	public ISimpleGuiPage getPreviousPage() {
		
		return super.getPage();
		
	}
	
	/**
	 * Returns the current page in this event.
	 * 
	 * @return the current ISimpleGuiPage
	 */
	public ISimpleGuiPage getCurrentPage() {
		
		return currentPage;
		
	}
	
	/**
	 * Returns the current index of this event.
	 * 
	 * @return the current index of this event.
	 */
	public int getCurrentIndex() {
		
		return currentIndex;
		
	}
	
	/**
	 * Returns the previous index of this event.
	 * 
	 * @return the previous index of this event.
	 */
	public int getPreviousIndex() {
		
		return super.getIndex();
		
	}
	
	
	
}
