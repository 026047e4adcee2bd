/*
 * Immutable pair of an aura name and the scheduled task that draws it, as AuraParticles stores per
 * player.
 */
package com.dormerex.coltonjgriswold.ra.utilities;

import org.bukkit.scheduler.BukkitTask;

public class AuraTask {
	private String name;
	private BukkitTask task;
	public AuraTask(String name, BukkitTask task) {
		this.name = name;
		this.task = task;
	}
	
	public String getName() {
		return name;
	}
	
	public BukkitTask getTask() {
		return task;
	}
}
