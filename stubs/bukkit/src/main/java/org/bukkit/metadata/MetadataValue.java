/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    String asString();

    Plugin getOwningPlugin();
}
