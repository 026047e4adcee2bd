/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ShapedRecipe;

/**
 * A plain flag; Bukkit's event inherits InventoryClickEvent, where cancelling means a DENY result.
 */
public class CraftItemEvent extends Event implements Cancellable {
    private final ShapedRecipe recipe;
    private final InventoryView view;
    private boolean cancelled;

    public CraftItemEvent(ShapedRecipe recipe, InventoryView view) {
        this.recipe = recipe;
        this.view = view;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }

    public InventoryView getView() {
        return view;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
