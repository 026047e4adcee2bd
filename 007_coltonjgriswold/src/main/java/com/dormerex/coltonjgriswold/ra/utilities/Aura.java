/*
 * Mutable holder pairing a Bukkit Color with a Particle type; the constructor and setters store
 * whatever they are given, with no null checks.
 */
package com.dormerex.coltonjgriswold.ra.utilities;

import org.bukkit.Color;
import org.bukkit.Particle;

public class Aura {
	private Color color;
	private Particle type;
	
	public Aura(Color color, Particle type) {
		this.color = color;
		this.type = type;
	}
	
	public Color getColor() {
		return color;
	}
	
	public Particle getType() {
		return type;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setType(Particle type) {
		this.type = type;
	}
}
