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

/**
 * Class that represents a paged Gui. Pages can be added if more button space is needed.
 *
 */
public class SimpleGui implements Listener {
	
	private Map<Player, ISimpleGuiPage> openPages; //The pages of which each player has open
	private List<ISimpleGuiPage> pages; //The pages in this Gui, can contain repeated and null elements
	
	/**
	 * Constructor for SimpleGui.
	 * 
	 */
	public SimpleGui() {
		
		// The plugin must be enabled before any SimpleGui is built, since instance() returns null
		// until onEnable runs.
		Bukkit.getServer().getPluginManager().registerEvents(this, SimpleGuiApi.instance());
		
		openPages = new HashMap<Player, ISimpleGuiPage>();
		pages = new ArrayList<ISimpleGuiPage>();
		
		return;
		
	}
	
	/**
	 * Creates a new ISimpleGuiPage belonging to this SimpleGui.
	 * 
	 * @param title the title of this page, supports colour codes in text.
	 * @param slots the amount of slots, should be multiple of 9 and no larger than 54.
	 * @return the page created.
	 */
	public ISimpleGuiPage createPage(String title, int slots) {
		
		// The page is not added to this Gui; pass it to addPages before open can reach it by
		// index.
		return new SimpleGuiPage(this, title, slots);
		
	}
	
	/**
	 * Adds a new set of pages and buttons to this SimpleGui.
	 * 
	 * @param pages the pages to add, can be more than one, will not add same instance multiple times.
	 */
	public void addPages(ISimpleGuiPage... pages) {
		
		// contains uses equals, so a page already in the list is skipped, whether it was added
		// here or by setPage.
		for(ISimpleGuiPage page : pages) if(!this.pages.contains(page)) this.pages.add(page);
		
	}
	
	/**
	 * Returns a List of IGuiPages of all of the pages that this SimpleGui contains.
	 * 
	 * @return the List describe above, cannot be null.
	 */
	public List<ISimpleGuiPage> getPages() {
		
		// This is the live list, so changes made by callers alter this Gui's page order and the
		// indices used by open.
		return pages;
		
	}
	
	/**
	 * Sets the page at the index number to the one inputted, if the index exists.
	 * 
	 * @param page the page to put.
	 * @param number the index to put it at.
	 */
	public void setPage(SimpleGuiPage page, int number) {
		
		// This only replaces an existing index and never grows the list, so the same page can end
		// up at several indices.
		if(number < 0 || number >= pages.size()) return;
		
		pages.set(number, page);
		
	}
	
	/**
	 * Removes the page at the index number, if the index exists.
	 * 
	 * @param number the index of the page to remove.
	 */
	public void removePage(int number) {
		
		// Later pages shift down by one, so indices held elsewhere move. Players who have the
		// removed page open stay mapped to it.
		if(number < 0 || number >= pages.size()) return;
		
		pages.remove(number);
		
	}
	
	/**
	 * Opens an ISimpleGuiPage inside of this SimpleGui to a Player.
	 * 
	 * As long as the index exists inside this SimpleGui, the Player will be associated with the Page opened,
	 * and a SimpleGuiOpenEvent will be fired before opening the Inventory.
	 * 
	 * @param player the player to open the Page to.
	 * @param page the index of the page to open to the Player.
	 */
	public void open(Player player, int page) {
		
		// An out-of-range index returns before any event fires or any mapping changes.
		if(page < 0 || page >= pages.size()) return;
		
		// The player is mapped before the open event fires, so its listeners already see
		// hasGuiOpen as true.
		openPages.put(player, pages.get(page));
		
		SimpleGuiOpenEvent event = new SimpleGuiOpenEvent(this, player);
		Bukkit.getServer().getPluginManager().callEvent(event);
		
		player.openInventory(pages.get(page).getInventory());
		
	}
	
	/**
	 * Closes the gui for a player. 
	 * 
	 * If the player does not have an open gui from this SimpleGui, nothing happens.
	 * 
	 * @param player the player to close the gui for.
	 */
	public void close(Player player) {
		
		if(!openPages.containsKey(player)) return;
		
		// The player is unmapped before closeInventory, so onClose does not fire the close event a
		// second time.
		SimpleGuiCloseEvent event = new SimpleGuiCloseEvent(this, player);
		Bukkit.getServer().getPluginManager().callEvent(event);
		
		openPages.remove(player);
		player.closeInventory();
		
	}
	
	/**
	 * Returns true if the player has an open gui from this SimpleGui.
	 * 
	 * @param player the player to check.
	 * @return true if the player has open gui from this SimpleGui, false otherwise.
	 */
	public boolean hasGuiOpen(Player player) {
		
		return openPages.containsKey(player);
		
	}
	
