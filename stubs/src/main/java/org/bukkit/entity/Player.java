// Stand-in for an online player: its UUID comes from its name, and what it sees and hears is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends CommandSender {

    private final Inventory inventory = new Inventory(this, 36, getName());
    private InventoryView view;

    public Player(Server server, String name) {
        super(server, name);
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        System.out.println("sound " + sound + " for " + getName());
    }

    public InventoryView openInventory(Inventory inventory) {
        System.out.println(getName() + " sees \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  " + slot + ": " + inventory.getItem(slot));
            }
        }
        view = new InventoryView(this, inventory);
        return view;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * After closeInventory this stub gives null, unlike Bukkit, which then gives the view of the
     * player's own inventory.
     */
    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        System.out.println(getName() + "'s inventory closed");
        view = null;
    }
}
