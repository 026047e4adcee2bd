package com.dormerex.coltonjgriswold.sga;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of SimpleGuiApi plugin.
 * 
 * This class should not be instantiated.
 */
public class SimpleGuiApi extends JavaPlugin {

	private static SimpleGuiApi instance;

	public void onEnable() {

		// Set on enable so that SimpleGui and its pages can register their listeners against this
		// plugin.
		instance = this;

	}
	
	/**
	 * Returns instance of the SimpleGuiApi plugin.
	 * 
	 * Returns null until the plugin has been enabled.
	 * 
	 * @return the instance of SimpleGuiApi.
	 */
	public static SimpleGuiApi instance() {

		return instance;

	}

}
