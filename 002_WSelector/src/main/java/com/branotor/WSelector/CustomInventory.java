package com.branotor.WSelector;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Builds the selector and reference GUIs for a player from the plugin config; each call creates a
 * fresh inventory, so placeholders reflect the moment it is opened.
 */
public class CustomInventory implements Listener {
    Plugin plugin = MainInventory.getPlugin(MainInventory.class);
    public CustomInventory() {
    }

    /**
     * Replaces %onlineplayers% with the server-wide count, for example "Online: %onlineplayers%"
     * becomes "Online: 12" with 12 players connected.
     */
    public String serverPlaceHolders(String s) {
        if (s.contains("%onlineplayers%")) {
            String onlinePlayersString = Integer.toString(Bukkit.getOnlinePlayers().size());
            s = s.replace("%onlineplayers%", onlinePlayersString);

        }
        return s;
    }

    /**
     * Counts only players whose current world name equals w exactly; if w is null no player
     * matches and the count is 0.
     */
    public String worldPlaceHolders(String s, String w) {
        if (s.contains("%worldonlineplayers%")) {
            int worldOnlinePlayers = 0;
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.getWorld().getName().equals(w)) {
                    worldOnlinePlayers++;
                }
            }
            // replaceAll treats the first argument as a regex, which is fine here because the
            // placeholder holds no special characters.
            s = s.replaceAll("%worldonlineplayers%", Integer.toString(worldOnlinePlayers));

