// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.event.server;

import org.bukkit.event.Event;

/**
 * Names no plug-in, unlike Bukkit's, whose getPlugin gives the one disabled.
 */
public class PluginDisableEvent extends Event {
}
