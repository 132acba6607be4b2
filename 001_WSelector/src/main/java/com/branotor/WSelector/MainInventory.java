package com.branotor.WSelector;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class MainInventory extends JavaPlugin implements Listener {
	Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldSelector");
	
	/**
	 * Events are registered before defaults are copied, so the listener's plugin lookup runs
	 * first.
	 */
	public void onEnable() { //Registers the required events when the plugin is enabled on the server
		eventCommands();
		// Copies default keys the user's config lacks, and saveConfig then writes them to disk.
		getConfig().options().copyDefaults(true); //Adds missing keys
		saveConfig(); //Saves the added keys
	}

	
	public void onDisable() {
		
	}
	

	public void eventCommands() { //Registering the commands & events
		Bukkit.getServer().getPluginManager().registerEvents(new InventoryEvents(), this); //Registers all the events
		getCommand("worldselector").setExecutor(new InventoryCommands()); //Registers the commands
	}
}
