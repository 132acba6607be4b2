/*
 * Handles the /worldselector command. With no arguments, a player holding worldselector.get can
 * get two things, each switched on in the config: a configured selector item dropped above them,
 * and the general GUI opened through a new CustomInventory. With one argument, admins can reload
 * the config, store a per-world spawn point, open the slot reference GUI, toggle debug, print
 * their world name, add their world to the allowed list, or read help. All config reads and writes
 * go through the plugin's shared FileConfiguration, and each change is written out with
 * saveConfig.
 */
package com.branotor.WSelector;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class InventoryCommands implements Listener, CommandExecutor {
	
	/**
	 * The plugin instance is looked up from MainInventory's class when the command object is
	 * constructed, so the config read on the next field comes from it.
	 */
	Plugin plugin = MainInventory.getPlugin(MainInventory.class);
	/**
	 * Read once when this object is created, so a later reload or addworld does not change this
	 * list.
	 */
	List<String> AllowedWorlds = plugin.getConfig().getStringList("general.options.allow-use-in-world");
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Only this command name is handled, in any letter case; any other command falls through
		// to the final return with no message.
		if(cmd.getName().equalsIgnoreCase("worldselector")){
			
			if(args.length == 0) {
				// A sender without worldselector.get sees the usage line if they hold
				// worldselector.admin, and a permission error otherwise. They never reach the item
				// or GUI steps.
				if (!sender.hasPermission("worldselector.get")) {
					if (!sender.hasPermission("worldselector.admin")) {
						sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "Usage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>");
					return true;
				}

				// The item drop and the GUI both need a location and an inventory, so a console
				// sender stops here.
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You need to be a player to use this command");
					return true;
				}

				Player player = (Player) sender;
				
				if(plugin.getConfig().getBoolean("general.options.worldselector-command.give-GUI-item")) {
					Material GUIMaterial = Material.getMaterial(plugin.getConfig().getString("general.GUI-item.item"));
					Integer GUIDamageValue = plugin.getConfig().getInt("general.GUI-item.damage-value");
					String GUIItemName = plugin.getConfig().getString("general.GUI-item.item-name");
					// Casting the unboxed Integer to byte keeps only its low eight bits, for
					// example 257 becomes 1.
					ItemStack item = new ItemStack(GUIMaterial, 1, (byte) (int) GUIDamageValue);
					ItemMeta itemMeta = item.getItemMeta();
						if (!(GUIItemName == null)) {
							itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', GUIItemName));
						}
						List<String> lore = plugin.getConfig().getStringList("general.GUI-item.lore");
						// Each lore line has its '&' colour codes translated separately before the
						// whole list is set on the meta.
						if (!(lore == null)) {
							List<String> coloredLore = new ArrayList<String>();
							for (String line: lore) {
								coloredLore.add(ChatColor.translateAlternateColorCodes('&', line));
							}
							itemMeta.setLore(coloredLore);
						}
						if (plugin.getConfig().getBoolean("general.GUI-item.glowing")) {
							itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
							itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						}
					item.setItemMeta(itemMeta);
					// The item is dropped 1.8 blocks above the player's feet. The zero pickup
					// delay below lets it be picked up at once.
					Item drop =  player.getWorld().dropItem(player.getLocation().clone().add(0, 1.8, 0) , item);
					drop.setPickupDelay(0);
				}
				// If give-GUI-item is on but open-GUI is off, control falls past the later
				// argument checks to the final return. If both are off, the command does nothing.
				if(plugin.getConfig().getBoolean("general.options.worldselector-command.open-GUI")) {
					CustomInventory gui = new CustomInventory();
					gui.newGeneralInventory(player);
					return true;
				}
			}
			
			if(args.length == 1) {
				// Every one-argument subcommand, help included, needs worldselector.admin, and
				// this check runs before the name is compared.
				if (!sender.hasPermission("worldselector.admin")) {
					sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
					return true;
				}

				if (args[0].equalsIgnoreCase("reload")) {
					// reloadConfig reads the file from disk into memory, and saveConfig then
					// writes that loaded state straight back.
					plugin.reloadConfig();
					plugin.saveConfig();
					sender.sendMessage(ChatColor.GREEN + "Reloaded the config!");
					return true;
				}
				
				if (args[0].equalsIgnoreCase("setspawn")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
						return true;
					}

					Player player = (Player) sender;

					if (!player.hasPermission("worldselector.admin")) {
						player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					} else {
						World world = player.getLocation().getWorld();
						String WorldName = world.getName();
						// The spawn is keyed by the current world's name and stores only the world
						// name and x, y, z. Running the command again in the same world overwrites
						// the earlier values.
						plugin.getConfig().set("world-spawn." + WorldName + ".world", player.getLocation().getWorld().getName());
						plugin.getConfig().set("world-spawn." + WorldName + ".x", player.getLocation().getX());
						plugin.getConfig().set("world-spawn." + WorldName + ".y", player.getLocation().getY());
						plugin.getConfig().set("world-spawn." + WorldName + ".z", player.getLocation().getZ());
						plugin.saveConfig();
						player.sendMessage(ChatColor.GREEN + "WorldSelector spawn set for " + ChatColor.GRAY +
								WorldName + ChatColor.GREEN + " at your position!");
						return true;
					}
				}
				
				
				if (args[0].equalsIgnoreCase("reference")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
						return true;
					}

					Player player = (Player) sender;

					if (!player.hasPermission("worldselector.admin")) {
						player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					} else {
						CustomInventory gui = new CustomInventory();
						gui.newReferenceInventory(player);
						return true;
					}
				}
				
				if (args[0].equalsIgnoreCase("debug")) {
					if (!sender.hasPermission("worldselector.admin")) {
						sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					} else {
						// This toggles the stored flag. While it is on, opening the general GUI
						// sends admins one line for each named, non-air slot.
						if (plugin.getConfig().getBoolean("general.options.debug")) {
							plugin.getConfig().set("general.options.debug", false);
							sender.sendMessage(ChatColor.RED + "Debug disabled");
							plugin.saveConfig();
							return true;
						} else {
							plugin.getConfig().set("general.options.debug", true);
							// The material name is shown exactly as written in the config, with no
							// colour translation.
							String clickItem = this.plugin.getConfig().getString("general.GUI-item.item");
							sender.sendMessage(ChatColor.GREEN + "Debug enabled. Use the " + ChatColor.AQUA + clickItem +
									ChatColor.GREEN + " to start.");
							plugin.saveConfig();
							return true;
						}
					}
				}
				
				if (args[0].equalsIgnoreCase("getworld")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
						return true;
					}

					Player player = (Player) sender;

					if (!player.hasPermission("worldselector.admin")) {
						player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					} else {
						World world = player.getLocation().getWorld();
						String WorldName = world.getName();
						player.sendMessage(ChatColor.YELLOW + "WorldName: " + ChatColor.GRAY + WorldName);
						return true;
					}
				}
				
				if (args[0].equalsIgnoreCase("addworld")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
						return true;
					}

					Player player = (Player) sender;

					if (!player.hasPermission("worldselector.admin")) {
						player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
						return true;
					} else {
						World world = player.getLocation().getWorld();
						String WorldName = world.getName();
						
					    FileConfiguration config = plugin.getConfig();
					    // The world name is appended without checking whether it is already there,
					    // so running addworld twice in one world lists it twice.
					    List<String> worldsList = config.getStringList("general.options.allow-use-in-world");
					    worldsList.add(WorldName);
					    config.set("general.options.allow-use-in-world", worldsList);
						plugin.saveConfig();
						
						player.sendMessage(
								ChatColor.GREEN + "You added " + ChatColor.GRAY + WorldName +
								ChatColor.GREEN + " to the list of allowed worlds.");
						return true;
					}
				}
				
				if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.GOLD + "[WorldSelector]");
					sender.sendMessage(ChatColor.GREEN + "----------------");
					sender.sendMessage(ChatColor.GREEN + "reload:" + ChatColor.GRAY + " Reloads the config");
					sender.sendMessage(ChatColor.GREEN + "setspawn:" + ChatColor.GRAY + " Sets the point where players teleporting to the world will spawn.");
					sender.sendMessage(ChatColor.GREEN + "getworld:" + ChatColor.GRAY + " Gets the world name. Use this world name in the config as destination world or in the allowed world list.");
					sender.sendMessage(ChatColor.GREEN + "reference:" + ChatColor.GRAY + " Shows a GUI with the slots numbered, for easey reference when creating a GUI.");
					sender.sendMessage(ChatColor.GREEN + "debug:" + ChatColor.GRAY + " Whenever this is activated you will get a lot more information while opening "
							+ "the GUI. Enable this if you get errors in the console while using the GUI.");
					sender.sendMessage(ChatColor.GREEN + "addworld:" + ChatColor.GRAY + " Adds your current world to the list with "
							+ "worlds that are allowed to use the compass (or what you set the item as in the config) as WorldSelector");
					sender.sendMessage(ChatColor.GREEN + "----------------");
					return true;
				}
				// A single argument that matches no subcommand ends here, and control then reaches
				// the final return.
				sender.sendMessage(ChatColor.RED + "Usage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>");
			}

			// Two or more arguments are never run. The sender only gets a permission error or the
			// usage line.
			if(args.length > 1) {
				if (!sender.hasPermission("worldselector.admin")) {
					sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
				} else {
					sender.sendMessage(ChatColor.RED + "Usage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>");
				}
			}
	}
	// Every path ends in true, so Bukkit never prints the command's registered usage text itself.
	return true;
	}
}
