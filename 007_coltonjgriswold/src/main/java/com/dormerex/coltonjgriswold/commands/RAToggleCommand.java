/*
 * Handles /ratoggle for players holding rankaura.toggle. With no argument it turns off the
 * sender's aura. With one name it turns that aura on, but only when the sender holds the matching
 * rankaura.aura permission and the aura is stored. Any other argument count shows the usage text.
 */
package com.dormerex.coltonjgriswold.commands;

import com.dormerex.coltonjgriswold.sql.Data;
import com.dormerex.coltonjgriswold.utilities.AuraColor;
import com.dormerex.coltonjgriswold.utilities.AuraParticles;

import org.bukkit.entity.Player;

public class RAToggleCommand extends RankAuraCommand implements IRankAuraCommand {

	@Override
	public boolean onCmd(Player player, String[] args) {
		if (player.hasPermission("rankaura.toggle")) {
			switch (args.length) {
			// Any count other than 0 or 1 falls here and shows the usage text.
			default:
				return false;
			case 0:
				// The result of destroyAura decides the reply: true when an aura was removed,
				// false when none was active.
				if (AuraParticles.destroyAura(player)) {
					response("&3&l[&bRankAura&3&l] &aToggled Aura Off!");
				} else {
					response("&3&l[&bRankAura&3&l] &4Aura Already Off!");
				}
				return true;
			case 1:
				String name = args[0].toLowerCase();
				
				if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
					response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
					return true;
				}
				
				// The color is looked up before the permission check, and null means no such aura.
				AuraColor color = Data.getColor(name);
				
				// Needs a permission specific to each aura. For example, "/ratoggle Gold" checks
				// rankaura.aura.gold.
				if (player.hasPermission("rankaura.aura." + args[0].toLowerCase())) {
					if (color != null) {
						AuraParticles.createAura(player, name, color);
						response("&3&l[&bRankAura&3&l] &aToggled Aura On!");
					} else {
						response("&3&l[&bRankAura&3&l] &4Aura Does Not Exist!");
					}
				} else {
					response("&3&l[&bRankAura&3&l] &4Permission Denied!");
				}
				
				return true;
			}
			
		} else {
			response("&3&l[&bRankAura&3&l] &4Permission Denied!");
		}
		
		return true;
	}

}
