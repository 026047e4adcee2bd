/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.command;

public abstract class Command {
    private final String name;
    protected String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "" : usage;
    }

    public String getName() {
        return name;
    }

    public Command setUsage(String usage) {
        this.usage = usage == null ? "" : usage;
        return this;
    }
}
