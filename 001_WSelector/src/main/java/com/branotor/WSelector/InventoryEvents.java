package com.branotor.WSelector;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Listener for the selector GUI: it cancels clicks in the selector and reference inventories,
 * teleports on a matching slot item, and opens or hands out the GUI item. Every setting is read
 * from the config when the event fires, so a reload takes effect without re-registering.
 */
public class InventoryEvents implements Listener{ //All the events
	
	/**
	 * Resolved when the listener is constructed, so the plugin must already be loaded when
	 * onEnable registers this listener.
	 */
	Plugin plugin = MainInventory.getPlugin(MainInventory.class);
	CustomInventory ci = new CustomInventory(); //Placeholders
	InventoryCommands ic = new InventoryCommands();
	
	@EventHandler
	public void invenClick(InventoryClickEvent event){
		Player player = (Player) event.getWhoClicked(); //Getting the player
		Inventory open = event.getClickedInventory(); //Getting the active inventory
		ItemStack item = event.getCurrentItem(); //Getting the current item
		// Compared against the title after '&' codes are translated, so the config value must
		// carry the same color codes the GUI is created with.
		String InventoryName = plugin.getConfig().getString("general.GUI.inventory-name"); //Getting the name of the inventory (to compare)
		String ReferenceName = "&2Slot Reference"; //Name of the reference inventory (to compare)
		// This local shadows the field and looks the plugin up by the name "WorldSelector". If
		// that name does not match the plugin's registered name, the lookup yields null and every
		// config read below throws.
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldSelector");
		
		if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
			player.sendMessage(ChatColor.GREEN + " "); //Debug
			player.sendMessage(ChatColor.DARK_GREEN + "Debug Started"); //Debug
			player.sendMessage(ChatColor.GREEN + "> InventoryClick"); //Debug
		}	
		// A click outside any window has no clicked inventory, so nothing below can be compared.
		if (open == null) return; //Checking to see if the player actually clicks on an inventory
		
