/*
 * Command contract: a Bukkit executor that also handles player commands and sends one or several
 * reply lines.
 */
package com.dormerex.coltonjgriswold.ra.commands.abstraction;

import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;

public interface IRankAuraCommand extends CommandExecutor {

  public boolean onCmd(Player player,String[] args);

  public void response(String[] message);

  public void response(String message);

}
