// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.configuration.file;

/** The stand-in's config (standin.StandInConfig) hands out a subclass that keeps the switch. */
public class FileConfigurationOptions {
    protected FileConfigurationOptions() {
    }

    /**
     * Ignores the value, unlike Bukkit, which stores it.
     */
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
