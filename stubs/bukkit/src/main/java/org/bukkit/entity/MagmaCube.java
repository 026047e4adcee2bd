/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.entity;

import org.bukkit.Location;

public class MagmaCube extends Slime {
    public MagmaCube(Location location) {
        super(EntityType.MAGMA_CUBE, location);
    }
}
