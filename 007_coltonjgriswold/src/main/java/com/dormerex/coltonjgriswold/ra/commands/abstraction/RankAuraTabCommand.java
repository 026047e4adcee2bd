package com.dormerex.coltonjgriswold.ra.commands.abstraction;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A RankAuraCommand that also completes: a player's arguments go to onTab, other senders get none.
 */
public abstract class RankAuraTabCommand extends RankAuraCommand implements IRankAuraTabComplete {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return sender instanceof Player ? onTab((Player) sender, args) : new ArrayList<>();
    }
}
