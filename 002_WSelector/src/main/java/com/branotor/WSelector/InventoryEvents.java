/*
 * Runs the world-selector GUI. A right-click with the configured item, in an allowed world, calls
 * the custom inventory builder and records the player in inGui. A click inside the inventory named
 * by general.inventory-name is cancelled and compared against items rebuilt from each Slots.slot-N
 * config entry. A matching slot with teleport enabled sends the player to the spawn stored under
 * world-spawn for its destination. inGui links the handlers: interact adds the player, close
 * removes them, and a listed player's clicks that reach the end of the click handler are
 * cancelled.
 */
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
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class InventoryEvents implements Listener {
/**
 * Looked up by the main plugin class; invenClick reads only the inventory name from it before
 * shadowing it, while the other handlers use it throughout.
 */
Plugin plugin = MainInventory.getPlugin(MainInventory.class);
CustomInventory ci = new CustomInventory();

/**
 * Holds players who opened the selector by right-clicking; membership decides whether clicks that
 * reach the end of invenClick are still cancelled.
 */
ArrayList<Player> inGui = new ArrayList<Player>();
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void invenClick(InventoryClickEvent event){
		Player player = (Player)event.getWhoClicked();
		Inventory open = event.getClickedInventory();
		ItemStack item = event.getCurrentItem();
		// Read from the field, before the local variable below shadows it.
		String InventoryName = plugin.getConfig().getString("general.inventory-name");
		String ReferenceName = "&2Slot Reference";
		
		// From here on this method reads config from the plugin registered as WorldSelector, not
		// from the field.
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldSelector");

		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + " ");
		player.sendMessage(ChatColor.DARK_GREEN + "Debug Started");
		player.sendMessage(ChatColor.GREEN + "> InventoryClick");
		}
		
		// A click outside any inventory window gives a null clicked inventory; returning here also
		// skips the inGui check at the end.
		if (open == null){
			return;
		}
			
		else{	
		ReferenceName = ChatColor.translateAlternateColorCodes('&', ReferenceName);
		InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);

		// The reference view only blocks item movement; its items are never matched against slots.
		if(open.getName().equals(ReferenceName)){
			event.setCancelled(true);
		}
			
		if(open.getName().equals(InventoryName)){
			// Called for the player on every click inside the selector, before any slot matching
			// or empty-slot check.
			ci.newGeneralInventory(player);
			
		if(plugin.getConfig().getBoolean("debug") == true){
			player.sendMessage(ChatColor.GREEN + "> Inventory recognized");
			}

		// Cancelled before the early returns below, so even clicks on empty or unnamed slots move
		// nothing.
		event.setCancelled(true);
		
		if (item == null || !item.hasItemMeta()){
			if(plugin.getConfig().getBoolean("debug") == true){
			player.sendMessage(ChatColor.GREEN + ">" + ChatColor.RED + " Slot or item is null(empty).");
			}
			return;
		}
		
		if(item.getItemMeta().getDisplayName() == null){
			if(plugin.getConfig().getBoolean("debug") == true){
			player.sendMessage(ChatColor.GREEN + ">" + ChatColor.RED + " Displayname is null(empty).");
			}
			return;
		}

		else{
		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + "> Slot is not empty.");
		}
		
		int slots = plugin.getConfig().getInt("general.inventory-slots");
		// Plus one so the exclusive loop bound still covers every slot: inventory-slots 9 gives
		// slots 10 and checks slot-1 through slot-9.
		slots += 1;
		
		// Rebuild each configured slot item and compare it with the clicked item
		for(int slotNumber = 1; slotNumber < slots; slotNumber++){
		
		// A missing or unknown material name yields null, which skips this slot in the branch
		// below.
		Material MaterialSlot = Material.getMaterial(plugin.getConfig().getString("Slots.slot-" + slotNumber + ".item"));
		if(plugin.getConfig().getBoolean("debug") == true){
		if(MaterialSlot != null){
		player.sendMessage(ChatColor.GREEN + "> " + ChatColor.DARK_GREEN + "Loop activated for slot " + slotNumber);
		}
		}
		
		if(MaterialSlot != null){		
		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + ">   Item isn't empty.");
		}
		
		String NameSlot = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".name");
		
		if(NameSlot != null){
		if(NameSlot.contains("&")){
			NameSlot = ChatColor.translateAlternateColorCodes('&', NameSlot);
		}
		
		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + ">   Name isn't empty.");
		}
		
		int AmountSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".amount");
		int DataSlot = plugin.getConfig().getInt("Slots.slot-" + slotNumber + ".damage-value");
			
		// The damage value is narrowed to a byte, so config values outside -128..127 wrap; for
		// example, 300 becomes 44.
		ItemStack slot = new ItemStack(MaterialSlot, AmountSlot, (byte)DataSlot);			
		ItemMeta slotMeta = slot.getItemMeta();
		
		// Read before the lore so world placeholders can use it, and used again later as the key
		// under world-spawn.
		String destinationWorld = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".teleport.destination");
		
		if(!MaterialSlot.equals(Material.AIR)){
			
			// Placeholders are filled for the clicking player and destination, so text that
			// depends on them is reproduced in the comparison item.
			List<String> lore = plugin.getConfig().getStringList("Slots.slot-" + slotNumber + ".lore");
			
			if (lore != null){
    		List<String> coloredLore = new ArrayList<String>();
     			
    			for (String loreLine : lore){
    			   loreLine = ci.serverPlaceHolders(loreLine);
    			   loreLine = ci.worldPlaceHolders(loreLine, destinationWorld);
    			   loreLine = ci.playerPlaceHolders(loreLine, player);
    			   coloredLore.add(ChatColor.translateAlternateColorCodes('&', loreLine));
    				}
    			slotMeta.setLore(coloredLore);
    			}
			
		slotMeta.setDisplayName(NameSlot);

		// Glowing is Unbreaking 1 with enchants hidden, so it shows only as a glint but still
		// takes part in the equality check.
		if(plugin.getConfig().getBoolean("Slots.slot-" + slotNumber + ".glowing") == true){
		slotMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		slotMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		}
		
		slot.setItemMeta(slotMeta);
		
		// ItemStack.equals compares type, amount, durability and meta, so any difference in name,
		// lore, enchant or flags makes this slot fail.
		if(item.equals(slot)){
			if(plugin.getConfig().getBoolean("debug") == true){
			player.sendMessage(ChatColor.GREEN + ">   Correct item found in slot " + slotNumber);
			}
			
			// The first matching slot ends the handler whether or not teleport is enabled, so
			// later slots are never checked.
			if(plugin.getConfig().getBoolean("Slots.slot-" + slotNumber + ".teleport.enabled") == true){
				if(plugin.getConfig().getBoolean("debug") == true){
				player.sendMessage(ChatColor.GREEN + ">   Teleport is enabled for slot " + slotNumber + ".");
				}

				String tpMessage = plugin.getConfig().getString("Slots.slot-" + slotNumber + ".teleport.message");

				// The destination only names a key under world-spawn; the spawn location itself is
				// read from there, and its world must be loaded.
				if(plugin.getConfig().getString("world-spawn." + destinationWorld) == null || Bukkit.getServer().getWorld(plugin.getConfig().getString("world-spawn." + destinationWorld + ".world")) == null){	
					player.sendMessage(ChatColor.RED + "The world specified has either no spawn set, or is not valid. Please contact an administrator if you are sure the world is valid!");
					return;
					}
						
					// Missing x, y or z read as 0; yaw and pitch are not set, so the Location
					// keeps 0 for both.
					World world = Bukkit.getServer().getWorld(plugin.getConfig().getString("world-spawn." + destinationWorld + ".world"));
  					double x = plugin.getConfig().getDouble("world-spawn." + destinationWorld + ".x");
  					double y = plugin.getConfig().getDouble("world-spawn." + destinationWorld + ".y");
  					double z = plugin.getConfig().getDouble("world-spawn." + destinationWorld + ".z");
  				
  					// Closing fires InventoryCloseEvent, whose handler removes the player from
  					// inGui before the teleport.
  					player.closeInventory();
  					player.teleport(new Location(world, x, y, z));
  						
  					if(tpMessage != null){
  					player.sendMessage(ChatColor.translateAlternateColorCodes('&', tpMessage));
  					}
  						
  					else{
  					if(plugin.getConfig().getBoolean("debug") == true){
  					player.sendMessage(ChatColor.RED + "> " + ChatColor.DARK_GREEN + "  Teleport Message is empty");
  					}
  					}
  						
  					if(plugin.getConfig().getBoolean("debug") == true){
  					player.sendMessage(ChatColor.GREEN + "> " + ChatColor.DARK_GREEN + "  SUCCESS");		
  					}
  					 	
  					return;		
  			}

  			else{
  				if(plugin.getConfig().getBoolean("debug") == true){
  					player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Teleport is disabled for slot " + slotNumber);
  				}
			return;
				}
		}
			
		else{
		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Slot " + slotNumber + " doesn't contain the needed item.");
		}
			}
		}
			
		else{
		// Sent regardless of debug; without a name the slot is skipped and can never match.
		player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + "  Name from slot " + slotNumber + " is null. Go to the config and fill in a name.");
		}
			}	
			
		else{
		if(plugin.getConfig().getBoolean("debug") == true){
		player.sendMessage(ChatColor.GREEN + "> " + ChatColor.RED + " Slot " + slotNumber + " is empty.");
			}
			}
				
			}

			}
				}
				}
				
			// Reached for any other clicked inventory, and for a selector click that matched no slot.
			if (inGui.contains(player)){
				event.setCancelled(true);
				return;
			}

			}
	
		
	@EventHandler
	public void onPluginDisable(PluginDisableEvent event){
		// Runs for every plugin disable event, since the event's plugin is not checked, and closes
		// each online player's open inventory.
		for (Player players : Bukkit.getOnlinePlayers())
	        {
	            players.closeInventory();
	        }
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e)
	{
	    Player player = (Player)e.getPlayer();
	    // Closing any inventory clears the player, not only closing the selector; remove drops the
	    // first matching entry.
	    inGui.remove(player);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onItemClick (PlayerInteractEvent event){
		Player player = event.getPlayer();

		Action action = event.getAction();
		String ItemString = plugin.getConfig().getString("general.item");
		// An unknown general.item gives null; since a held item's type never equals null,
		// right-clicks then do nothing.
		Material ClickItem = Material.getMaterial(ItemString);
		List<String> AllowedWorlds = plugin.getConfig().getStringList("general.allow-use-in-world");
		String PlayerWorldName = player.getWorld().getName();

		// The world gate runs first, so players in unlisted worlds get no handling at all, not
		// even the 1.7 warning.
		if(!AllowedWorlds.contains(PlayerWorldName)){
			return;
		}
		
		int version;

		// Detect the minor server version to pick the right hand API
		String versionString = Bukkit.getVersion();
		
		// The first substring match wins, so a string containing both "1.8" and "1.1x" counts as 8.
		if(versionString.contains("1.8")){
			version = 8;
		}
						
		else if(versionString.contains("1.9")){
			version = 9;
		}
						
		else if(versionString.contains("1.10")){
			version = 10;
		}
						
		else if(versionString.contains("1.11")){
			version = 11;
		}
						
		else if(versionString.contains("1.12")){
			version = 12;
		}
		
		else if(versionString.contains("MC: 1.7")){
			version = 7;
		}
			
		// Newer versions than the ones above, such as 1.13, have an off-hand too
		else{
			version = 13;
		}
		
		if(version > 8){
		// From 1.9 the event fires once per hand, so only the main-hand event opens the selector
		// and the off-hand one is ignored.
		EquipmentSlot eSlot = event.getHand();

		if(eSlot == EquipmentSlot.HAND){
			if (action.equals(Action.RIGHT_CLICK_AIR)||action.equals(Action.RIGHT_CLICK_BLOCK)){
				if (player.getInventory().getItemInMainHand().getType() == ClickItem){
					CustomInventory customInv = new CustomInventory();
							customInv.newGeneralInventory(player);
							
							inGui.add(player);
						}
					}
				}
			}
		
		else if(version == 8){
			if (action.equals(Action.RIGHT_CLICK_AIR)||action.equals(Action.RIGHT_CLICK_BLOCK)){
				// On 1.8 there is one hand, read with the deprecated getItemInHand.
				if(player.getItemInHand().getType() == ClickItem){
						CustomInventory customInv = new CustomInventory();
						customInv.newGeneralInventory(player);
						
						inGui.add(player);
					}
				}	
			}
		
		else if(version < 8){
			// Below 1.8 only this warning is sent; the selector is never opened.
			player.sendMessage(ChatColor.RED + "" + ChatColor.ITALIC + "You are running a server on 1.7. That is an unsopported version!");		
		}
	}
}
