/*
 * Tab-completion contract that adds a player-based onTab to Bukkit's TabCompleter.
 */
package com.dormerex.coltonjgriswold.ra.commands.abstraction;

import java.util.List;

import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public interface IRankAuraTabComplete extends TabCompleter {

  public List<String> onTab(Player player, String[] args);

}
