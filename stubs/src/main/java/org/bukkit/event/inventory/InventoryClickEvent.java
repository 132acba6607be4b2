// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory top;
    private final Inventory clicked;
    private final ItemStack current;
    private boolean cancelled;

    /**
     * Takes the top and clicked inventories and the current item as given. Bukkit derives them
     * from the open view and the raw slot.
     */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory top, Inventory clicked, ItemStack current) {
        this.whoClicked = whoClicked;
        this.top = top;
        this.clicked = clicked;
        this.current = current;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public Inventory getInventory() {
        return top;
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