		// Both titles are translated before comparing because Inventory.getName returns the title
		// with section-sign color codes, not '&' codes.
		ReferenceName = ChatColor.translateAlternateColorCodes('&', ReferenceName); //Changing color codes
		InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName); //Changing color codes
		
		if (open.getName().equals(ReferenceName)){ //Checking if player is in reference inventory
			event.setCancelled(true); //Disabling interaction
		}
		
		if (open.getName().equals(InventoryName)){ //Checking if player is in regular selector inventory	
			// The selector is rebuilt for the player on every recognized click, before the clicked
			// item is matched.
			ci.newGeneralInventory(player); //Calling void for adding items to inventory
			if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
				player.sendMessage(ChatColor.GREEN + "> Inventory recognized"); //Debug
			}
			
			// The click is cancelled before any item checks, so items in the selector can never be
			// taken, even when nothing matches.
			event.setCancelled(true); //Disabling interaction

			if( item != null && item.hasItemMeta()){ //Checking if there is a valid item in the player's slot
				// A clicked item with meta but no display name can never equal a configured slot
				// item, which always has a name set.
				if( item.getItemMeta().getDisplayName() == null){
					if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
						player.sendMessage(ChatColor.GREEN + ">" + ChatColor.RED + " Displayname is null(empty).");// Debug

					}
					return; //Stopping all code here
				}
				if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
					player.sendMessage(ChatColor.GREEN + "> Slot is not empty.");//Debug
				}	
				
				int slots = plugin.getConfig().getInt("general.GUI.inventory-slots"); //Getting amount of slots
				// Config slots are numbered from 1. For example, 9 configured slots becomes a
				// bound of 10, so the loop visits slot-1 through slot-9.
				slots = slots + 1; //Adding 1 to amount of slots, so the loop (starting at 1) includes the last slot
				for(int slotIndex = 1; slotIndex < slots; slotIndex++){ //Checking for all slots individually
					// An unknown or missing material name gives null, and that slot is skipped as
					// empty.
					Material MaterialSlot = Material.getMaterial(plugin.getConfig().getString("Slots.slot-"+slotIndex+".item")); //Getting material of slot
					if(plugin.getConfig().getBoolean("general.options.debug") && MaterialSlot != null && player.hasPermission("worldselector.admin")){
						player.sendMessage(ChatColor.GREEN + "> " + ChatColor.DARK_GREEN + "Loop activated for slot " + slotIndex);//Debug
					}	
					
					if(MaterialSlot != null){ //This piece of code grabs all the necessary info about the slot in the config
						if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
							player.sendMessage(ChatColor.GREEN + ">   Item isn't empty.");//Debug
						}	
						
						String NameSlot = plugin.getConfig().getString("Slots.slot-"+slotIndex+".name"); //Getting the name of the item in the slot from the config
						if(NameSlot != null){
							String destination = plugin.getConfig().getString("Slots.slot-"+slotIndex+".teleport.destination");
							// Placeholders are filled after color translation, so color codes
							// produced by a placeholder value stay untranslated in the name. The
							// lore loop below translates after filling instead.
							if(NameSlot.contains("&")) NameSlot = ChatColor.translateAlternateColorCodes('&', NameSlot); //If it contains colorcodes, color them
							// The name has to be built exactly as the GUI built it, because the
							// match below compares whole stacks, meta included.
							NameSlot = ci.serverPlaceHolders(NameSlot); //Calling server placeholders
							NameSlot = ci.worldPlaceHolders(NameSlot, destination);
							NameSlot = ci.playerPlaceHolders(NameSlot, player); //Calling player placeholders
							
							if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
								player.sendMessage(ChatColor.GREEN + ">   Name isn't empty.");//Debug
							}
							
							int AmountSlot = plugin.getConfig().getInt("Slots.slot-"+slotIndex+".amount"); //Getting the amount of items in the slot
							
							int DataSlot = plugin.getConfig().getInt("Slots.slot-"+slotIndex+".damage-value"); //Getting the data (damage) value of the item
							
							// The byte cast keeps only the low 8 bits of the damage value, so
							// values above 127 wrap around to negative numbers.
							ItemStack slot = new ItemStack(MaterialSlot, AmountSlot, (byte) DataSlot); //Creating the item stack
							ItemMeta slotMeta = slot.getItemMeta(); //Creating the item meta
							
							// Air has no editable meta, so name, lore and glow are only applied to
							// real items.
							if (!MaterialSlot.equals(Material.AIR)) { //If slot isn't air, add item meta
								List<String> lore = plugin.getConfig().getStringList("Slots.slot-"+slotIndex+".lore");
								if(lore != null){
									List<String> coloredLore = new ArrayList<>();
									
									for (String loreLine : lore) {
										loreLine = ci.serverPlaceHolders(loreLine);
										loreLine = ci.worldPlaceHolders(loreLine, destination);
										loreLine = ci.playerPlaceHolders(loreLine, player);
										coloredLore.add(ChatColor.translateAlternateColorCodes('&', loreLine));
									}
									slotMeta.setLore(coloredLore);
								}
								
								slotMeta.setDisplayName(NameSlot);
								if(plugin.getConfig().getBoolean("Slots.slot-"+slotIndex+".glowing")) { //Adding the glowing effect to the item
									// Unbreaking 1 plus hidden enchants gives the glow. The
									// clicked item carries the same enchant, so the match below
									// still holds.
									slotMeta.addEnchant(Enchantment.DURABILITY, 1, true);
									slotMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
								}
						      }
						      
						      slot.setItemMeta(slotMeta); //Applying item meta to item
						// Uses full ItemStack equality, so material, amount, damage value, name,
						// lore and enchants must all match. Any placeholder whose value changed
						// since the GUI was opened breaks the match.
						if(item.equals(slot)){ //If the item in the GUI matches the item in the config file, give player the teleport command of the slot they're in
							if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
								player.sendMessage(ChatColor.GREEN + ">   Correct item found in slot " + slotIndex);//Debug
							}
							
							//Start of the teleport option
							if(plugin.getConfig().getBoolean("Slots.slot-"+slotIndex+".teleport.enabled")){
								
								if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
									player.sendMessage(ChatColor.GREEN + ">   Teleport is enabled for slot " + slotIndex + ".");//Debug
								
								}
								
								String tpMessage = plugin.getConfig().getString("Slots.slot-"+slotIndex+".teleport.message");
								
								// The destination key must exist under world-spawn, and the world it
								// names must be loaded, otherwise the teleport is refused.
								if(plugin.getConfig().getString("world-spawn."+destination) == null || Bukkit.getServer().getWorld(plugin.getConfig().getString("world-spawn."+destination+".world")) == null){
									player.sendMessage(ChatColor.RED + "The world specified has either no spawn set, or is not valid. Please contact an administrator if you are sure the world is valid!");
									return;
								  }
								
								World world = Bukkit.getServer().getWorld(plugin.getConfig().getString("world-spawn."+destination+".world"));
								  double x = plugin.getConfig().getDouble("world-spawn."+destination+".x");
								  double y = plugin.getConfig().getDouble("world-spawn."+destination+".y");
								  double z = plugin.getConfig().getDouble("world-spawn."+destination+".z");
								  
								  // The inventory is closed before teleporting so the player does
								  // not arrive with the selector still open.
								  player.closeInventory(); //Closing the inventory
								  player.teleport(new Location(world, x, y, z)); //Teleporting to the location
								  if(tpMessage != null){
									  player.sendMessage(ChatColor.translateAlternateColorCodes('&', tpMessage)); //Sending teleport message
								  }else{
										if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
											player.sendMessage(ChatColor.RED + "> " + ChatColor.DARK_GREEN + "  Teleport Message is empty");//Debug
										}
								  }
								  if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
										player.sendMessage(ChatColor.GREEN + "> " + ChatColor.DARK_GREEN + "  SUCCESS");//Debug
								  }
									// Stops at the first matching slot, so if two slots build
									// identical items, only the lower-numbered one ever acts.
									return;
								
							}else{
								if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
									
									player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Teleport is disabled for slot " + slotIndex);//Debug
								}
								return;
							}
						}else{
							if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
								player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Slot " + slotIndex + " doesn't contain the needed item.");// Debug
							}
						}
					}else{
						// Unlike the other messages, this one shows to admins even when debug is
						// off.
						if(player.hasPermission("worldselector.admin")){ // Debug
							player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Name from slot " + slotIndex + " is null. Go to the config and fill in a name.");
						}
					}
				}else{
					if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
						player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + " Slot " + slotIndex + " is empty.");//Debug
					}
				}
			}
			return; //Stopping all code here
		}else{
			if(plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")){
				player.sendMessage(ChatColor.GREEN + ">" + ChatColor.RED + " Slot or item is null(empty).");//Debug
			}
			return; //Stopping all code here	
		}
	}
	// A click outside the selector, such as in the player's own inventory below it, is cancelled
	// too while the selector is the open window.
	if (event.getInventory().getName().equals(InventoryName)) { //Obtaining inventory name
		event.setCancelled(true); //Disabling interaction
		return;
	}
}

