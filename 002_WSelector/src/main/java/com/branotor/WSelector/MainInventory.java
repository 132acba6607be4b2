/*
 * Acts as the plugin entry point: on enable it registers InventoryEvents and the worldselector
 * command executor, then copies config defaults and saves.
 */
package com.branotor.WSelector;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class MainInventory extends JavaPlugin implements Listener {

    Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldSelector");
    
public void onEnable(){
	
      eventCommands();
	  getConfig().options().copyDefaults(true);
	  saveConfig();
        }

public void onDisable(){
	
		}

public void eventCommands(){
    Bukkit.getServer().getPluginManager().registerEvents(new InventoryEvents(), this);
    getCommand("worldselector").setExecutor(new InventoryCommands());
	saveConfig();
        }

public void onConfigReload(){
	// Closing each online player's inventory fires the close event, which clears them from the
	// listener's inGui.
	for (Player players : Bukkit.getOnlinePlayers()){
			players.closeInventory();
		}
	}
}
