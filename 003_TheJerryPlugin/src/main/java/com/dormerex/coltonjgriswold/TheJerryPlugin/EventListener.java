/*
 * Handles player events. Holding a slime ball or magma cream while right-clicking a size-1 slime
 * or magma cube mounts it on the player's head as "Jerry". A slime is also spawned on join or from
 * the plugin's book. Crafting the plugin's named items is limited by permission. Operators get a
 * warning at join when the startup check has set TheJerryPlugin.update and the config asks for it.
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
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class EventListener implements Listener {
	
	/**
	 * The owning plugin; updateAsk reads its live configuration.
	 */
	public final TheJerryPlugin plugin;
	public ChatColor bold = ChatColor.BOLD;
	public ChatColor gold = ChatColor.GOLD;
	public ChatColor reset = ChatColor.RESET;
	public ChatColor red = ChatColor.DARK_RED;
	
	public static boolean update = false;
	public static String name = "";
	public static long size = 0;
	
	public EventListener(TheJerryPlugin instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onJerry(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();
		Slime slime = null;
		Entity entity = event.getRightClicked();
		ItemStack item = player.getItemInHand();
		if(item.getType() == Material.SLIME_BALL) {
			// Holding any one of the three permission nodes is enough.
			if(player.hasPermission("jerry.*") || player.hasPermission("jerry.pickup.*") || player.hasPermission("jerry.pickup.slime")) {
				if(entity.getType() == EntityType.SLIME) {
					slime = (Slime) entity;
					if(slime.getSize() == 1) {
						if(player.getPassenger() != null) {
							if(player.getPassenger().equals(slime)) {
								player.eject();
							}
							else {
								player.sendMessage(ChatColor.RED + "You Already Have Jerry On Your Head!");
							}
						}
						else {
							slime.setCustomName("Jerry");
							// Max health is raised before health, because 1000 is above a slime's
							// default maximum and could not be set first.
							slime.setMaxHealth(1000);
							slime.setHealth(1000);
							slime.setCustomNameVisible(true);
							player.setPassenger(slime);
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "That Slime Is Too Big!");
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "That Is Not A Slime!");
				}
			}
			else {
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Carry Jerry!");
			}
		}
		else if(item.getType() == Material.MAGMA_CREAM) {
			if(player.hasPermission("jerry.*") || player.hasPermission("jerry.pickup.*") || player.hasPermission("jerry.pickup.magmacube")) {
				if(entity.getType() == EntityType.MAGMA_CUBE) {
					// MagmaCube is a subtype of Slime, so the same variable and size check serve
					// both branches.
					slime = (MagmaCube) entity;
					if(slime.getSize() == 1) {
						if(player.getPassenger() != null) {
							if(player.getPassenger().equals(slime)) {
								player.eject();
							}
							else {
								player.sendMessage(ChatColor.RED + "You Already Have Nether Jerry On Your Head!");
							}
						}
						else {
							slime.setCustomName("Nether Jerry");
							slime.setMaxHealth(1000);
							slime.setHealth(1000);
							slime.setCustomNameVisible(true);
							player.setPassenger(slime);
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "That Magma Cube Is Too Big!");
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "That Is Not A Magma Cube!");
				}
			}
			else {
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Carry Nether Jerry!");
			}
		}
	}
	
	@EventHandler
	public void onEnter(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		World world = player.getWorld();
		Location location = player.getLocation();
		if(player.hasPermission("jerry.*") || player.hasPermission("jerry.auto")) {
			Slime slime = (Slime) world.spawnEntity(location, EntityType.SLIME);
			slime.setSize(1);
			slime.setMaxHealth(1000);
			slime.setHealth(1000);
			slime.setCustomName("Jerry");
			slime.setCustomNameVisible(true);
			player.setPassenger(slime);
		}
	}
	
	/**
	 * Reads options.update.ask from the plugin's current config on each call; a missing key yields
	 * false.
	 */
	public boolean updateAsk() {
		if(plugin.getConfig().getBoolean("options.update.ask")) {
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void onJoinLogin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if(player.isOp()) {
			if(updateAsk()) {
				if(TheJerryPlugin.update) {
					player.sendMessage(red + "[" + gold + bold + "TheJerryPlugin" + red + "] " + red + bold + " WARNING" + red + " TheJerryPlugin Is Outdated, Type " + bold + "'/jerry update'" + red + " To Update!");
				}
			}
		}
	}
	
	@EventHandler
	public void onCraft(CraftItemEvent event) {
		ItemStack result = event.getRecipe().getResult();
		// Assumes the crafting view belongs to a Player.
		Player player = (Player) event.getView().getPlayer();
		ItemMeta meta = result.getItemMeta();
		if(result.getType() == Material.WRITTEN_BOOK) {
			if(player.hasPermission("jerry.craft.book") == false) {
				// Closes the crafting screen as well as cancelling the craft, so the denied result
				// is not left showing.
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
		if(result.getType() == Material.DIAMOND_SWORD) {
			if(player.hasPermission("jerry.craft.sword") == false && "Jerry's Sword Of Epicness".equals(meta.getDisplayName())) {
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
		if(result.getType() == Material.LEATHER_HELMET) {
			if(player.hasPermission("jerry.craft.armor") == false && "Jerry's Cap".equals(meta.getDisplayName())) {
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
		if(result.getType() == Material.LEATHER_CHESTPLATE) {
			if(player.hasPermission("jerry.craft.armor") == false && "Jerry's Tunic".equals(meta.getDisplayName())) {
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
		if(result.getType() == Material.LEATHER_LEGGINGS) {
			if(player.hasPermission("jerry.craft.armor") == false && "Jerry's Leggings".equals(meta.getDisplayName())) {
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
		if(result.getType() == Material.LEATHER_BOOTS) {
			if(player.hasPermission("jerry.craft.armor") == false && "Jerry's Boots".equals(meta.getDisplayName())) {
				player.closeInventory();
				player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Craft That!");
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onBookClick(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		ItemStack item = player.getItemInHand();
		Action action = event.getAction();
		if(action == Action.LEFT_CLICK_AIR) {
			if(item.getType() == Material.WRITTEN_BOOK) {
				BookMeta meta = (BookMeta) item.getItemMeta();
				// Constant-first equals stays false when the book has no author.
				if("\u00a7[[Jerry]".equals(meta.getAuthor())) {
					if(player.hasPermission("jerry.book.use")) {
						World world = player.getWorld();
						Location location = player.getLocation();
						Slime slime = (Slime) world.spawnEntity(location, EntityType.SLIME);
						slime.setSize(1);
						slime.setMaxHealth(1000);
						slime.setHealth(1000);
						slime.setCustomName("Jerry");
						slime.setCustomNameVisible(true);
						player.setPassenger(slime);
						int slot = player.getInventory().getHeldItemSlot();
						player.getInventory().clear(slot);
					}
					else {
						player.sendMessage(ChatColor.RED + "You Do Not Have Permission To Use That Book!");
						// Cancelling happens only on a permission refusal.
						event.setCancelled(true);
					}
				}
				else {
					// Every non-matching case calls setCancelled(false), which clears any
					// cancellation set earlier by another handler.
					event.setCancelled(false);
				}
			}
			else {
				event.setCancelled(false);
			}
		}
		else {
			event.setCancelled(false);
		}
	}
	
}
