// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a player's own 36 slots, 0 to 8 the hotbar; the main hand holds slot 0.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    StandInPlayerInventory() {
        super("container.inventory", 36);
    }

    @Override
    public ItemStack getItemInMainHand() {
        // Always slot 0, where Bukkit follows the selected hotbar slot.
        return items[0] != null ? items[0] : new ItemStack(Material.AIR, 0);
    }
}
