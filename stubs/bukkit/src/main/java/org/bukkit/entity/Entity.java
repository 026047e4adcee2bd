/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private final int id = Bukkit.getServer().nextEntityId();
    private final UUID uuid = UUID.randomUUID();
    protected Location location;
    private Entity passenger;
    private String customName;
    private boolean customNameVisible;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        // Only this entity's field is set and the passenger gets no link back, unlike Bukkit,
        // where the passenger then rides this entity.
        this.passenger = passenger;
        return true;
    }

    public boolean eject() {
        boolean had = passenger != null;
        passenger = null;
        return had;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    @Override
    public String toString() {
        return type + " " + id + (customName == null ? "" : " \"" + customName + "\"");
    }
}
