/*
 * Handles the worldselector admin command: the sender must hold worldselector.admin before any
 * argument is read, and then the single argument picks a task. The tasks are reloading the config,
 * storing a spawn point for the sender's current world, toggling debug output, printing the world
 * name, adding the world to the allowed list, or opening the numbered reference GUI built by
 * CustomInventory. Zero arguments prints the help list, and an unknown word or more than one
 * argument prints the usage line. Each branch that changes the config calls saveConfig so the
 * change persists.
 */
package com.branotor.WSelector;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class InventoryCommands implements Listener, CommandExecutor {

  /**
   * Fetched when this executor is constructed, so it must be created after the MainInventory
   * plugin has loaded; the reload branch casts it back to MainInventory to reach onConfigReload.
   */
  Plugin plugin = MainInventory.getPlugin(MainInventory.class);

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    // Compares the registered command name rather than commandLabel, so aliases of the command
    // reach this code too.
    if (cmd.getName().equalsIgnoreCase("worldselector")) {

      // Checked before any argument, so even the help list and the usage message need
      // worldselector.admin.
      if (!sender.hasPermission("worldselector.admin")) {
        sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
        return true;
      }
      // This branch has no return, but with zero arguments neither later length test matches, so
      // control reaches the final return true.
      if (args.length == 0)
      {
        sender.sendMessage(ChatColor.GOLD + "[WorldSelector]");
        sender.sendMessage(ChatColor.GREEN + "----------------");
        sender.sendMessage(ChatColor.GREEN + "reload:" + ChatColor.GRAY + " Reloads the config");
        sender.sendMessage(ChatColor.GREEN + "setspawn:" + ChatColor.GRAY + " Sets the point where players teleporting to the world will spawn.");
        sender.sendMessage(ChatColor.GREEN + "getworld:" + ChatColor.GRAY + " Gets the world name. Use this world name in the config as destination world or in the allowed world list.");
        sender.sendMessage(ChatColor.GREEN + "reference:" + ChatColor.GRAY + " Shows a GUI with the slots numbered, for easey reference when creating a GUI.");
        sender.sendMessage(ChatColor.GREEN + "debug:" + ChatColor.GRAY + " Whenever this is activated you will get a lot more information while opening the GUI. Enable this if you get errors in the console while using the GUI.");
        sender.sendMessage(ChatColor.GREEN + "addworld:" + ChatColor.GRAY + " Adds your current world to the list with worlds that are allowed to use the compass (or what you set the item as in the config) as WorldSelector");
        sender.sendMessage(ChatColor.GREEN + "----------------");
      }

      if (args.length == 1)
      {
        if (args[0].equalsIgnoreCase("reload")) {
          // The file is re-read first so that onConfigReload sees the new values; saveConfig then
          // writes the loaded values back to disk.
          plugin.reloadConfig();
          ((MainInventory) plugin).onConfigReload();
          plugin.saveConfig();
          sender.sendMessage(ChatColor.GREEN + "Reloaded the config!");
          return true;
        }

        // Stores only x, y and z, under world-spawn.<current world name>; for example, a player in
        // world lobby at x 10.5 sets world-spawn.lobby.x to 10.5, and the .world key repeats that
        // name.
        if (args[0].equalsIgnoreCase("setspawn")) {
          // The branches that read the player's location require a Player sender; the console gets
          // an error instead of reaching the cast.
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
            return true;
          }
          Player player = (Player)sender;

          if (!player.hasPermission("worldselector.admin")) {
            player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
            return true;
          }

          World world = player.getLocation().getWorld();
          String WorldName = world.getName();

          //SPAWN AS LOCATION
          plugin.getConfig().set("world-spawn." + WorldName + ".world", player.getLocation().getWorld().getName());
          plugin.getConfig().set("world-spawn." + WorldName + ".x", player.getLocation().getX());
          plugin.getConfig().set("world-spawn." + WorldName + ".y", player.getLocation().getY());
          plugin.getConfig().set("world-spawn." + WorldName + ".z", player.getLocation().getZ());

          plugin.saveConfig();
          player.sendMessage(ChatColor.GREEN + "WorldSelector spawn set for " + ChatColor.GRAY + WorldName + ChatColor.GREEN + " at your position!");
          return true;
        }

        if (args[0].equalsIgnoreCase("reference")) {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
            return true;
          }
          Player player = (Player)sender;

          if (!player.hasPermission("worldselector.admin")) {
            player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
            return true;
          }

          // A new CustomInventory is made on each call; in its 54-slot grid, slot n holds n red
          // wool, so the stack size shows the slot number used in the slot-n config keys.
          CustomInventory customInv = new CustomInventory();
          customInv.newReferenceInventory(player);
          return true;
        }

        if (args[0].equalsIgnoreCase("debug")) {
          if (!sender.hasPermission("worldselector.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
            return true;
          }

          // getBoolean gives false when the key is missing, so the first toggle turns debug on.
          // While it is on, CustomInventory messages the name of each filled slot it builds.
          if (plugin.getConfig().getBoolean("debug")) {
            plugin.getConfig().set("debug", false);
            sender.sendMessage(ChatColor.RED + "Debug disabled");
            plugin.saveConfig();
          }
          else {
            plugin.getConfig().set("debug", true);
              // Names the item from general.item so the admin knows which item opens the GUI that
              // shows the debug output.
              String clickItem = plugin.getConfig().getString("general.item");
            sender.sendMessage(ChatColor.GREEN + "Debug enabled. Use the " + ChatColor.AQUA + clickItem +ChatColor.GREEN + " to start.");
            plugin.saveConfig();
          }

          return true;
        }

        if (args[0].equalsIgnoreCase("getworld")) {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
            return true;
          }
          Player player = (Player)sender;

          if (!player.hasPermission("worldselector.admin")) {
            player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
            return true;
          }

          World world = player.getLocation().getWorld();
          String WorldName = world.getName();

          player.sendMessage(ChatColor.YELLOW + "WorldName: " + ChatColor.GRAY + WorldName);
          return true;
        }

        if (args[0].equalsIgnoreCase("addworld")) {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "You need to be a player to use this command!");
            return true;
          }
          Player player = (Player)sender;

          if (!player.hasPermission("worldselector.admin")) {
            player.sendMessage(ChatColor.RED + "You do not have the needed permissions!");
            return true;
          }

          World world = player.getLocation().getWorld();
          String WorldName = world.getName();

          FileConfiguration config = plugin.getConfig();
          // No check for an existing entry, so running addworld twice in the same world lists its
          // name twice.
          List<String> worldsList = config.getStringList("general.allow-use-in-world");
          worldsList.add(WorldName);
          // The edited list is set back under the same key so that saveConfig writes the added
          // world.
          config.set("general.allow-use-in-world", worldsList);
          plugin.saveConfig();

          player.sendMessage(ChatColor.GREEN + "You added " + ChatColor.GRAY + WorldName + ChatColor.GREEN + " to the list of allowed worlds.");
          return true;
        }

        if (args[0].equalsIgnoreCase("help"))
        {
          sender.sendMessage(ChatColor.GOLD + "[WorldSelector]");
          sender.sendMessage(ChatColor.GREEN + "----------------");
          sender.sendMessage(ChatColor.GREEN + "reload:" + ChatColor.GRAY + " Reloads the config");
          sender.sendMessage(ChatColor.GREEN + "setspawn:" + ChatColor.GRAY + " Sets the point where players teleporting to the world will spawn.");
          sender.sendMessage(ChatColor.GREEN + "getworld:" + ChatColor.GRAY + " Gets the world name. Use this world name in the config as destination world or in the allowed world list.");
          sender.sendMessage(ChatColor.GREEN + "reference:" + ChatColor.GRAY + " Shows a GUI with the slots numbered, for easey reference when creating a GUI.");
          sender.sendMessage(ChatColor.GREEN + "debug:" + ChatColor.GRAY + " Whenever this is activated you will get a lot more information while opening the GUI. Enable this if you get errors in the console while using the GUI.");
          sender.sendMessage(ChatColor.GREEN + "addworld:" + ChatColor.GRAY + " Adds your current world to the list with worlds that are allowed to use the compass (or what you set the item as in the config) as WorldSelector");
          sender.sendMessage(ChatColor.GREEN + "----------------");
          return true;
        }

        // Reached only when one argument matches none of the words above; matching ignores case.
        sender.sendMessage(ChatColor.RED + "Usage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>");
        return true;
      }

      // Extra arguments are never parsed; any count above one just gets the usage line.
      if (args.length > 1)
      {
        sender.sendMessage(ChatColor.RED + "Usage: /worldselector <help;reload;setspawn;getworld;reference;debug;addworld>");
        return true;
      }
    }
    // Returning true on every path keeps Bukkit from printing the usage text registered for the
    // command.
    return true;
  }

}
