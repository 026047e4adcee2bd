/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
