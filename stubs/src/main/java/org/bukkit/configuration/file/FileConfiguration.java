// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit.configuration.file;

import java.util.List;

public abstract class FileConfiguration {
    public abstract String getString(String path);

    public abstract int getInt(String path);

    public abstract boolean getBoolean(String path);

    public abstract double getDouble(String path);

    public abstract List<String> getStringList(String path);

    public abstract void set(String path, Object value);

    public abstract FileConfigurationOptions options();
}
