// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a chest window, or a player's own inventory.
package standin;

import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final String name;
    final ItemStack[] items;

    StandInInventory(String name, int size) {
        this.name = name;
        items = new ItemStack[size];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public boolean contains(ItemStack item) {
        for (ItemStack held : items) {
            if (held != null && held.equals(item)) {
                return true;
            }
        }
        return false;
    }

    void print(PrintStream out) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() != Material.AIR) {
                out.println("  " + i + ": " + items[i]);
            }
        }
    }
}
