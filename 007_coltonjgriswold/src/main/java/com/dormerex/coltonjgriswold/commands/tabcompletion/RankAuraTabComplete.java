/*
 * Adapts Bukkit tab completion: a player sender's arguments go to onTab and its list is returned
 * as it is, while any other sender gets a new empty list.
 */
package com.dormerex.coltonjgriswold.commands.tabcompletion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Hands a player's arguments to onTab; other senders get no suggestions.
 */
public abstract class RankAuraTabComplete implements TabCompleter {

    public abstract List<String> onTab(Player player, String[] args);

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return sender instanceof Player ? onTab((Player) sender, args) : new ArrayList<>();
    }
}
