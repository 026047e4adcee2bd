/*
 * Carries the player and the clicked item of a menu click to listeners, and lets a handler read
 * the button's display name and lore, open another Menu or close the player's inventory. The
 * static handler list is shared by all instances, as Bukkit expects of custom events.
 */
package com.dormerex.coltonjgriswold.menu;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * A player's click on a button of an open Menu.
 */
public class MenuInteractEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final ItemStack button;

    public MenuInteractEvent(Player player, ItemStack button) {
        this.player = player;
        this.button = button;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getButtonItem() {
        return button;
    }

    public String getButtonName() {
        return button.getItemMeta().getDisplayName();
    }

    public List<String> getButtonDescription() {
        return button.getItemMeta().getLore();
    }

    /** Opens another menu in place of this one. */
    public void openMenu(Menu menu) {
        // The other menu opens for its own player, who need not be the one who clicked.
        menu.openMenu();
    }

    public void closeMenu() {
        player.closeInventory();
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
