// Stand-in for the host's materials: those that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, BARRIER, CHEST, COOKIE;

    // Null for a name that is no material.
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
