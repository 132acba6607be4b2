// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/** The server keeps the plug-in's state: its data folder, config and commands. */
public abstract class JavaPlugin implements Plugin {
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(StandInServer.current.plugin(clazz));
    }

    public PluginCommand getCommand(String name) {
        // A new PluginCommand each call, where Bukkit gives the one registered instance.
        return StandInServer.current.executors.containsKey(name) ? new PluginCommand(name) : null;
    }

    @Override
    public FileConfiguration getConfig() {
        return StandInServer.current.config();
    }

    @Override
    public void saveConfig() {
        StandInServer.current.config().save();
    }

    @Override
    public void reloadConfig() {
        StandInServer.current.reloadConfig();
    }

    @Override
    public Server getServer() {
        return StandInServer.current;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
