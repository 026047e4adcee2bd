/*
 * Handles /racreate for players holding rankaura.create. It needs exactly a name and three color
 * channels. The name must be alphanumeric and start with a letter, and each channel must be an
 * integer from 0 to 255. The channels are packed into one RGB int, added through Data.add, and the
 * shared aura cache is reloaded on success.
 */
package com.dormerex.coltonjgriswold.commands;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.sql.Data;

import org.bukkit.entity.Player;

public class RACreateCommand extends RankAuraCommand implements IRankAuraCommand {

	@Override
	public boolean onCmd(Player player, String[] args) {
		if (player.hasPermission("rankaura.create")) {
			// Returning false asks for the usage text, as the interface comment describes.
			if (args.length != 4) return false;
			// Lowercasing makes names case-insensitive and keeps them in the same form as the
			// cache keys.
			String name = args[0].toLowerCase();
			
			if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
				response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
				return true;
			}
			
			// -1 marks channels not yet parsed, so the catch can tell which argument failed. For
			// "red 10 x 5", r becomes 10 and g stays -1, so the message names argument three.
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
			// Packs the channels as 0xRRGGBB. For example 255, 128, 0 gives 16711680 + 32768 + 0 =
			// 16744448.
			int rgb = (r << 16) + (g << 8) + (b << 0);
			
			// Any false result from Data.add is reported as a name that already exists.
			if (Data.add(name, rgb)) {
				response("&3&l[&bRankAura&3&l] &aSuccessfully Created Aura!");
				RankAura.updateAuras();
			} else {
				response("&3&l[&bRankAura&3&l] &4Aura Already Exists!");
			}
			
		} else {
			response("&3&l[&bRankAura&3&l] &4Permission Denied!");
		}
		
		return true;
	}

}
