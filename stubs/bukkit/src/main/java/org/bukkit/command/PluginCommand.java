/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** A command of a plug-in's plugin.yml; the plug-in itself executes and completes it until others are set. */
public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name, usage);
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; when it returns false the usage, with <command> as the label, is shown. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean ok;
        try {
            ok = (executor == null ? plugin : executor).onCommand(sender, this, label, args);
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + plugin.getName(), t);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!ok && !usage.isEmpty()) sender.sendMessage(usage.replace("<command>", label));
        return ok;
    }

    /** The completer's list, else the executor's when it completes, else the online players' names. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        CommandExecutor run = executor == null ? plugin : executor;
        List<String> list = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (list == null && run instanceof TabCompleter c) list = c.onTabComplete(sender, this, alias, args);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) list.add(p.getName());
        }
        return list;
    }
}
