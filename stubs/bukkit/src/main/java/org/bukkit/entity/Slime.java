/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends Entity {
    private int size = 1;
    private double health = 1, maxHealth = 1;

    public Slime(Location location) {
        this(EntityType.SLIME, location);
    }

    protected Slime(EntityType type, Location location) {
        super(type, location);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        maxHealth = health = size * size;
    }

    public void setMaxHealth(double maxHealth) {
        // Unlike Bukkit, which rejects a maximum health of zero or less, this stub takes any
        // value.
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        this.health = health;
    }

    @Override
    public String toString() {
        return super.toString() + " size " + size;
    }
}
