/*
 * Declares a tab completer whose onTab builds suggestion lists from a player's typed arguments.
 */
package com.dormerex.coltonjgriswold.commands.tabcompletion;

import java.util.List;

import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public interface IRankAuraTabComplete extends TabCompleter {

    public List<String> onTab(Player player, String[] args);

}
