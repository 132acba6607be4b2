// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a chest window, or a player's own inventory.
package standin;

import java.io.PrintStream;
import java.util.HashMap;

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

    /** The stack in that slot, or null when the slot is empty or holds air. */
    @Override
    public ItemStack getItem(int index) {
        return items[index] == null || items[index].getType() == Material.AIR ? null : items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Puts each item into the first empty slot (it stacks onto no other); what finds none is given back by its place. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            int empty = 0;
            while (empty < items.length && getItem(empty) != null) {
                empty++;
            }
            if (empty < items.length) {
                items[empty] = added[i];
            } else {
                left.put(i, added[i]);
            }
        }
        return left;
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
            if (getItem(i) != null) {
                out.println("  " + i + ": " + items[i]);
            }
        }
    }
}
