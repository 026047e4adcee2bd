/*
 * Defines callbacks an implementer receives when a particle projectile, fired by a player, hits
 * something generally, hits an entity or block, or passes through one.
 */
package com.dormerex.coltonjgriswold.api.effects;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface ParticleProjectileHitEffect {
    public void OnHit(Player shooter, Location loc);

    public void OnHitEntity(Player shooter, Location hitLocation, Entity target);

    public void OnHitBlock(Player shooter, Location hitLocation, Block target);

    /**
     * The penetrate callbacks take the same arguments as the matching hit callbacks.
     */
    public void OnPenetrateEntity(Player shooter, Location hitLocation, Entity target);

    public void OnPenetrateBlock(Player shooter, Location penetratingLocation, Block penetratedBlock);

}
