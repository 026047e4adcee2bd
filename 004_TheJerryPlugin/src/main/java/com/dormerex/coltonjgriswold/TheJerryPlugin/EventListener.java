/*
 * Handles player events for carrying small slimes on the head. Right-clicking a size-1 slime with
 * a slime ball, or a size-1 magma cube with magma cream, names it, raises its health to 1000 and
 * mounts it as the player's passenger. Permission, type, size and existing-passenger checks each
 * answer a failure with a red chat message. On join, players with the auto permission get a fresh
 * size-1 slime spawned and mounted, and operators are warned when the plugin's static update flag,
 * set during enable, is true and the ask option is on. The plugin instance is kept only to read
 * its configuration.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Minecraft Events, Natch. This is where all the action happens.
 */

public class EventListener implements Listener
{
    /**
     * The instance of the plugin
     */
    public final TheJerryPlugin plugin;

    /**
     * Chat color values
     */
    public ChatColor bold, gold, reset, red;

    /**
     * Updater Details
     */
    public static boolean update = false;
    public static String name = "";
    public static long size = 0;

    /**
     * Sets up the events and the instance
     *
     * @param instance the instance of the plugin
     */
    public EventListener(TheJerryPlugin instance)
    {
        // The colour codes are fetched once here and concatenated into the outdated-plugin warning
        // in onJoinLogin.
        bold = ChatColor.BOLD;
        gold = ChatColor.GOLD;
        reset = ChatColor.RESET;
        red = ChatColor.DARK_RED;
        plugin = instance;
    }

    /**
     * Jerry code
     *
     * @param event the slime pick up event
     */
    @EventHandler
    public void onJerry(PlayerInteractEntityEvent event)
    {
        /* Variables */
        Player player = event.getPlayer();
        // Stays null until the clicked entity's type is confirmed; each branch below either
        // assigns it or returns before the size check.
        Slime slime = null;
        Entity entity = event.getRightClicked();
        // The held item alone picks the branch; any item other than a slime ball or magma cream
        // leaves the event untouched.
        ItemStack item = player.getItemInHand();


        if (item.getType() == Material.SLIME_BALL)
        {
            // Any one of the three nodes is enough; the wildcard nodes are tested as literal
            // names.
            if (!player.hasPermission("jerry.*") && !player.hasPermission("jerry.pickup.*") && !player.hasPermission("jerry.pickup.slime"))
                player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Carry Jerry!");
            else
            {
                // The exact type is compared, so a magma cube clicked with a slime ball is refused
                // even though MagmaCube is a Slime in the Bukkit API.
                if (entity.getType() == EntityType.SLIME)
                    slime = (Slime)entity;
                else
                {
                    player.sendMessage(ChatColor.RED + "That Is Not A Slime!");
                    return;
                }

                // Only the smallest size is carried; for example a size 2 slime gets the too-big
                // message.
                if (slime.getSize() == 1)
                {
                    // Any existing rider blocks the pickup instead of being replaced.
                    if (player.getPassenger() != null)
                    {
                        player.sendMessage(ChatColor.RED + "You Already Have Jerry On Your Head!");
                        return;
                    }
                    else
                    {
                        slime.setCustomName("Jerry");
                        // Max health is raised before current health, since health may not exceed
                        // the current maximum.
                        slime.setMaxHealth(1000);
                        slime.setHealth(1000);
                        slime.setCustomNameVisible(true);
                        player.setPassenger(slime);
                    }
                }
                else
                {
                    player.sendMessage(ChatColor.RED + "That Slime Is Too Big!");
                    return;
                }
            }
        }
        else if (item.getType() == Material.MAGMA_CREAM)
        {
            if (!player.hasPermission("jerry.*") && !player.hasPermission("jerry.pickup.*") && !player.hasPermission("jerry.pickup.magmacube"))
                player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Carry Nether Jerry!");
            else
            {
                // The magma cube is stored in the same Slime variable, which works because
                // MagmaCube extends Slime, so the shared size and naming calls below apply.
                if (entity.getType() == EntityType.MAGMA_CUBE)
                    slime = (MagmaCube)entity;
                else
                {
                    player.sendMessage(ChatColor.RED + "That Is Not A Magma Cube!");
                    return;
                }

                // Same size-1 rule as the slime branch.
                if (slime.getSize() == 1)
                {
                    if (player.getPassenger() != null)
                    {
                        player.sendMessage(ChatColor.RED + "You Already Have Nether Jerry On Your Head!");
                        return;
                    }
                    else
                    {
                        slime.setCustomName("Nether Jerry");
                        slime.setMaxHealth(1000);
                        slime.setHealth(1000);
                        slime.setCustomNameVisible(true);
                        player.setPassenger(slime);
                    }
                }
                else
                {
                    player.sendMessage(ChatColor.RED + "That Magma Cube Is Too Big!");
                    return;
                }
            }
        }
    }

    /**
     * Jerry login code
     *
     * @param event checks to see if a player joins
     */
    @EventHandler
    public void onEnter(PlayerJoinEvent event)
    {
        /* Variables */
        Player player = event.getPlayer();
        World world = player.getWorld();
        Location location = player.getLocation();

        // Only jerry.* or jerry.auto counts here; the pickup permissions are not consulted.
        if (!player.hasPermission("jerry.*") && !player.hasPermission("jerry.auto"))
            return;

        // A new slime is spawned at the player's position on every join, whatever was carried
        // before.
        Slime slime = (Slime) world.spawnEntity(location, EntityType.SLIME);
        // Size 1 matches the only size onJerry accepts.
        slime.setSize(1);
        slime.setMaxHealth(1000);
        slime.setHealth(1000);
        slime.setCustomName("Jerry");
        slime.setCustomNameVisible(true);
        player.setPassenger(slime);
    }


    /**
     * Reads the live plugin configuration on each call rather than the Config fields; a missing
     * key gives false.
     */
    public boolean updateAsk()
    {
        if (plugin.getConfig().getBoolean("options.update.ask"))
            return true;
        else
            return false;
    }

    /**
     * Listens to the same join event as onEnter.
     */
    @EventHandler
    public void onJoinLogin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();
        // All three must hold: operator status, the ask option, and TheJerryPlugin.update, which
        // onEnable sets only when update checking is enabled.
        if (player.isOp() && this.updateAsk() && TheJerryPlugin.update)
        {
            player.sendMessage(red + "[" + gold + bold + "TheJerryPlugin" + red + "] " + red + bold + " WARNING" + red +
                               " TheJerryPlugin Is Outdated, Type " + bold + "'/jerry update'" + red + " To Update!");
            return;
        }
    }


}
