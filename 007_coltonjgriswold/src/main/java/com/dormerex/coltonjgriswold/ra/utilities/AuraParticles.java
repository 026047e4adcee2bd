/*
 * Keeps at most one repeating particle ring per player, keyed by UUID in a static map that every
 * method here shares. createAura first clears any existing entry through destroyAura, then
 * schedules a task that redraws the ring every 2 ticks until the player goes into spectator mode,
 * is hidden from another player, or goes offline. hasAura and getAura only read the map.
 */
package com.dormerex.coltonjgriswold.ra.utilities;

import com.dormerex.coltonjgriswold.ra.RankAura;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class AuraParticles  {
	private static Map<UUID, AuraTask> auraTasks = new HashMap<UUID, AuraTask>();
	
    public static void createAura(final Player player,String name,final Color color, final Particle type) {
    	
    	// Cancelling first keeps one task per player; otherwise the old task would keep drawing
    	// after its map entry was overwritten.
    	destroyAura(player);

    	
    	// runTaskTimer with delay 0 and period 2 ticks repeats the run method until it is
    	// cancelled.
    	BukkitTask task = new BukkitRunnable() {
    		
			public void run() {
		    
				
		    	// This path cancels the task but leaves its auraTasks entry, so hasAura still
		    	// reports true until destroyAura is called.
		    	if (player.getGameMode().equals(GameMode.SPECTATOR)) {
		    		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l[&bRankAura&3&l] &aToggled Aura Off, you will be seen with it on!"));
		    		if (player.hasMetadata("RankAuraData")) {
		    			player.removeMetadata("RankAuraData", RankAura.instance());
		    		}
		    		cancel();
		    		return;
		    	}
		    	
		    	// Turn the aura off if any other player cannot see this player (e.g. vanished)
		    	for (Player p : Bukkit.getOnlinePlayers().toArray(new Player[0])) {
		    		// The player is skipped so that only other players' visibility is tested.
		    		if (p.equals(player)) continue;
		    		if (!p.canSee(player)) {
		    			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l[&bRankAura&3&l] &aToggled Aura Off, you will be seen with it on!"));
			    		if (player.hasMetadata("RankAuraData")) {
			    			player.removeMetadata("RankAuraData", RankAura.instance());
			    		}
			    		cancel();
			    		return;
		    		}
		    	}
		    	

	    		// Yaw is in degrees and is converted to radians below, so the ring turns with the
	    		// player's facing.
	    		float yaw = player.getLocation().getYaw();
		    	
		    	// Draw a circle of particles around the player, rotated by their yaw
		        for (double theta = 0; theta <= 2 * Math.PI; theta = theta + Math.PI / 10) {
		            // Points sit 0.5 blocks from the player, PI/10 (18 degrees) apart; for example
		            // theta = PI/2 with yaw 90 gives an angle of PI, so x = -0.5 and z ≈ 0.
		            double x = .5 * Math.cos(theta + yaw * Math.PI / 180);
		            double z = .5 * Math.sin(theta + yaw * Math.PI / 180);
		            // Only REDSTONE takes DustOptions, so the stored color (at size 0.75) is used
		            // only for that type.
		            if (type.equals(Particle.REDSTONE)) {
		            	// World.spawnParticle shows the ring to every player in the world.
		            	player.getWorld().spawnParticle(type, player.getLocation().add(x, 0, z), 0, 0, 0, 0, new Particle.DustOptions(color, 0.75f));
		            }
		            else {
		            	player.getWorld().spawnParticle(type, player.getLocation().add(x, 0, z), 0, 0, 0, 0);
		            }
		        }
		        // The offline check runs after drawing, and this path also removes the map entry.
		        if (!player.isOnline() && !this.isCancelled()) {
		        	cancel();
		        	auraTasks.remove(player.getUniqueId());
		        }
			}
		
		}.runTaskTimer(RankAura.instance(), 0, 2);
    	
    	// Stores the name and the task handle so that destroyAura can cancel the task later.
    	auraTasks.put(player.getUniqueId(), new AuraTask(name, task));
    }
    
    /**
     * Returns true only if an entry existed; the task is cancelled unless it has already stopped,
     * and the entry is always removed.
     */
    public static boolean destroyAura(Player player) {
    	if (hasAura(player)) {
    		if (!getAura(player).getTask().isCancelled()) {
    			getAura(player).getTask().cancel();
    		}
    		auraTasks.remove(player.getUniqueId());
    		return true;
    	}
    	return false;
    }
    
    public static boolean hasAura(Player player) {
    	if (auraTasks.containsKey(player.getUniqueId())) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns null when the player has no entry.
     */
    public static AuraTask getAura(Player player) {
    	if (hasAura(player)) {
    		return auraTasks.get(player.getUniqueId());
    	}
    	
    	return null;
    }
}
