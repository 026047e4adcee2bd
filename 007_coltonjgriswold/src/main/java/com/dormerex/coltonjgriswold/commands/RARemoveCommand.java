/*
 * Handles /raremove for players holding rankaura.remove. It takes exactly one alphanumeric name
 * and deletes it through Data.delete. On success it schedules a main-thread task that tells each
 * online player wearing that aura it is gone and removes it from them. It then reloads the shared
 * cache.
 */
package com.dormerex.coltonjgriswold.commands;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;
import com.dormerex.coltonjgriswold.sql.Data;
import com.dormerex.coltonjgriswold.utilities.AuraParticles;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RARemoveCommand extends RankAuraCommand implements IRankAuraCommand {

	@Override
	public boolean onCmd(Player player, String[] args) {
		if (player.hasPermission("rankaura.remove")) {
			if (args.length != 1) return false;
			String name = args[0].toLowerCase();
			
			if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
				response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
				return true;
			}
			
			// A false result is reported as a missing aura.
			if (Data.delete(name)) {
				response("&3&l[&bRankAura&3&l] &aSuccessfully Removed Aura!");
				
				// Removal from players happens in a task run by the server scheduler, not inside
				// this call.
				new BukkitRunnable() {
					@Override
					public void run() {
						for (Player p : Bukkit.getOnlinePlayers()) {
							// Only strip the removed aura from players wearing it
							if (AuraParticles.hasAura(p) && name.equals(AuraParticles.getAura(p).getName())) {
								p.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &6The aura &l" + AuraParticles.getAura(p).getName() + " &6no longer exists!"));
								// Only players whose current aura name equals the deleted name
								// lose their aura.
								AuraParticles.destroyAura(p);
							}
						}
					}
				}.runTask(RankAura.instance());
				
				RankAura.updateAuras();
			} else {
				response("&3&l[&bRankAura&3&l] &4Aura Does Not Exists!");
			}
			
		} else {
			response("&3&l[&bRankAura&3&l] &4Permission Denied!");
		}
		
		return true;
	}

}
