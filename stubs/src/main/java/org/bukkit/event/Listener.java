// Stand-in for the host's listener type: its @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
