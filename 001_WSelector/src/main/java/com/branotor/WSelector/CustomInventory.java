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
 * Builds the chest GUIs that list configured slots; placeholders are filled per viewer at build
 * time, so an open inventory does not update afterwards.
 */
public class CustomInventory implements Listener {
	Plugin plugin = MainInventory.getPlugin(MainInventory.class);
	/**
	 * Nothing in this class adds to or removes from this list; its contents are managed by whoever
	 * holds the reference from getGui.
	 */
	ArrayList<Player> inGui = new ArrayList<Player>();
	
	/*
	 * Gets the list of players that are in the GUI.
	 */
	public ArrayList<Player> getGui() {
		return inGui;
	}
	
	/*
	 * Sets placeholders for lore and inventoryname that show server properties.
	 */
	public String serverPlaceHolders(String text) {
		// Uses replace, so the placeholder is matched literally and the count is the server-wide
		// total at the moment of the call.
		if (text.contains("%onlineplayers%")) {
			String onlinePlayersString = Integer.toString(Bukkit.getOnlinePlayers().size());
			text = text.replace("%onlineplayers%", onlinePlayersString);
		}
		return text;
	}
	
	public String worldPlaceHolders(String text, String worldname) {
		// Counts only players whose current world name equals worldname exactly; a null or unknown
		// worldname simply gives 0.
		if (text.contains("%worldonlineplayers%")) {
			Integer worldOnlinePlayers = 0;
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (p.getWorld().getName().equals(worldname)) {
					worldOnlinePlayers = worldOnlinePlayers + 1;
				}
			}
			// replaceAll treats the token as a regex; the percent signs and letters carry no
			// special meaning, so it behaves like a literal replace here.
			text = text.replaceAll("%worldonlineplayers%", Integer.toString(worldOnlinePlayers));
			return text;
		} else {
			return text;
		}
	}
	
	public String playerPlaceHolders(String text, Player p) {
		if (text.contains("%playername%")) {
			text = text.replace("%playername%", p.getDisplayName());
		}
		return text;
	}
	
    /**
     * Creates a new GUI for all the warps!
     *
     * @param p The Player to open the GUI for
     *
     * <p>The GUI is created by using the information inside the config.yml file
     * found in the data folder.
     */
    public void newGeneralInventory(Player p) {
    	/*
    	 * Inventory creation
    	 */
    	String InventoryName = plugin.getConfig().getString("general.GUI.inventory-name");
        // A missing inventory-name makes this throw, because translateAlternateColorCodes needs a
        // non-null string.
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
        Integer slots = plugin.getConfig().getInt("general.GUI.inventory-slots");
        // Only whole rows of 9 up to a full double chest are accepted; any other value, including
        // a missing key read as 0, stops here with a message.
        if ((slots != 9) && (slots != 18) && (slots != 27) && (slots != 36) && (slots != 45) && (slots != 54)) {
        	p.sendMessage(ChatColor.DARK_RED + "The amount of slots specified in the config needs to be a "
        									+ "multiple of 9 with a maximum of 54! If you are not an administrator, contact one!");
        	return;
        }
        Inventory inv = plugin.getServer().createInventory(null, slots, InventoryName);
        
    	/*
    	 * Empty slot creation for admins and players without permission
    	 */
    	Material MaterialEmpty = Material.getMaterial(plugin.getConfig().getString("Slots.replacement.item"));
    	// An unknown or missing material name falls back to air, as the slots below do.
    	if (MaterialEmpty == null) {
    		MaterialEmpty = Material.AIR;
    	}
    	// The replacement item fills every slot the player lacks permission for, so it is built
    	// once and reused for all of them.
    	String NameEmpty = plugin.getConfig().getString("Slots.replacement.name");
    	if (NameEmpty.contains("&")) {
    		NameEmpty = ChatColor.translateAlternateColorCodes('&', NameEmpty);
    	}
        Integer AmountSlotEmpty = plugin.getConfig().getInt("Slots.replacement.amount");
        Integer DataSlotEmpty = plugin.getConfig().getInt("Slots.replacement.damage-value");
        // The damage value is truncated to a byte, so 300 becomes 44.
        ItemStack empty = new ItemStack(MaterialEmpty, AmountSlotEmpty, (byte) (int) DataSlotEmpty);
        ItemMeta emptyMeta = empty.getItemMeta();
        // Meta is only written for a non-air item, since air cannot show a name, lore or glow.
        if (!MaterialEmpty.equals(Material.AIR)) {
        	List<String> lore = plugin.getConfig().getStringList("Slots.replacement.lore");
        	if (!(lore == null)) {
        		emptyMeta.setLore(lore);
        	}
        	emptyMeta.setDisplayName(NameEmpty);
        	if (plugin.getConfig().getBoolean("Slots.replacement.glowing")) {
        		// The enchantment only makes the item glow; hiding it keeps the tooltip free of
        		// the enchantment line.
        		emptyMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        		emptyMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        	}
        }
        empty.setItemMeta(emptyMeta);

        // Slot numbers in the config run from 1 up to and including the slot count
        slots++;
        // Example: with 27 slots the limit becomes 28, so the loop reads slot-1 through slot-27
        // and fills indices 0 to 26.
        Integer slotNumber;
		
		// Start of for loop for slot creation
		for (slotNumber = 1; slotNumber < slots; slotNumber++) {
			
	       	/*
	         * Slot material, name, number, and debug (optional) creation
	         */
	        Material MaterialSlot = Material.getMaterial(plugin.getConfig().getString("Slots.slot-" + slotNumber + ".item"));
	        	// An undefined or misspelled slot falls back to air, so gaps in the config leave
	        	// empty cells instead of failing.
	        	if (MaterialSlot == null) {
	        		MaterialSlot = Material.AIR;
	        	}
	        String NameSlot = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".name");
	        	if (NameSlot == null) {
	        		NameSlot = "empty";
	        	}
	        	// Debug output lists only defined slots and only for admins, and uses the raw name
	        	// before colour codes are translated.
	        	if ((plugin.getConfig().getBoolean("general.options.debug"))
	        			&& (!NameSlot.equals("empty")) && (!MaterialSlot.equals(Material.AIR)) && (p.hasPermission("worldselector.admin"))) {
	        		p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&a" + " > " + "Slot " + slotNumber + " " + NameSlot));
					}
	        if (NameSlot.contains("&")) {
	        	NameSlot = ChatColor.translateAlternateColorCodes('&', NameSlot);
	        }

	        /* 
	         * All available placeholders
	         */
			String worldname = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".teleport.destination");
			NameSlot = serverPlaceHolders(NameSlot);
			NameSlot = worldPlaceHolders(NameSlot, worldname);
			NameSlot = playerPlaceHolders(NameSlot, p);
	        
			/*
	         * Amount and DV creation for slot
	         */
	        Integer AmountSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".amount");
	        Integer DataSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".damage-value");

	        // The damage value is cut to a byte as with the replacement item.
	        ItemStack slot = new ItemStack(MaterialSlot, AmountSlot, (byte) (int) DataSlot);
	        ItemMeta slotMeta = slot.getItemMeta();
			if (!MaterialSlot.equals(Material.AIR)) {
				/*
				 * Lore replacement and adding lore to slots
				 */
		        List<String> lore = plugin.getConfig().getStringList("Slots.slot-" + slotNumber + ".lore");

		        // Placeholders are filled before colour codes are translated, so tokens written
		        // inside colour codes still match.
		        if (!(lore == null)) {
		        	List<String> coloredLore = new ArrayList<String>();
		        	for (String line : lore) {
						line = serverPlaceHolders(line);
						line = worldPlaceHolders(line, worldname);
						line = playerPlaceHolders(line, p);
		        		coloredLore.add(ChatColor.translateAlternateColorCodes('&', line));
		        		}
		        	slotMeta.setLore(coloredLore);
		        }
				slotMeta.setDisplayName(NameSlot);
				/*
				 * Adding glow
				 */
				if (plugin.getConfig().getBoolean("Slots.slot-" + slotNumber + ".glowing")) {
					slotMeta.addEnchant(Enchantment.DURABILITY, 1, true);
					slotMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				}
			}
			slot.setItemMeta(slotMeta);
			
			/*
			 * Enable slot for p to be used
			 */
			if (p.hasPermission("worldselector.slot." + slotNumber)) {
	            inv.setItem(slotNumber - 1, slot);
			} else {
				inv.setItem(slotNumber - 1, empty);					
			}
		}

        p.openInventory(inv);
	}
    
    
    /**
     * Shows all 54 cells numbered in the same 1-based scheme the config uses, for mapping slot
     * keys to positions.
     */
    public void newReferenceInventory(Player p) {
    	/*
    	 * Inventory creation
    	 */
		String InventoryName = "&2Slot Reference";
		InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
		int slots = 54;
		Inventory inv = plugin.getServer().createInventory(null, slots, InventoryName);

		// Start of for loop for slot creation
		for (int slotNumber = 1; slotNumber <= slots; slotNumber++) {
			
	       	/*
	         * Slot material and name creation
	         */
	        Material MaterialSlot = Material.WOOL;
	        String NameSlot = ChatColor.GREEN + "" + ChatColor.BOLD + "Slot " + Integer.toString(slotNumber);
	        
	        /*
	         * Amount and DV creation for slot
	         */
	        int AmountSlot = slotNumber;
	        // Damage value 14 selects a wool colour variant on servers where wool colour is stored
	        // as data.
	        short DataSlot = 14;

	        ItemStack slot = new ItemStack(MaterialSlot, AmountSlot, DataSlot);
	        ItemMeta slotMeta = slot.getItemMeta();
				slotMeta.setDisplayName(NameSlot);
			slot.setItemMeta(slotMeta);
			
			/*
			 * Put the slot in the inventory
			 */
            inv.setItem(slotNumber - 1, slot);
		}

        p.openInventory(inv);
	}

}
