/*
 * Helpers for resolving typed particle names and translating &-colour codes.
 */
package com.dormerex.coltonjgriswold.ra.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Particle;

public class AuraUtils {
	public static Particle getType(String name) {
		for (Particle p : Particle.values()) {
		    // Pattern.quote makes the input literal and lookingAt anchors at the start, so this is
		    // a case-insensitive prefix test; the earliest matching enum constant wins, and an
		    // empty name matches the first one.
		    Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()));
		    Matcher matcher = pattern.matcher(p.name().toLowerCase());
		    if (matcher.lookingAt()) {
		    	return p;
		    }
		}
		
		return null;
	}
	
	
	public static List<String> matchType(String name) {
		List<String> types = new ArrayList<String>();
		// An empty name lists every particle name in lowercase; otherwise only names with that
		// prefix are listed, in enum order.
		if (name.isEmpty()) {
			for (Particle p : Particle.values()) {
				if (!types.contains(p.name().toLowerCase())) {
				types.add(p.name().toLowerCase());
				}
			}
		}
		else {
			for (Particle p : Particle.values()) {
				if (p.name().toLowerCase().startsWith(name.toLowerCase())) {
					types.add(p.name().toLowerCase());
				}
			}
		}
		return types;
	}
	
	public static String color(String string) {
		return ChatColor.translateAlternateColorCodes('&',  string);
	}
}
