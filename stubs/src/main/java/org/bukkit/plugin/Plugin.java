// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();

    Server getServer();
}