            return s;
        }
        return s;
    }

    public String playerPlaceHolders(String s, Player p) {
       if (s.contains("%playername%")) {
          s = s.replace("%playername%", p.getDisplayName());
       }
        return s;
    }

    public void newGeneralInventory(Player player) {
        String InventoryName = plugin.getConfig().getString("general.inventory-name");
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
        int slots = plugin.getConfig().getInt("general.inventory-slots");

        // Only the six sizes a chest inventory accepts pass; any other value, including 0 when the
        // key is missing, stops before an inventory is created.
        if (slots != 9 && slots != 18 && slots != 27 && slots != 36 && slots != 45 && slots != 54) {
            player.sendMessage(ChatColor.DARK_RED + "The amount of slots specified in the config needs to be a multiple of 9 with a maximum of 54! If you are not an administrator, contact one!");
            return;
        }
        Inventory i = plugin.getServer().createInventory(null, slots, InventoryName);

        Material MaterialEmpty; //creating the item used for empty slots
        // getMaterial needs the exact enum name; an unknown name falls back to AIR, as slot items
        // below do.
        MaterialEmpty = Material.getMaterial(plugin.getConfig().getString("Slots.replacement.item"));
        if (MaterialEmpty == null)
            MaterialEmpty = Material.AIR;
        String NameEmpty = plugin.getConfig().getString("Slots.replacement.name");
        if (NameEmpty.contains("&"))
            NameEmpty = ChatColor.translateAlternateColorCodes('&', NameEmpty);
        int AmountSlotEmpty = plugin.getConfig().getInt("Slots.replacement.amount");
        int DataSlotEmpty = plugin.getConfig().getInt("Slots.replacement.damage-value");

        //Setting the filler slot item
        ItemStack empty = new ItemStack(MaterialEmpty, AmountSlotEmpty, (byte)DataSlotEmpty);
        ItemMeta emptyMeta = empty.getItemMeta();

        // Air has no item meta to decorate, so lore, name and glow are skipped for it.
        if (MaterialEmpty.equals(Material.AIR)) ;//Don't do this is we have air
        else
        {
            List<String> lore = plugin.getConfig().getStringList("Slots.replacement.lore");
            if (lore != null) {
                emptyMeta.setLore(lore);
            }

            emptyMeta.setDisplayName(NameEmpty);

            // Adds an enchantment only for the glint and hides it from the tooltip.
            if (plugin.getConfig().getBoolean("Slots.replacement.glowing")) {
                emptyMeta.addEnchant(Enchantment.DURABILITY, 1, true);
                emptyMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
        }
        empty.setItemMeta(emptyMeta);
        //Finished creating the item used for slots without item.

        //Start of a huge for loop to create each slot with their item, name, lore an amount specified in the config
        slots++;
        // After slots was incremented, a runs 1 to slots inclusive, matching the config keys
        // slot-1 and up, while setItem uses a - 1 for the zero-based index.
        for (int a = 1;a <slots;a++) {
            Material MaterialSlot;
            String NameSlot;

            MaterialSlot = Material.getMaterial(plugin.getConfig().getString("Slots.slot-" + a + ".item"));
            // Missing or unknown materials become AIR so the slot renders empty instead of
            // failing.
            if (MaterialSlot == null) {
                MaterialSlot = Material.AIR;
            }
            NameSlot = plugin.getConfig().getString("Slots.slot-" + a + ".name");
            if (NameSlot == null) {
                // The "empty" marker only suppresses the debug message; it is also shown as the
                // display name on non-air items with no configured name.
                NameSlot = "empty";
            }

            if (plugin.getConfig().getBoolean("debug")) {
                if (!NameSlot.equals("empty")) {
                    if (MaterialSlot.equals(Material.AIR)) ;
                    else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"Slot " + a + " " + NameSlot));
                    }
                }
            }
            if (NameSlot.contains("&"))
                NameSlot = ChatColor.translateAlternateColorCodes('&', NameSlot);

            //Creating the slot
            int AmountSlot = plugin.getConfig().getInt("Slots.slot-" + a + ".amount");
            int DataSlot = plugin.getConfig().getInt("Slots.slot-" + a + ".damage-value");

            // The teleport destination feeds %worldonlineplayers%; a slot without one reports 0
            // for that placeholder.
            String w = plugin.getConfig().getString("Slots.slot-" + a + ".teleport.destination");

            ItemStack slot = new ItemStack(Material.AIR, 1); //needed to be modified if the item has additional values (skull, heads, particular wool colors, etc).

            // The damage value is cast to byte, so values above 127 wrap around, for example 200
            // becomes -56.
            slot = new ItemStack(MaterialSlot, AmountSlot, (byte)DataSlot);

            ItemMeta slotMeta = slot.getItemMeta();

            if (MaterialSlot.equals(Material.AIR)) ;//Don't do this is we have air
            else
            {
                List<String> lore = plugin.getConfig().getStringList("Slots.slot-"+a+".lore");
                if (lore != null) {
                    List<String> coloredLore = new ArrayList<>();
                    // Placeholders resolve before colour codes are translated, so '&' codes inside
                    // a substituted player name are also turned into colours.
                    for (String s : lore) {
                        s = serverPlaceHolders(s);
                        s = worldPlaceHolders(s, w);
                        s = playerPlaceHolders(s, player);
                        coloredLore.add(ChatColor.translateAlternateColorCodes('&', s));
                    }
                    slotMeta.setLore(coloredLore);
                }
                slotMeta.setDisplayName(NameSlot);

                if (plugin.getConfig().getBoolean("Slots.slot-" + a + ".glowing")) {
                    slotMeta.addEnchant(Enchantment.DURABILITY, 1, true);
                    slotMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
            }

            slot.setItemMeta(slotMeta);

            // A player without the per-slot permission sees the filler item in that position, and
            // the slot's configured item is never shown.
            if (player.hasPermission("worldselector.slot." + a)) {
                i.setItem(a -1, slot);
            }
            else {
                i.setItem(a -1, empty);
            }
        }
        player.openInventory(i);
    }

    public void newReferenceInventory(Player player) {
        String InventoryName = "&2Slot Reference";
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
        int slots = 54;
        Inventory i = plugin.getServer().createInventory(null, slots, InventoryName);

        // Each wool stack's amount equals its slot number, so the stack size reads as the number
        // used in the config (slot-1 to slot-54).
        for (int a = 1;a <55;a++) {
            //Creating the slot
            int AmountSlot = a;

            ItemStack slot = new ItemStack(Material.AIR, 1); //needed to be modified if the item has additional values (skull, heads, particular wool colors, etc).
            // Data value 14 is passed as the wool variant for every reference slot.
            slot = new ItemStack(Material.WOOL, AmountSlot, (short) 14);

            ItemMeta slotMeta = slot.getItemMeta();

            slotMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Slot " + Integer.toString(a));
            slot.setItemMeta(slotMeta);
            i.setItem(a -1, slot);
        }
        player.openInventory(i);
    }
}
