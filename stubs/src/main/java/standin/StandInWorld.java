// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a world by name, and the items dropped in it.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final String name;
    final List<Item> drops = new ArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Item dropItem(Location location, final ItemStack item) {
        final Location at = location.clone();
        Item drop = new Item() {
            private int pickupDelay = 10;

            @Override
            public void setPickupDelay(int delay) {
                pickupDelay = delay;
            }

            @Override
            public String toString() {
                return item + " at " + StandInServer.xyz(at) + " pickup delay " + pickupDelay;
            }
        };
        // Bukkit spawns an item entity; this stub only records the drop.
        drops.add(drop);
        return drop;
    }
}