	/*
	 *Listens for the closing of the inventory. This event must be used, even if it is out of the scope of this SimpleGui,
	 *so it can be determined whether a Player no longer has an open page of this SimpleGui.
	 */
	@EventHandler(priority=EventPriority.MONITOR) 
	public void onClose(InventoryCloseEvent event) {
		
		// Acts only for players mapped to this Gui, and only when the inventory closed is their
		// mapped page. A switch to another page, which closes the old one, therefore keeps the
		// mapping.
		if(!openPages.containsKey(event.getPlayer()) || !event.getInventory().equals(openPages.get(event.getPlayer()).getInventory())) return;
		SimpleGuiCloseEvent close = new SimpleGuiCloseEvent(this, (Player) event.getPlayer());
		Bukkit.getServer().getPluginManager().callEvent(close);
		openPages.remove(event.getPlayer());
		
	}
	
	/**
	 * Class that represents a page in the SimpleGui.
	 */
	protected class SimpleGuiPage implements Listener, ISimpleGuiPage {
		
		private SimpleGui gui; //The SimpleGui this page belongs to
		private Inventory inventory; //The inventory of the page
		private boolean[] occupied; //The slots for buttons on this page
		private ISimpleButton[] buttons; //The buttons on this page
		private int size; //Position tracker used when placing buttons
		private String title; //The title of the page
		
		/**
		 * Constructor for SimpleGuiPage.
		 * 
		 * @param gui the SimpleGui this page will belong to.
		 * @param title the title of this page, supports colour codes in text.
		 * @param slots the amount of slots, should be multiple of 9 and no larger than 54.
		 */
		protected SimpleGuiPage(SimpleGui gui, String title, int slots) {
			
			// Each page listens for clicks itself, so every page receives every click and onClick
			// filters out the ones that are not its own.
			Bukkit.getServer().getPluginManager().registerEvents(this, SimpleGuiApi.instance());
			
			// Rounds up to the next multiple of 9. For example, 10 gives 10 + (9 - 1) = 18, and 0
			// gives 9.
			if(slots % 9 != 0 || slots <= 0) slots += (9 - slots % 9);
			// Caps at 54. For example, 60 first rounds up to 63 and is then cut to 54.
			if(slots > 54) slots = 54;
			
			boolean status[] = new boolean[slots];
			ISimpleButton[] buttons = new ISimpleButton[slots];
			
			Arrays.fill(status, false);
			
			this.gui = gui;
			this.occupied = status;
			this.buttons = buttons;
			this.size = 0;
			this.title = title;
			
			// The field keeps the raw title; only the inventory's title has its & colour codes
			// translated.
			this.inventory = Bukkit.createInventory(null, slots, ChatColor.translateAlternateColorCodes('&', title));
			
			return;
			
		}
		
		/**
		 * indexOf finds the first position of this page. That gives the lowest index when the page
		 * is repeated and -1 once it is removed.
		 */
		@Override
		public int getIndex() {
			
			return gui.getPages().indexOf(this);
			
		}
		
		/**
		 * & codes are translated in the name and in each lore line. lore must not be null, since
		 * forEach is called on it.
		 */
		@Override
		public void addSimpleButton(Material material, String name, List<String> lore, ISimpleAction action) {
			
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> colouredLore = new ArrayList<String>();
			lore.forEach(l -> colouredLore.add(ChatColor.translateAlternateColorCodes('&', l)));
			meta.setLore(colouredLore);
					
			item.setItemMeta(meta);
			this.addItem(item, action);
			
		}

		/**
		 * A null meta falls back to the material's default meta.
		 */
		@Override
		public void addSimpleButton(Material material, ItemMeta meta, ISimpleAction action) {
			
			ItemStack item = new ItemStack(material);
			if(meta == null) meta = item.getItemMeta();
			
			item.setItemMeta(meta);
			this.addItem(item, action);
			
		}

		@Override
		public void addSimpleButton(Material material, String name, ISimpleAction action) {
			
			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
			this.addItem(item, action);
			
		}

		/**
		 * The item is used as given, with no colour code translation.
		 */
		@Override
		public void addSimpleButton(ItemStack item, ISimpleAction action) {
			
			this.addItem(item, action);
			
		}

