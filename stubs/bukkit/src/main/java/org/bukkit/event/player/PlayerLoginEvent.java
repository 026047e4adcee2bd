/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public PlayerLoginEvent(Player player) {
        super(player);
    }
}
