// Stand-in for the host's sound categories: the one that the plug-in uses.
package org.bukkit;

public enum SoundCategory {
    BLOCKS
}