		/**
		 * If the slot already holds a button, only its item is replaced and its original action is
		 * kept. The slot must be within the page size, or the array access throws.
		 */
		@Override
		public void setSimpleButton(Material material, int slot, String name, List<String> lore, ISimpleAction action) {

			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> colouredLore = new ArrayList<String>();
			lore.forEach(l -> colouredLore.add(ChatColor.translateAlternateColorCodes('&', l)));
			meta.setLore(colouredLore);
			item.setItemMeta(meta);
			
			if(occupied[slot]) {
				
				buttons[slot].setItem(item);
				
			}
			else {

				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
				
			}
			
			// size only records the highest slot set so far; addItem resets it to zero before it
			// picks a slot.
			size = Math.max(size, Math.min(slot, 54));
			// Redraws the whole page so that the changed button shows.
			this.refresh();
			
			return;
			
		}

		/**
		 * Same rules as the lore variant: an existing button keeps its action.
		 */
		@Override
		public void setSimpleButton(Material material, int slot, ItemMeta meta, ISimpleAction action) {

			ItemStack item = new ItemStack(material);
			if(meta == null) meta = item.getItemMeta();
			item.setItemMeta(meta);
			
			if(occupied[slot]) {
				
				buttons[slot].setItem(item);
				
			}
			else {

				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
				
			}
			
			size = Math.max(size, Math.min(slot, 54));
			this.refresh();
			
			return;
			
		}

		@Override
		public void setSimpleButton(Material material, int slot, String name, ISimpleAction action) {

			ItemStack item = new ItemStack(material);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
			
			if(occupied[slot]) {
				
				buttons[slot].setItem(item);
				
			}
			else {
				
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
				
			}
			
			size = Math.max(size, Math.min(slot, 54));
			this.refresh();
			
			return;
			
		}

		/**
		 * Same rules as the other setters, and the item is used without colour translation.
		 */
		@Override
		public void setSimpleButton(ItemStack item, int slot, ISimpleAction action) {

			if(occupied[slot]) buttons[slot].setItem(item);
			else {
				
				buttons[slot] = new SimpleButton(this, slot, item, action);
				occupied[slot] = true;
				
			}
			
			size = Math.max(size, Math.min(slot, 54));
			this.refresh();
			
			return;
			
		}

		/**
		 * Raw slots beyond this page, such as those in the player's own inventory, return null
		 * instead of throwing.
		 */
		@Override
		public ISimpleButton getSimpleButton(int slot) {

			if(slot >= buttons.length || slot < 0) return null;
			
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
			
			return gui;
			
		}

		/**
		 * Clears the inventory and redraws it from the button arrays, so any item that no button
		 * backs is dropped.
		 */
		@Override
		public void refresh() {

			inventory.clear();
			
			for(int i = 0; i < occupied.length; i++) {
				
				// Each button is placed at the slot it reports, not at the loop index.
				if(occupied[i]) inventory.setItem(buttons[i].getSlot(), buttons[i].getItem());
				
			}
			
			return;
			
		}
		
		//Adds a new ItemStack to the next free space in the inventory.
		private void addItem(ItemStack item, ISimpleAction action) {
			
			// Scans from slot 0 for the first free slot, so gaps are filled first. A full page
			// takes no more.
			size = 0;
			while(size < occupied.length && occupied[size]) size++;
			if(size == occupied.length) return;
			
			// The item goes to the button's own slot, where refresh also redraws it.
			inventory.setItem(size, item);
			buttons[size] = new SimpleButton(this, size, item, action);
			occupied[size] = true;
			size++;
			
		}
		
		//Listens for interaction with the page.
		@Override
		@EventHandler(ignoreCancelled=true) 
		public void onClick(InventoryClickEvent event) {
			
			// Drops clicks from players whose mapped page is not this page.
			if(!gui.openPages.containsKey(event.getWhoClicked())) return;

			ISimpleGuiPage page = gui.openPages.get(event.getWhoClicked());
			
			if(!this.equals(page)) return;
			
			// Raw slots number the top inventory first, so a click in the player's own inventory
			// finds no button.
			if(page.getSimpleButton(event.getRawSlot()) != null) {
				
				SimpleGuiClickEvent interact = new SimpleGuiClickEvent(gui, (Player) event.getWhoClicked(), 
						page.getSimpleButton(event.getRawSlot()), event.getClick());
				Bukkit.getServer().getPluginManager().callEvent(interact);
				
				// The action runs only if no listener cancelled the click event. The button is
				// looked up again so that any change a listener made to the slot takes effect.
				if(!interact.isCancelled() && page.getSimpleButton(event.getRawSlot()).getAction() != null) 
					page.getSimpleButton(event.getRawSlot()).getAction().run(event.getClick());
				
			}
			
			// Every click is denied while this page is open, whether or not it hit a button, so
			// items cannot be moved into or out of either inventory.
			event.setResult(Event.Result.DENY);
			
			return;
			
		}
		
	}

}
