/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event;

public abstract class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    /** Handlers are found by event type; a subclass may still keep its own list. */
    public HandlerList getHandlers() {
        return null;
    }
}
