// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
}
