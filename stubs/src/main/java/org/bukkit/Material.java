// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself.
package org.bukkit;

public enum Material {
    AIR, WOOL, COMPASS, STAINED_GLASS_PANE, GRASS, NETHERRACK, ENDER_STONE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
