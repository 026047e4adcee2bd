/*
 * Builds chest-style menus for Bukkit players. A SimpleGui holds an ordered list of pages and maps
 * each player to the page they are viewing. Each page keeps a fixed-size inventory with one button
 * per slot. Pages made by createPage must be added with addPages before open can show them,
 * because a page's index is its position in that list. Opening, closing and clicks are reported
 * through the plugin manager as the library's own events, and a page's click handler runs the
 * clicked button's action unless a listener cancelled the click event.
 */
package com.dormerex.coltonjgriswold.sga.api;

import com.dormerex.coltonjgriswold.sga.SimpleGuiApi;
import com.dormerex.coltonjgriswold.sga.api.events.SimpleGuiClickEvent;
import com.dormerex.coltonjgriswold.sga.api.events.SimpleGuiCloseEvent;
import com.dormerex.coltonjgriswold.sga.api.events.SimpleGuiOpenEvent;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleAction;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleButton;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleGuiPage;
import com.dormerex.coltonjgriswold.sga.api.gui.SimpleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SimpleGui implements Listener  {
	
	/**
	 * Keyed by the Player object. An entry means that player is viewing that page, and both
	 * onClose and each page's onClick read this map to decide whether an inventory event belongs
	 * to the gui.
	 */
	private Map<Player, ISimpleGuiPage> pageByPlayer;
	/**
	 * List order defines the indexes used by open, setPage, removePage and getIndex, so removing a
	 * page shifts every later page down by one.
	 */
	private List<ISimpleGuiPage> pages;
	
	public SimpleGui() {
		// Each SimpleGui registers itself as a listener under the plugin instance, so onClose
		// receives inventory close events for all players.
		Bukkit.getServer().getPluginManager().registerEvents(this, SimpleGuiApi.instance());
		pageByPlayer = new HashMap<Player, ISimpleGuiPage>();
		pages = new ArrayList<ISimpleGuiPage>();
	}
	
	/**
	 * The new page is not added to this gui. Until it is passed to addPages, its getIndex is -1
	 * and open cannot show it.
	 */
	public ISimpleGuiPage createPage(String title, int slots) {
		return new SimpleGuiPage(this, title, slots);
	}
	
	public void addPages(ISimpleGuiPage... pages) {
		// Pages already present, by equals, are skipped, so adding the same page twice keeps a
		// single entry at its first index.
		for(ISimpleGuiPage page : pages) {
			if(!this.pages.contains(page)) 
				this.pages.add(page);
		}
	}
	
	public List<ISimpleGuiPage> getPages() {
		// Returns the live list, so changes made through it alter page indexes directly.
		return pages;
	}
	
	public void setPage(SimpleGuiPage page, int number) {
		// An out-of-range index is ignored. This method only replaces an existing position and
		// never appends.
		if((number < 0) || (number >= pages.size()))
			return;
		pages.set(number, page);
	}
	
	public void removePage(int number) {
		if((number < 0) || (number >= pages.size()))
			return;
		pages.remove(number);
	}
	
	public void open(Player player, int page) {
		if((page < 0) || (page >= pages.size()))
			return;
		// When the player already views a page, the mapping is dropped before the inventory
		// closes. onClose then finds no mapping and fires no close event while switching pages.
		if(pageByPlayer.containsKey(player)) {
			pageByPlayer.remove(player);
			player.closeInventory();
		}
		// The mapping is set before the inventory is shown, so clicks are matched to the new page
		// from the start. The open event fires first, and its outcome is not checked.
		pageByPlayer.put(player, pages.get(page));
		SimpleGuiOpenEvent event = new SimpleGuiOpenEvent(this, player);
		Bukkit.getServer().getPluginManager().callEvent(event);
		player.openInventory(pages.get(page).getInventory());
	}
	
	public void openNext(Player player) {
		if(!pageByPlayer.containsKey(player))
			return;
		if(!pageByPlayer.get(player).hasNext())
			return;
		// Follows the current page's next link and opens that page by its list position. A linked
		// page that was never added through addPages has index -1, so nothing opens.
		open(player, pageByPlayer.get(player).getNext().getIndex());
	}
	
	public void openPrevious(Player player) {
		if(!pageByPlayer.containsKey(player))
			return;
		if(!pageByPlayer.get(player).hasPrevious())
			return;
		open(player, pageByPlayer.get(player).getPrevious().getIndex());
	}
	
	public void close(Player player) {
		if(pageByPlayer.containsKey(player)) {
			SimpleGuiCloseEvent event = new SimpleGuiCloseEvent(this, player);
			Bukkit.getServer().getPluginManager().callEvent(event);
			// Unmapped first, so onClose does not fire the close event a second time.
			pageByPlayer.remove(player);
			player.closeInventory();
		}		
	}
	
	public boolean hasGuiOpen(Player player) {
		return pageByPlayer.containsKey(player);
	}

	/**
	 * Runs at MONITOR priority, so it sees the close after all other listeners.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onClose(InventoryCloseEvent event) {
			
		// Only closing the player's mapped page counts as closing the gui. Closing another
		// inventory, as opening a page does, keeps the mapping.
		if(pageByPlayer.containsKey(event.getPlayer()) &&
				event.getInventory().equals(pageByPlayer.get(event.getPlayer()).getInventory())) {
			SimpleGuiCloseEvent close = new SimpleGuiCloseEvent(this, (Player) event.getPlayer());
			Bukkit.getServer().getPluginManager().callEvent(close);
			pageByPlayer.remove(event.getPlayer());
		}
			
	}
	
	
	/**
	 * One page: an inventory sized to whole rows, plus two arrays indexed by slot, holding the
	 * occupied flags and the buttons. Every page registers as its own listener, so each page
	 * receives every click and then filters for the page the clicker is mapped to.
	 */
	protected class SimpleGuiPage implements Listener, ISimpleGuiPage {
		
		private SimpleGui simpleGui;
		private Inventory inventory;
		private boolean[] occupied;
		private ISimpleButton[] buttons;
		
		/**
		 * One past the highest slot filled so far. getSimpleButton and updateSimpleButton reject
		 * slots at or above it, though slots below it may still be empty.
		 */
		private int buttonCount;
		private String title;
		
		private ISimpleGuiPage next, previous;
		
		protected SimpleGuiPage(SimpleGui gui, String title, int slots) {
			Bukkit.getServer().getPluginManager().registerEvents(this, SimpleGuiApi.instance());
			// Rounds up to whole rows of 9: 10 becomes 18, 0 becomes 9, and -3 becomes -3 + 12 =
			// 9. The cap below then limits pages to six rows, so 60 rounds to 63 and is cut to 54.
			if((slots % 9 != 0) || (slots <= 0)) {
				slots += 9 - (slots % 9);
			}
			if(slots > 54)
				slots = 54;
			boolean[] status = new boolean[slots];
			ISimpleButton[] buttons = new ISimpleButton[slots];
			Arrays.fill(status, false);
			this.simpleGui = gui;
			this.occupied = status;
			this.buttons = buttons;
			this.buttonCount = 0;
			this.title = title;
			// The title is stored as given but shown with & colour codes translated.
			this.inventory = Bukkit.createInventory(null, slots, ChatColor.translateAlternateColorCodes('&', title));
		}
		
		@Override
		public void openNext(Player player) {
			// Acts on the page the player currently views, which need not be this page.
			if(!simpleGui.pageByPlayer.containsKey(player))
				return;
			if(!simpleGui.pageByPlayer.get(player).hasNext())
				return;
			SimpleGui.this.open(player, simpleGui.pageByPlayer.get(player).getNext().getIndex());
		}
		
		@Override
		public void openPrevious(Player player) {
			if(!simpleGui.pageByPlayer.containsKey(player))
				return;
			if(!simpleGui.pageByPlayer.get(player).hasPrevious())
				return;
			SimpleGui.this.open(player, simpleGui.pageByPlayer.get(player).getPrevious().getIndex());
		}
		
		@Override
		public int getIndex() {
			// Position in the gui's page list, or -1 when the page was never added.
			return simpleGui.pages.indexOf(this);
		}
		
		@Override
		public ISimpleGuiPage getNext() {
			return this.next;
		}
		
		@Override
		public ISimpleGuiPage getPrevious() {
			return this.previous;
		}
		
		@Override
		public void setNext(ISimpleGuiPage page) {
			this.next = page;
		}
		
		@Override
		public void setPrevious(ISimpleGuiPage page) {
			this.previous = page;
		}
		
		@Override
		public boolean hasNext() {
			if(this.next != null)
				return true;
			return false;
		}
		
		@Override
		public boolean hasPrevious() {
			if(this.previous != null)
				return true;
			return false;
		}
		
		@Override
		public void addSimpleButton(Material material, String name, List<String> lore, ISimpleAction action) {				
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> coloredLore = new ArrayList<String>();
			lore.forEach(line -> coloredLore.add(ChatColor.translateAlternateColorCodes('&', line)));
			meta.setLore(coloredLore);
			item.setItemMeta(meta);
			addItem(item, action);
		}
		
		@Override
		public void addSimpleButton(Material material, ItemMeta meta, ISimpleAction action) {
			ItemStack item = new ItemStack(material);
			// A null meta falls back to the fresh item's default meta.
			if(meta == null)
				meta = item.getItemMeta();
			item.setItemMeta(meta);
			addItem(item, action);
		}
		
		@Override
		public void addSimpleButton(Material material, String name, ISimpleAction action) {
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
			addItem(item, action);
		}
		
		@Override
		public void addSimpleButton(ItemStack item, ISimpleAction action) {
			addItem(item, action);
		}
		
		@Override
		public void updateSimpleButton(int slot, Material material) {
			// Builds a new item of the given material that carries the old item's meta, so the
			// name and lore survive the change of material.
			if((slot >= buttonCount) || (slot < 0))
				return;
			
			ISimpleButton button = buttons[slot];
			ItemMeta meta = button.getItem().getItemMeta();
			ItemStack item = new ItemStack(material);
			item.setItemMeta(meta);
			button.setItem(item);
			buttons[slot] = button;
			refresh();
		}
		
		@Override
		public void updateSimpleButton(int slot, String name) {
			if((slot >= buttonCount) || (slot < 0))
				return;
			
			ISimpleButton button = buttons[slot];
			ItemStack item = button.getItem();
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
			button.setItem(item);
			buttons[slot] = button;
			refresh();
		}
		
		@Override
		public void updateSimpleButton(int slot, ItemMeta meta) {
			if((slot >= buttonCount) || (slot < 0))
				return;
			
			ISimpleButton button = buttons[slot];
			ItemStack item = button.getItem();
			item.setItemMeta(meta);
			button.setItem(item);
			buttons[slot] = button;
			refresh();
		}
		
		@Override
		public void updateSimpleButton(int slot, ISimpleAction action) {
			if((slot >= buttonCount) || (slot < 0))
				return;
			
			ISimpleButton button = buttons[slot];
			// Only the action changes here; refresh redraws the whole page regardless.
			button.setAction(action);
			buttons[slot] = button;
			refresh();
		}
		
		@Override
		public void setSimpleButton(Material material, int slot, String name, List<String> lore, ISimpleAction action) {				
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> coloredLore = new ArrayList<String>();
			lore.forEach(line -> coloredLore.add(ChatColor.translateAlternateColorCodes('&', line)));
			meta.setLore(coloredLore);
			item.setItemMeta(meta);
			if(occupied[slot]) {
				buttons[slot].setItem(item);
			} else {
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
			}
			// Raising buttonCount to slot + 1 makes the slot reachable through getSimpleButton.
			// For example, setting slot 20 on a page whose highest slot was 4 moves buttonCount
			// from 5 to 21.
			buttonCount = Math.max(buttonCount, Math.min(slot + 1, 54));
			refresh();
		}
		
		@Override
		public void setSimpleButton(Material material, int slot, ItemMeta meta, ISimpleAction action) {
			ItemStack item = new ItemStack(material);
			if(meta == null)
				meta = item.getItemMeta();
			item.setItemMeta(meta);
			if(occupied[slot]) {
				buttons[slot].setItem(item);
			} else {
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
			}
			buttonCount = Math.max(buttonCount, Math.min(slot + 1, 54));
			refresh();
		}
		
		@Override
		public void setSimpleButton(Material material, int slot, String name, ISimpleAction action) {
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
			if(occupied[slot]) {
				buttons[slot].setItem(item);
			} else {
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
			}
			buttonCount = Math.max(buttonCount, Math.min(slot + 1, 54));
			refresh();
		}
		
		@Override
		public void setSimpleButton(ItemStack item, int slot, ISimpleAction action) {
			if(occupied[slot]) {
				buttons[slot].setItem(item);
			} else {
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
			}
			buttonCount = Math.max(buttonCount, Math.min(slot + 1, 54));
			refresh();
		}
		
		@Override
		public ISimpleButton getSimpleButton(int slot) {
			// Returns null both outside the range below buttonCount and for empty slots inside it.
			if((slot >= buttonCount) || (slot < 0))
				return null;
			
			return buttons[slot];
		}
		
		@Override
		public Inventory getInventory() {
			return inventory;
		}
		
		@Override
		public String getTitle() {
			return title;
		}
		
		@Override
		public SimpleGui getSimpleGui() {
			return simpleGui;
		}
		
		@Override
		public void refresh() {
			// Clears the inventory, then redraws every occupied slot from the buttons array at
			// each button's own slot, so edits made to buttons become visible.
			inventory.clear();
			for(int i = 0; i < occupied.length; ++i) {
				if(occupied[i]) {
					inventory.setItem(buttons[i].getSlot(), buttons[i].getItem());
				}
			}
		}
		
		private void addItem(ItemStack item, ISimpleAction action) {
			// Searches from slot 0 for the first free slot and puts the item there. buttonCount
			// stays one past the highest used slot. A page with every slot occupied takes no more.
			int slot = 0;
			while((slot < occupied.length) && occupied[slot]) {
				slot++;
			}
			if(slot == occupied.length)
				return;
			// Writes the item straight into the inventory instead of calling refresh, so other
			// slots are left as they are.
			inventory.setItem(slot, item);
			buttons[slot] = new SimpleButton(this, slot, item, action);
			occupied[slot] = true;
			buttonCount = Math.max(buttonCount, slot + 1);
		}
		
		@Override
		@EventHandler(ignoreCancelled = true)
		public void onClick(InventoryClickEvent event) {	
			// Reacts only when the clicker's mapped page is this page. Raw slots count from the
			// top inventory, so clicks in the player's own inventory fall at or beyond buttonCount
			// and find no button.
			if(simpleGui.pageByPlayer.containsKey(event.getWhoClicked())) {
				ISimpleGuiPage page = simpleGui.pageByPlayer.get(event.getWhoClicked());
				if(this.equals(page)) {
					if(page.getSimpleButton(event.getRawSlot()) != null) {
						SimpleGuiClickEvent interact = new SimpleGuiClickEvent(simpleGui, (Player) 
								event.getWhoClicked(), page.getSimpleButton(event.getRawSlot()), event.getClick());
						
						// A listener that cancels this event stops the button's action from
						// running.
						Bukkit.getServer().getPluginManager().callEvent(interact);
						if(!interact.isCancelled()) {
							if(page.getSimpleButton(event.getRawSlot()).getAction() != null) {
								ISimpleButton button = page.getSimpleButton(event.getRawSlot());
								button.getAction().run((Player) event.getWhoClicked(), event.getClick(), button.getSlot());
							}
						}							
					}
					// Any click while this page is open is denied, on a button or not, so items
					// cannot be taken from or placed into the menu.
					event.setResult(Event.Result.DENY);
				}
			}
		}
	}
	
}
