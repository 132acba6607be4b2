// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {
    }

    public static Server getServer() {
        return StandInServer.current;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.current.players.values();
    }

    /**
     * Bukkit asks the running server; here a system property decides, defaulting to 1.12.2.
     */
    public static String getVersion() {
        return System.getProperty("standin.version", "git-StandIn (MC: 1.12.2)");
    }
}
