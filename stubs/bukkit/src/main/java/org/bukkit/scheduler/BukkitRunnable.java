/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task on the server's main thread, counted in ticks of 1/20 second. */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /** Runs once on the next tick. */
    public BukkitTask runTask(Plugin plugin) {
        return task = Bukkit.getServer().schedule(plugin, this, 1, 0);
    }

    /** Runs after delay ticks (the next tick at least), then every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getServer().schedule(plugin, this, delay, period);
    }

    public void cancel() {
        task.cancel();
    }

    public boolean isCancelled() {
        return task != null && task.isCancelled();
    }
}
