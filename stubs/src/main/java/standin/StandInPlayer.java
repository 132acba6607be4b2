// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a player with a name, granted permissions, a location, an inventory and an open window.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    final Set<String> permissions = new HashSet<>();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private Location location;
    private StandInInventory open;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // Only nodes granted by the console's perm line count; Bukkit also grants nodes whose
        // default is true, and to operators those whose default is op.
        return permissions.contains(node);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * No InventoryOpenEvent fires and the returned view holds nothing, where Bukkit fires that
     * event, which can cancel the opening, and returns a view of both inventories.
     */
    @Override
    public InventoryView openInventory(Inventory window) {
        closeInventory();
        open = (StandInInventory) window;
        sendMessage("opened \"" + open.getName() + "\" (" + open.items.length + " slots)");
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            Inventory closing = open;
            open = null;
            server.fire(new InventoryCloseEvent(this));
            sendMessage("closed \"" + closing.getName() + "\"");
        }
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // No PlayerTeleportEvent fires and the result is always true, where Bukkit fires that
        // event and returns false when a handler cancels it.
        sendMessage("teleported to " + to.getWorld().getName() + " " + StandInServer.xyz(to));
        moveTo(to);
        return true;
    }

    /** Moves the player, firing PlayerChangedWorldEvent when the world changes. */
    void moveTo(Location to) {
        World from = getWorld();
        location = to.clone();
        if (from != to.getWorld()) {
            server.fire(new PlayerChangedWorldEvent(this));
        }
    }

    /**
     * Clicks a raw slot of the open view: below the window's size in the window, the rest in the
     * player's own inventory; "outside" clicks outside the window. A click left uncancelled takes
     * the item out of its slot.
     */
    void click(String slot) {
        StandInInventory clicked = null;
        int index = 0;
        if (!slot.equals("outside")) {
            index = Integer.parseInt(slot);
            clicked = open != null && index < open.items.length ? open : inventory;
            if (clicked == inventory && open != null) {
                index -= open.items.length;
            }
            if (index < 0 || index >= clicked.items.length) {
                throw new IllegalArgumentException("no slot " + slot + " in the open view");
            }
        }
        InventoryClickEvent event = new InventoryClickEvent(this, open != null ? open : inventory, clicked,
                clicked == null ? null : clicked.items[index]);
        server.fire(event);
        if (!event.isCancelled() && clicked != null) {
            clicked.items[index] = null;
        }
        sendMessage("click " + slot + (event.isCancelled() ? " cancelled" : " allowed"));
    }

    void show() {
        sendMessage("at " + getWorld().getName() + " " + StandInServer.xyz(location));
        if (open != null) {
            sendMessage("window \"" + open.getName() + "\"");
            open.print(server.out);
        }
        sendMessage("inventory");
        inventory.print(server.out);
    }
}
