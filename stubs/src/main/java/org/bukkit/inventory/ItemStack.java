// Stand-in for a stack of items: material, amount and meta; toString is how the server lists it.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A head gets a skull meta.
    public ItemMeta getItemMeta() {
        if (meta == null) {
            meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        }
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    // The texture value of a head is shortened to its last 16 characters.
    @Override
    public String toString() {
        String text = type + " x" + amount + " \"" + getItemMeta().getDisplayName() + "\"";
        if (getItemMeta().getLore() != null) {
            text += " lore " + getItemMeta().getLore();
        }
        if (type == Material.PLAYER_HEAD && meta instanceof SkullMeta skull && skull.getPlayerProfile() != null) {
            String texture = skull.getPlayerProfile().getProperty("textures").value();
            text += " texture ..." + texture.substring(texture.length() - 16);
        }
        return text;
    }
}
