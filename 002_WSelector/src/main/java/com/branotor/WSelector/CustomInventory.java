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
    public String serverPlaceHolders(String text) {
        if (text.contains("%onlineplayers%")) {
            String onlinePlayersString = Integer.toString(Bukkit.getOnlinePlayers().size());
            text = text.replace("%onlineplayers%", onlinePlayersString);

        }
        return text;
    }

    /**
     * Counts only players whose current world name equals worldname exactly; if it is null no
     * player matches and the count is 0.
     */
    public String worldPlaceHolders(String text, String worldname) {
        if (text.contains("%worldonlineplayers%")) {
            int worldOnlinePlayers = 0;
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.getWorld().getName().equals(worldname)) {
                    worldOnlinePlayers++;
                }
            }
            // replaceAll treats the first argument as a regex, which is fine here because the
            // placeholder holds no special characters.
            text = text.replaceAll("%worldonlineplayers%", Integer.toString(worldOnlinePlayers));

            return text;
        }
        return text;
    }

    public String playerPlaceHolders(String text, Player p) {
       if (text.contains("%playername%")) {
          text = text.replace("%playername%", p.getDisplayName());
       }
        return text;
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
        Inventory inv = plugin.getServer().createInventory(null, slots, InventoryName);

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
        // After slots was incremented, slotNumber runs from 1 to the configured count, matching the
        // config keys slot-1 and up, while setItem uses slotNumber - 1 for the zero-based index.
        for (int slotNumber = 1;slotNumber <slots;slotNumber++) {
            Material MaterialSlot;
            String NameSlot;

            MaterialSlot = Material.getMaterial(plugin.getConfig().getString("Slots.slot-" + slotNumber + ".item"));
            // Missing or unknown materials become AIR so the slot renders empty instead of
            // failing.
            if (MaterialSlot == null) {
                MaterialSlot = Material.AIR;
            }
            NameSlot = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".name");
            if (NameSlot == null) {
                // The "empty" marker only suppresses the debug message; it is also shown as the
                // display name on non-air items with no configured name.
                NameSlot = "empty";
            }

            if (plugin.getConfig().getBoolean("debug")) {
                if (!NameSlot.equals("empty")) {
                    if (MaterialSlot.equals(Material.AIR)) ;
                    else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"Slot " + slotNumber + " " + NameSlot));
                    }
                }
            }
            if (NameSlot.contains("&"))
                NameSlot = ChatColor.translateAlternateColorCodes('&', NameSlot);

            //Creating the slot
            int AmountSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".amount");
            int DataSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".damage-value");

            // The teleport destination feeds %worldonlineplayers%; a slot without one reports 0
            // for that placeholder.
            String worldname = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".teleport.destination");

            // The damage value is cast to byte, so values above 127 wrap around, for example 200
            // becomes -56.
            ItemStack slot = new ItemStack(MaterialSlot, AmountSlot, (byte)DataSlot); //needed to be modified if the item has additional values (skull, heads, particular wool colors, etc).

            ItemMeta slotMeta = slot.getItemMeta();

            if (MaterialSlot.equals(Material.AIR)) ;//Don't do this is we have air
            else
            {
                List<String> lore = plugin.getConfig().getStringList("Slots.slot-"+slotNumber+".lore");
                if (lore != null) {
                    List<String> coloredLore = new ArrayList<>();
                    // Placeholders resolve before colour codes are translated, so '&' codes inside
                    // a substituted player name are also turned into colours.
                    for (String line : lore) {
                        line = serverPlaceHolders(line);
                        line = worldPlaceHolders(line, worldname);
                        line = playerPlaceHolders(line, player);
                        coloredLore.add(ChatColor.translateAlternateColorCodes('&', line));
                    }
                    slotMeta.setLore(coloredLore);
                }
                slotMeta.setDisplayName(NameSlot);

                if (plugin.getConfig().getBoolean("Slots.slot-" + slotNumber + ".glowing")) {
                    slotMeta.addEnchant(Enchantment.DURABILITY, 1, true);
                    slotMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
            }

            slot.setItemMeta(slotMeta);

            // A player without the per-slot permission sees the filler item in that position, and
            // the slot's configured item is never shown.
            if (player.hasPermission("worldselector.slot." + slotNumber)) {
                inv.setItem(slotNumber -1, slot);
            }
            else {
                inv.setItem(slotNumber -1, empty);
            }
        }
        player.openInventory(inv);
    }

    public void newReferenceInventory(Player player) {
        String InventoryName = "&2Slot Reference";
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
        int slots = 54;
        Inventory inv = plugin.getServer().createInventory(null, slots, InventoryName);

        // Each wool stack's amount equals its slot number, so the stack size reads as the number
        // used in the config (slot-1 to slot-54).
        for (int slotNumber = 1;slotNumber <= slots;slotNumber++) {
            //Creating the slot
            int AmountSlot = slotNumber;

            // Data value 14 is passed as the wool variant for every reference slot.
            ItemStack slot = new ItemStack(Material.WOOL, AmountSlot, (short) 14); //needed to be modified if the item has additional values (skull, heads, particular wool colors, etc).

            ItemMeta slotMeta = slot.getItemMeta();

            slotMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Slot " + Integer.toString(slotNumber));
            slot.setItemMeta(slotMeta);
            inv.setItem(slotNumber -1, slot);
        }
        player.openInventory(inv);
    }
}
