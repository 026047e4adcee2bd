package com.dormerex.coltonjgriswold.sga.api.gui;

import org.bukkit.event.inventory.ClickType;

/**
 * Has one abstract method, so a lambda can supply the click handler.
 */
public interface SimpleAction {

	/**
	 * The function that will be executed on click.
	 * 
	 * @param clickType
	 *            The type of click
	 */
	public void run(ClickType clickType);
}
