// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.command;

import standin.StandInServer;

public final class PluginCommand extends Command {
    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        StandInServer.current.executors.put(getName(), executor);
    }
}