@EventHandler
public void onPluginDisable(PluginDisableEvent event){ //Closes the inventories of all players when a plugin gets disabled
	for (Player players : Bukkit.getOnlinePlayers()) { //Get all the players online
	    players.closeInventory(); //Close inventory for all players
	}
}

@SuppressWarnings("deprecation")
@EventHandler
public void onItemClick(PlayerInteractEvent event){ //Interact event, for GUI item
	Player player = event.getPlayer();
	Action action = event.getAction(); //Gets the player's action
	String ItemString = plugin.getConfig().getString("general.GUI-item.item"); //Gets the item from the config
	Material ClickItem = Material.getMaterial(ItemString); //Changes item from String to Material
	List<String> AllowedWorlds = plugin.getConfig().getStringList("general.options.allow-use-in-world"); //Allowed worlds to use the item
	String PlayerWorldName = player.getWorld().getName(); //Gets the player's world name
	// The item only works in the listed worlds. An empty list disables it everywhere.
	if( !AllowedWorlds.contains(PlayerWorldName)) { //Checking if player's world is in the allowed worlds
		return;
	}
	
	// The version is taken from substring matches, with 13 as the fallback. Versions not listed
	// here, such as 1.13 and later, fall back to 13; only 1.7 gets the unsupported message.
	String versionString = Bukkit.getVersion(); //Getting the Minecraft version from the server
	int version = 13; //Creating version integer
	// "1.8" is checked first, so a string containing both "1.8" and "1.1x" counts as 8.
	if(versionString.contains("1.8")){ //Checking if version contains "1.8";
		version = 8; //Set version to 8
	}else if(versionString.contains("1.9")){ //Checking if version contains "1.9";
		version = 9; //Setting version to 9
	}else if(versionString.contains("1.10")){ //Checking if version contains "1.10";
		version = 10; //Setting version to 10
	}else if(versionString.contains("1.11")){ //Checking if version contains "1.11";
		version = 11; //Set version to 11
	}else if(versionString.contains("1.12")){ //Checking if version contains "1.12";
		version = 12; //Setting version to 12
	}else if(versionString.contains("MC: 1.7")){ //Checking if version is 1.7
		version = 7; //Setting version to 7
	}
	
	
	if(version > 8){ //Checking if version is newer than 1.8 (when the offhand was added)
		EquipmentSlot eSlot = event.getHand(); //Getting clicked hand from player (null for physical actions)
		// In versions with an off-hand, the event fires once per hand. Requiring the main hand
		// opens the GUI only once per click.
		if(EquipmentSlot.HAND.equals(eSlot) && (action.equals(Action.RIGHT_CLICK_AIR) || action.equals(Action.RIGHT_CLICK_BLOCK))){ //Checking if player uses main hand to right click 
			// Only the material is compared, so any item of that type opens the GUI, whatever its
			// name.
			if(player.getInventory().getItemInMainHand().getType() == ClickItem){ //Checking if the player is holding the right item
				CustomInventory gui = new CustomInventory(); //Calling up the "Custom Inventory" void
				gui.newGeneralInventory(player); //Creating a new inventory with the player as variable for the placeholders
			}
		}
	}else if(version == 8){
		if(action.equals(Action.RIGHT_CLICK_AIR) || action.equals(Action.RIGHT_CLICK_BLOCK)){ //Checking if player clicks block or air
			// Version 8 has no off-hand, so the single held item is used.
			if(player.getItemInHand().getType() == ClickItem){ //Checking if the player is holding the right item
				CustomInventory gui = new CustomInventory(); //Calling up the "Custom Inventory" void
				gui.newGeneralInventory(player); //Creating a new inventory with the player as variable for the placeholders
			}
		}
	}else if(version < 8){
		player.sendMessage(ChatColor.RED + "" + ChatColor.ITALIC + "You are running a server on 1.7. That is an unsupported version!");
	}
	

   
}


