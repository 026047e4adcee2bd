/*
 * Keeps at most one running aura per player, keyed by UUID in a static map. createAura replaces
 * any existing aura by cancelling it first, then schedules a repeating task that draws a ring of
 * particles every two ticks. The task removes its own entry once the player goes offline.
 */
package com.dormerex.coltonjgriswold.utilities;

import com.dormerex.coltonjgriswold.RankAura;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class AuraParticles {

    private static Map<UUID, Aura> auras = new HashMap<>();

    public static void createAura(Player player, String name, AuraColor color) {
        destroyAura(player);
        // Red is shifted down by 1 while green and blue stay in 0..1, e.g. red 255 gives 0 and red
        // 0 gives -1.
        final double red = (color.getRed() / 255.0) - 1;
        final double green = (color.getGreen() / 255.0);
        final double blue = (color.getBlue() / 255.0);

        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                Location location = player.getLocation();
                // Steps of π/10 place about twenty points on a circle of radius 0.5, rotated by
                // the player's yaw converted from degrees to radians.
                for (double t = 0; t <= 2 * Math.PI; t = t + Math.PI / 10) {
                    double x = 0.5 * Math.cos(t + location.getYaw() * Math.PI / 180);
                    double z = 0.5 * Math.sin(t + location.getYaw() * Math.PI / 180);
                    location.add(x, 0, z);
                    player.getWorld().spawnParticle(Particle.REDSTONE, location, 0, red, green, blue, 1);
                    // Subtracting the offset restores the center before the next point is placed.
                    location.subtract(x, 0, z);
                }

                if (!player.isOnline() && !isCancelled()) {
                    this.cancel();
                    auras.remove(player.getUniqueId());
                }
            }
        }.runTaskTimer(RankAura.instance(), 0, 2);

        auras.put(player.getUniqueId(), new Aura(name, task));
    }

    public static boolean destroyAura (Player player) {
        if (hasAura(player)) {
            if (!getAura(player).getTask().isCancelled())
                getAura(player).getTask().cancel();
            auras.remove(player.getUniqueId());
            return true;
        }
        else
            return false;
    }

    public static boolean hasAura (Player player) {
        if (auras.containsKey(player.getUniqueId()))
            return true;
        else
            return false;
    }

    /**
     * Returns null when the player has no aura.
     */
    public static Aura getAura (Player player) {
        if (hasAura(player))
            return auras.get(player.getUniqueId());
        else
            return null;
    }

}
