/*
 * Pairs an aura name with the scheduler task that draws it, so that the task can be cancelled
 * later.
 */
package com.dormerex.coltonjgriswold.utilities;

import org.bukkit.scheduler.BukkitTask;

public class Aura {

    private String name;
    private BukkitTask task;

    public Aura(String name, BukkitTask task) {
        this.name = name;
        this.task = task;
    }

    public String getName() {
        return this.name;
    }

    public BukkitTask getTask() {
        return this.task;
    }

}
