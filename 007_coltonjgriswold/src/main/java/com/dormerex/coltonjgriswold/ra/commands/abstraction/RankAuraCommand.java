/*
 * A non-player sender gets the coloured in-game-only message and true, which keeps Bukkit from
 * printing usage. A player is stored and onCmd's result is returned, and the response methods
 * colour text and send it to that stored player.
 */
package com.dormerex.coltonjgriswold.ra.commands.abstraction;

import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Hands a player's command to onCmd and keeps the player for response; the console is refused.
 */
public abstract class RankAuraCommand implements IRankAuraCommand {
    /**
     * Replaced on each player command, so responses go to the latest sender; it is null until a
     * player has run one.
     */
    private Player player;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &4Commands Used In Game Only!"));
            return true;
        }
        player = (Player) sender;
        return onCmd(player, args);
    }

    @Override
    public void response(String[] message) {
        for (String line : message) {
            response(line);
        }
    }

    @Override
    public void response(String message) {
        player.sendMessage(AuraUtils.color(message));
    }
}
