/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;

public class World {
    private final String name;
    final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.SLIME ? new Slime(location) : type == EntityType.MAGMA_CUBE
                ? new MagmaCube(location) : new Entity(type, location);
        entities.add(entity);
        return entity;
    }

    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null);
    }

    /** Shown to every player in this world. */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        // The extra argument is ignored in this stub and no data is sent; in Bukkit, extra is
        // passed on as the particle's extra value, usually its speed.
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, null);
    }

    /** Shown to every player in this world. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, T data) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) player.spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, data);
        }
    }
}
