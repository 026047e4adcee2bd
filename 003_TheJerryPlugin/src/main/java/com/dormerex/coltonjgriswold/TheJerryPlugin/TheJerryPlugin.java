/*
 * Entry point of the plugin. onEnable registers the listener and, if options.update.check is on,
 * waits for a version query to fill the static update, name and size values. It then registers
 * shaped recipes per config switch and writes the config defaults back. The /jerry command runs
 * "update" or "check" with the Updater, waiting on a separate thread. book, sword and armor build
 * the named and enchanted results that EventListener later recognises by author or display name.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TheJerryPlugin extends JavaPlugin {

	/**
	 * Enable and disable messages go to the "Minecraft" logger, while config errors go through
	 * getLogger().
	 */
	public final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Built while the plugin is constructed, holding this, and registered in onEnable.
	 */
	public final EventListener events = new EventListener(this);

	/**
	 * Read by EventListener.onJoinLogin and by "/jerry update". It is only written at enable, so a
	 * later "/jerry check" does not change it.
	 */
	public static boolean update = false;
	public static String name = "";
	public static long size = 0;

	@Override
	public void onEnable() {
		PluginManager plug = getServer().getPluginManager();
		plug.registerEvents(events, this);
		if (updateCheck()) {
			Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			// Blocks enabling until the query finishes, so update is settled before any join
			// handler reads it.
			updater.waitForThread();
			// Any result other than UPDATE_AVAILABLE leaves the flag false.
			update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
			name = updater.getLatestVersionString();
			size = updater.getFileSize();
		}
		addRecipes();
		try {
			// Copies default values into the loaded config, stamps a version header and saves. A
			// failure is logged and enabling still completes.
			getConfig().options().copyDefaults(true);
			getConfig().options().header("#[TheJerryPlugin] "
					+ this.getDescription().getVersion() + " Configuration");
			getConfig().options().copyHeader(true);
			this.saveConfig();
		} catch (Exception ex) {
			getLogger().log(Level.SEVERE, "[TheJerryPlugin] Configuration ERROR", ex);
		}
		log.info("[TheJerryPlugin] Version "
				+ this.getDescription().getVersion() + " Enabled!");
	}

	@Override
	public void onDisable() {
		log.info("[TheJerryPlugin] Version "
				+ this.getDescription().getVersion() + " Disabled!");
	}

	/**
	 * Returns options.update.check from the current config; a missing key gives false.
	 */
	public boolean updateCheck() {
		if (getConfig().getBoolean("options.update.check")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (command.getName().equalsIgnoreCase("jerry")) {
				if (args.length == 0) {
					// Check For Arguements
					player.sendMessage(ChatColor.RED + "Not Enough Arguements!");
					return true;
				} else if (args.length == 1) {
					// Commands
					if (args[0].equalsIgnoreCase("update") && (player.isOp() || player.hasPermission("jerry.*") || player.hasPermission("jerry.update"))) {
						if (update) {
							// NO_VERSION_CHECK skips the version query and relies on the startup
							// result. The download is awaited on a thread of its own, so the server
							// runs on meanwhile.
							Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
							new Thread(() -> {
								updater.waitForThread();
								player.sendMessage("The Update Returned " + updater.getResult().toString() + "!");
							}).start();
							return true;
						} else {
							player.sendMessage("There Are No Updates Available.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("check") && (player.isOp() || player.hasPermission("jerry.*") || player.hasPermission("jerry.check"))) {
						// Each check starts a fresh query without downloading. Its answer is only
						// sent to the player.
						Updater updater = new Updater(this, "jerry-plugin", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
						new Thread(() -> {
							updater.waitForThread();
							boolean results = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
							if (results) {
								player.sendMessage("An Update Is Available, To Update Say '/jerry update'");
							} else {
								player.sendMessage("There Are No Updates Available.");
							}
						}).start();
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "Unknown Arguement!");
						return true;
					}
				} else {
					// too many arguments
					player.sendMessage(ChatColor.RED + "Too Many Arguements!");
					return true;
				}
			}
		} else {
			sender.sendMessage("Commands Used In Game Only!");
			return true;
		}
		return false;

	}

	/**
	 * Fills the book's title, display name, one-line lore, a single page and the author that
	 * onBookClick matches. It changes and returns the same stack it was given.
	 */
	public ItemStack book(ItemStack item) {
		BookMeta meta = (BookMeta) item.getItemMeta();
		List<String> list = new ArrayList<String>();
		list.add(ChatColor.RED + "One Use!");
		meta.setTitle(ChatColor.BOLD + "The Readings Of Jerry");
		meta.setDisplayName("Jerry's Book");
		meta.setLore(list);
		meta.addPage(ChatColor.BLACK + "To whom it may concern, you can left click air with this book to spawn Jerry on your head!");
		meta.setAuthor("\u00a7[[Jerry]");
		item.setItemMeta(meta);
		return item;
	}

	public void addRecipes() {
		// Each of the three config switches adds its own recipes. The book is eight slime balls
		// around a book. The sword has diamond blocks at the corners and slime balls on the edges
		// around a diamond sword. The armour uses the leather armour layouts with slime balls.
		if (getConfig().getBoolean("options.recipes.jerrys-book")) {
			ItemStack itemStack = new ItemStack(Material.WRITTEN_BOOK, 1);
			ShapedRecipe recipe;
			itemStack = book(itemStack);
			recipe = new ShapedRecipe(itemStack);
			recipe = recipe.shape("aaa", "aba", "aaa");
			recipe.setIngredient('a', Material.SLIME_BALL);
			recipe.setIngredient('b', Material.BOOK);
			getServer().addRecipe(recipe);
		}
		if (getConfig().getBoolean("options.recipes.jerrys-sword")) {
			ItemStack itemStack = new ItemStack(Material.DIAMOND_SWORD, 1);
			ShapedRecipe recipe;
			itemStack = sword(itemStack);
			recipe = new ShapedRecipe(itemStack);
			recipe = recipe.shape("aca", "cbc", "aca");
			recipe.setIngredient('a', Material.DIAMOND_BLOCK);
			recipe.setIngredient('b', Material.DIAMOND_SWORD);
			recipe.setIngredient('c', Material.SLIME_BALL);
			getServer().addRecipe(recipe);
		}
		if (getConfig().getBoolean("options.recipes.jerrys-armour")) {
			ItemStack helm = new ItemStack(Material.LEATHER_HELMET, 1);
			ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			ItemStack legs = new ItemStack(Material.LEATHER_LEGGINGS, 1);
			ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
			helm = armor(helm);
			chest = armor(chest);
			legs = armor(legs);
			boots = armor(boots);
			ShapedRecipe recipe1;
			recipe1 = new ShapedRecipe(helm);
			// The two-row helmet and boots shapes can sit in the top or bottom rows of the
			// crafting grid.
			recipe1 = recipe1.shape("aaa", "a a");
			recipe1.setIngredient('a', Material.SLIME_BALL);
			getServer().addRecipe(recipe1);
			ShapedRecipe recipe2;
			recipe2 = new ShapedRecipe(chest);
			recipe2 = recipe2.shape("a a", "aaa", "aaa");
			recipe2.setIngredient('a', Material.SLIME_BALL);
			getServer().addRecipe(recipe2);
			ShapedRecipe recipe3;
			recipe3 = new ShapedRecipe(legs);
			recipe3 = recipe3.shape("aaa", "a a", "a a");
			recipe3.setIngredient('a', Material.SLIME_BALL);
			getServer().addRecipe(recipe3);
			ShapedRecipe recipe4;
			recipe4 = new ShapedRecipe(boots);
			recipe4 = recipe4.shape("a a", "a a");
			recipe4.setIngredient('a', Material.SLIME_BALL);
			getServer().addRecipe(recipe4);
		}
	}

	public ItemStack armor(ItemStack itemStack) {
		// Dyes the piece lime and names it by type; the names must match those onCraft compares.
		// Any other type is returned unchanged. Each piece gets level 25 of three enchantments
		// through addUnsafeEnchantment, which ignores level limits and item fit.
		LeatherArmorMeta meta = (LeatherArmorMeta) itemStack.getItemMeta();
		meta.setColor(Color.LIME);
		if (itemStack.getType() == Material.LEATHER_HELMET) {
			meta.setDisplayName("Jerry's Cap");
		} else if (itemStack.getType() == Material.LEATHER_CHESTPLATE) {
			meta.setDisplayName("Jerry's Tunic");
		} else if (itemStack.getType() == Material.LEATHER_LEGGINGS) {
			meta.setDisplayName("Jerry's Leggings");
		} else if (itemStack.getType() == Material.LEATHER_BOOTS) {
			meta.setDisplayName("Jerry's Boots");
		} else
			return itemStack;
		// Meta is stored before enchanting, because storing the earlier meta afterwards would
		// replace the enchantments just added.
		itemStack.setItemMeta(meta);
		itemStack.addUnsafeEnchantment(Enchantment.DURABILITY, 25);
		itemStack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 25);
		itemStack.addUnsafeEnchantment(Enchantment.THORNS, 25);
		return itemStack;
	}

	public ItemStack sword(ItemStack itemStack) {
		// Names the sword with the text onCraft checks and adds five enchantments at level 10,
		// past the usual caps.
		ItemMeta meta = itemStack.getItemMeta();
		meta.setDisplayName("Jerry's Sword Of Epicness");
		itemStack.setItemMeta(meta);
		itemStack.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
		itemStack.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 10);
		itemStack.addUnsafeEnchantment(Enchantment.DAMAGE_ARTHROPODS, 10);
		itemStack.addUnsafeEnchantment(Enchantment.DAMAGE_UNDEAD, 10);
		itemStack.addUnsafeEnchantment(Enchantment.LOOT_BONUS_MOBS, 10);
		return itemStack;
	}

}
