// Stand-in for the menu library's menu: opening builds an inventory of getSlots() slots titled
// getMenuName(), fills it through setMenuItems() and shows it to the owner.
package me.kodysimpson.simpapi.menu;

import java.util.Arrays;

import me.kodysimpson.simpapi.exceptions.MenuManagerException;
import me.kodysimpson.simpapi.exceptions.MenuManagerNotSetupException;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Opening makes a fresh inventory held by this menu, lets the subclass fill it through
 * setMenuItems, then shows it to the owner; inventory stays null until open runs.
 */
public abstract class Menu {

    protected PlayerMenuUtility playerMenuUtility;
    protected Inventory inventory;

    public Menu(PlayerMenuUtility playerMenuUtility) {
        this.playerMenuUtility = playerMenuUtility;
    }

    public abstract String getMenuName();

    public abstract int getSlots();

    public abstract boolean cancelAllClicks();

    public abstract void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException;

    public abstract void setMenuItems();

    public void open() {
        inventory = new Inventory(this, getSlots(), getMenuName());
        setMenuItems();
        playerMenuUtility.getOwner().openInventory(inventory);
    }

    public ItemStack makeItem(Material material, String displayName, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    // Puts the item into every slot that is still empty.
    public void setFillerGlass(ItemStack item) {
        for (int slot = 0; slot < getSlots(); slot++) {
            if (inventory.getItem(slot) == null) {
                inventory.setItem(slot, item);
            }
        }
    }
}
