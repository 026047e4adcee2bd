/*
 * Entry point that wires the plugin together. On enable it registers the EventListener created in
 * the field initializer, optionally asks an Updater whether a newer release exists and stores the
 * answer in static fields that EventListener reads on join, then saves the configuration with
 * defaults and a versioned header. The /jerry command takes one argument: update builds an Updater
 * with downloading enabled when the stored flag is set, and check runs a fresh version query; each
 * waits for its result on a new thread before messaging the player. Console senders are refused.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Jerry Main Class, This Is Where Everything Starts
 */

public class TheJerryPlugin extends JavaPlugin
{
    /**
     * Logs information for console view
     */
    public final Logger log = Logger.getLogger("Minecraft");

    /**
     * Events Listener
     */
    public final EventListener events = new EventListener(this);

    /**
     * Updater Details
     */
    public static boolean update = false;
    public static String name = "";
    public static long size = 0;

    /**
     * Runs required methods to "Enable" TheJerryPlugin
     */
    @Override
    public void onEnable()
    {
        PluginManager plug = getServer().getPluginManager();
        // Registers the instance built during field initialization, so the listener already holds
        // this plugin when onEnable runs.
        plug.registerEvents(events, this);

        /* Config */
        if (this.updateCheck())
        {
            Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
            // True only for UPDATE_AVAILABLE; any other result leaves it false. The field is
            // static, so EventListener's reads of TheJerryPlugin.update see this value.
            this.update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
            this.name = updater.getLatestVersionString();
            this.size = updater.getFileSize();
        }
        try
        {
            // copyDefaults fills keys missing from the file with bundled defaults; the update
            // check above has already read the config before this step.
            this.getConfig().options().copyDefaults(true);
            this.getConfig().options().header("#[TheJerryPlugin] " + this.getDescription().getVersion() + " Configuration");
            this.getConfig().options().copyHeader(true);
            // A failure while saving is logged and enabling continues.
            this.saveConfig();
        }
        catch (Exception ex)
        {
            this.getLogger().log(Level.SEVERE, "[TheJerryPlugin] Configuration ERROR", ex);
        }
        // Uses the shared "Minecraft" logger field, not getLogger, so the message carries its own
        // prefix.
        log.info("[TheJerryPlugin] Version " + this.getDescription().getVersion() + " Enabled!");
    }

    /**
     * Runs required methods to "Disable" TheJerryPlugin
     */
    @Override
    public void onDisable()
    {
        log.info("[TheJerryPlugin] Version " + this.getDescription().getVersion() + " Disabled!");
    }

    public boolean updateCheck()
    {
        // getBoolean returns false for a missing key, so a config without options.update.check
        // skips the startup query.
        if (this.getConfig().getBoolean("options.update.check"))
            return true;
        else
            return false;
    }

    /**
     * Jerry Commands, Argument Options, Additional Commands
     *
     * @param sender    command sender
     * @param command   the command itself
     * @param label     the command name
     * @param args      the arguments
     * @return          true or false
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (sender instanceof Player)
        {
            Player player = (Player) sender;

            // Returning false for other command names lets Bukkit show the command's usage.
            if (command.getName().equalsIgnoreCase("jerry"))
            {
                if (args.length == 0)
                {
                    player.sendMessage(ChatColor.RED + "Not Enough Arguements!");
                    return true;
                }
                else if (args.length == 1)
                {
                    // Besides permission, the startup flag must be set; when it is false, or the
                    // permission is lacking, "update" falls through to the unknown-argument reply,
                    // even for an operator.
                    if (args[0].equalsIgnoreCase("update") && update && (player.isOp() || player.hasPermission("jerry.*") || player.hasPermission("jerry.update")))
                    {
                        // No version comparison here. It relies on the startup result that set
                        // update. The result is awaited on a thread of its own.
                        Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
                        new Thread(() -> player.sendMessage("The Update Was " + updater.getResult().toString() + "!")).start();
                        return true;
                    }
                    else if (args[0].equalsIgnoreCase("check") && (player.isOp() || player.hasPermission("jerry.*") || player.hasPermission("jerry.check")))
                    {
                        // Unlike update, this needs no startup flag and queries again each time;
                        // it never changes the static update field.
                        Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
                        new Thread(() -> {
                            boolean results = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
                            if (results)
                                player.sendMessage("An Update Is Available, To Update Say '/jerry update'");
                            else
                                player.sendMessage("There Are No Updates Available");
                        }).start();
                        return true;
                    }
                    else
                    {
                        player.sendMessage(ChatColor.RED + "Unknown Arguement!");
                        return true;
                    }
                }
                else
                {
                    // Two or more arguments are rejected.
                    player.sendMessage(ChatColor.RED + "Too Many Arguements!");
                    return true;
                }
            }
            else
                return false;
        }
        else
        {
            sender.sendMessage("Commands Used In Game Only!");
            // Returning true suppresses Bukkit's usage message for console senders.
            return true;
        }
    }
}
