/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String node);

    boolean isOp();
}
