package com.dormerex.coltonjgriswold.commands;

import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;

/**
 * A command run by a player. onCmd gets the arguments after the command name and returns false to
 * make the usage be shown.
 */
public interface IRankAuraCommand extends CommandExecutor {

	/**
	 * Runs the command. args[] will NOT include command name.
	 * @param player
	 * @param args
	 * @return Returns false if the usage should be displayed upon completion.
	 */
	public boolean onCmd(Player player, String[] args);
	
	/**
	 * Sends a message to the player.
	 * @param message Message to be sent.
	 */
	public void response(String message);
	
	/**
	 * Sends a message array to the player.
	 * @param message Message array to be sent.
	 */
	public void response(String[] message);
}