//Code that gives the player the item when he enters an allowed world
@EventHandler
public void worldChange(PlayerChangedWorldEvent event) {
    if (this.plugin.getConfig().getBoolean("general.options.GUI-item-give.on-world-join.enabled")) { //Checking if item give is enabled
        Player player = event.getPlayer(); //Player variable
        World playerWorld = player.getWorld(); //World variable
        PlayerInventory inventory = player.getInventory(); //The player's inventory
        List<String> AllowedWorlds = this.plugin.getConfig().getStringList("general.options.GUI-item-give.give-item-in-worlds"); //Getting the allowed worlds
        if (!AllowedWorlds.contains(playerWorld.getName())) { //Checking if player is in a valid world
            if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
                player.sendMessage(ChatColor.RED + " > Not an allowed world"); //Debug
            }
        } else {
            Material guiMaterial = Material.getMaterial(this.plugin.getConfig().getString("general.GUI-item.item")); //Getting the item from the config
            int guiDamageValue = this.plugin.getConfig().getInt("general.GUI-item.damage-value"); //Getting the damage value from the config
            String guiItemName = this.plugin.getConfig().getString("general.GUI-item.item-name"); //Getting the name from the config
            ItemStack guiItem = new ItemStack(guiMaterial, 1, (byte)guiDamageValue); //Creating the itemstack
            ItemMeta guiMeta = guiItem.getItemMeta(); //Creating the itemmeta
            if (guiItemName != null) {
                guiMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', guiItemName)); //Applying color if it is there
            }
           
            List<String> guiLore = this.plugin.getConfig().getStringList("general.GUI-item.lore"); //Getting lore from config
            if (guiLore != null) {
                List<String> coloredLore = new ArrayList<>(); //Creating/Giving values to variable
                for (String loreLine : guiLore) {
                    coloredLore.add(ChatColor.translateAlternateColorCodes('&', loreLine)); //Adding colors (if any)
                }
                guiMeta.setLore(coloredLore);  //Applying the lore
            }
        
            if (this.plugin.getConfig().getBoolean("general.GUI-item.glowing")) {
                guiMeta.addEnchant(Enchantment.DURABILITY, 1, true); //Adding the glow effect
                guiMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS); //Hiding this glowing effect
            }
            
            guiItem.setItemMeta(guiMeta); //Adding the itemmeta to the items
            // contains compares the full stack, amount included, so a renamed or restacked copy
            // counts as missing and another one is given.
            if (inventory.contains(guiItem)) { //Checking if player has item
                if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
                    player.sendMessage(ChatColor.RED + " > Already has item"); //Debug
                }
            } else { //Giving the player the item if it doesn't have it yet
            	// The config uses hotbar slots 1 to 9, and the inventory index starts at 0. For
            	// example, hotbar-slot 1 becomes index 0. A config value of 0 gives -1.
            	int slot = this.plugin.getConfig().getInt("general.options.GUI-item-give.on-world-join.hotbar-slot") - 1;
                // A taken slot keeps its item, and the GUI item goes into the first free slot instead.
                if (inventory.getItem(slot) == null) {
                    inventory.setItem(slot, guiItem); //Setting the item to the configured hotbar slot
                } else {
                    inventory.addItem(guiItem);
                }
                if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
                    player.sendMessage(ChatColor.GREEN + " > Item given!"); //Debug
                }
            }
        }
    } else if (this.plugin.getConfig().getBoolean("general.options.debug")) { //Checking if debug is true
        Player player = event.getPlayer();
        if (player.hasPermission("worldselector.admin")) {
            player.sendMessage(ChatColor.RED + " > Giving GUI-item on world join is disabled");
        }
    } 
}



	@EventHandler
	public void playerJoin(PlayerJoinEvent event) {
		if (this.plugin.getConfig().getBoolean("general.GUI-item.give-GUI-item-on-join.enabled")) {
			Player player = event.getPlayer();
			World playerWorld = player.getWorld();
			PlayerInventory inventory = player.getInventory();
			if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
				player.sendMessage(ChatColor.GREEN + " > Join"); //Debug
			}
			// Join uses the allow-use-in-world list, whereas world change uses
			// give-item-in-worlds.
			List<String> AllowedWorlds = this.plugin.getConfig().getStringList("general.options.allow-use-in-world");
			if (!AllowedWorlds.contains(playerWorld.getName())) {
				if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
					player.sendMessage(ChatColor.RED + " > Not an allowed world"); //Debug
				}
			} else {
				Material guiMaterial = Material.getMaterial(this.plugin.getConfig().getString("general.GUI-item.item"));
				int guiDamageValue = this.plugin.getConfig().getInt("general.GUI-item.damage-value");
				String guiItemName = this.plugin.getConfig().getString("general.GUI-item.item-name");
				ItemStack guiItem = new ItemStack(guiMaterial, 1, (byte) guiDamageValue);
				ItemMeta guiMeta = guiItem.getItemMeta();
				if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
					player.sendMessage(ChatColor.GREEN + " > Right world"); //Debug
				}
				if (guiItemName != null) {
					guiMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', guiItemName));
				}

				// CHANGE LORE COLORS
				List<String> guiLore = this.plugin.getConfig().getStringList("general.GUI-item.lore");
				if (guiLore != null) {
					List<String> coloredLore = new ArrayList<>();
					for (String loreLine : guiLore) {
						coloredLore.add(ChatColor.translateAlternateColorCodes('&', loreLine));
					}
					guiMeta.setLore(coloredLore);
				}
				// END CHANGE LORE COLORS

				if (this.plugin.getConfig().getBoolean("general.GUI-item.glowing")) {
					guiMeta.addEnchant(Enchantment.DURABILITY, 1, true);
					guiMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				}
				guiItem.setItemMeta(guiMeta);
				if (inventory.contains(guiItem)) {
					if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
					player.sendMessage(ChatColor.RED + " > Already has item"); //Debug
				}
					
				} else {
					// This reads a different config path from the one used on world change.
					int slot = this.plugin.getConfig().getInt("general.GUI-item.give-GUI-item-on-join.hotbar-slot") - 1;
					if (this.plugin.getConfig().getBoolean("general.options.debug") && player.hasPermission("worldselector.admin")) {
						player.sendMessage(ChatColor.GREEN + " > Not has item, give"); //Debug
					}
					// A taken slot keeps its item, and the GUI item goes into the first free slot instead.
					if (inventory.getItem(slot) == null) {
						inventory.setItem(slot, guiItem);
					} else {
						inventory.addItem(guiItem);
					}
				}
			}
		}
	}
}
