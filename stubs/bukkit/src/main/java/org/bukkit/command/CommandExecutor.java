/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
