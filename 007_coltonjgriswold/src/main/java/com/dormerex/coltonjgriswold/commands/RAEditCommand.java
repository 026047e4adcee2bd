/*
 * Handles /raedit for players holding rankaura.edit. It checks the name and three 0–255 channels
 * the same way as /racreate, then changes the stored color with Data.setColor. On success it
 * schedules a task that rebuilds the aura, in the new color, for every online player currently
 * wearing that name. It then reloads the shared cache.
 */
package com.dormerex.coltonjgriswold.commands;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;
import com.dormerex.coltonjgriswold.sql.Data;
import com.dormerex.coltonjgriswold.utilities.Aura;
import com.dormerex.coltonjgriswold.utilities.AuraColor;
import com.dormerex.coltonjgriswold.utilities.AuraParticles;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RAEditCommand extends RankAuraCommand implements IRankAuraCommand {

	@Override
	public boolean onCmd(Player player, String[] args) {
		if (player.hasPermission("rankaura.edit")) {
			if (args.length != 4) return false;
			String name = args[0].toLowerCase();
			
			if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
				response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
				return true;
			}
			
			// -1 marks channels not yet parsed, so the catch can report which of the three
			// arguments was not an integer.
			int r = -1, g = -1, b = -1;
			
			try {
				r = Integer.parseInt(args[1]);
				g = Integer.parseInt(args[2]);
				b = Integer.parseInt(args[3]);
				
			} catch (Exception e) {
				if (r == -1) {
					response("&3&l[&bRankAura&3&l] &4Argument two must be an integer!");
				} else if (g == -1) {
					response("&3&l[&bRankAura&3&l] &4Argument three must be an integer!");
				} else if (b == -1) {
					response("&3&l[&bRankAura&3&l] &4Argument four must be an integer!");
				}
				
				return true;
			}
			
			if (!(r >= 0) || !(r <= 255)) {
				response("&3&l[&bRankAura&3&l] &4Argument two must be an integer from 0 to 255!");
				return true;
			}
			if (!(g >= 0) || !(g <= 255)) {
				response("&3&l[&bRankAura&3&l] &4Argument three must be an integer from 0 to 255!");
				return true;
			}
			if (!(b >= 0) || !(b <= 255)) {
				response("&3&l[&bRankAura&3&l] &4Argument four must be an integer from 0 to 255!");
				return true;
			}
			// Packs the channels as 0xRRGGBB. For example 0, 255, 255 gives 0 + 65280 + 255 =
			// 65535.
			int rgb = (r << 16) + (g << 8) + (b << 0);
			
			// A false result is taken to mean no aura with this name exists yet.
			if (Data.setColor(name, rgb)) {
				response("&3&l[&bRankAura&3&l] &aSuccessfully Changed Color Of Aura!");
				// runTask runs the refresh on the server's main thread on a later tick. The loop
				// reads name and rgb as captured when the command ran.
				new BukkitRunnable() {
					@Override
					public void run() {
						for (Player p : Bukkit.getOnlinePlayers()) {
							// Only refresh players wearing the edited aura
							if (AuraParticles.hasAura(p) && name.equals(AuraParticles.getAura(p).getName())) {
								p.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &6The aura &l" + AuraParticles.getAura(p).getName() + " &6has changed!"));
								Aura aura = AuraParticles.getAura(p);
								// Rebuilds the player's aura under the same name with the new
								// color.
								AuraParticles.createAura(p, aura.getName(), AuraColor.fromRGB(rgb));
							}
						}
					}
				}.runTask(RankAura.instance());
				
				// This runs right away, so the cache is updated before the scheduled refresh.
				RankAura.updateAuras();
			} else {
				response("&3&l[&bRankAura&3&l] &4Aura Must Be Created With &a'/racreate' &4First!");
			}
			
		} else {
			response("&3&l[&bRankAura&3&l] &4Permission Denied!");
		}
		
		return true;
	}
}
