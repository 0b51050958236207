// Stand-in for the menu library's manager: it opens menus, and its listener hands each click in an
// open menu's view to that menu.
package me.kodysimpson.simpapi.menu;

import me.kodysimpson.simpapi.exceptions.MenuManagerException;
import me.kodysimpson.simpapi.exceptions.MenuManagerNotSetupException;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MenuManager {

    private static boolean setup;

    public static void setup(Server server, JavaPlugin plugin) {
        server.getPluginManager().registerEvents(new Listener() {
            // Any click while a menu is open reaches that menu, in the player's own inventory below it too.
            @EventHandler
            public void onMenuClick(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException {
                if (e.getView().getTopInventory().getHolder() instanceof Menu menu) {
                    if (menu.cancelAllClicks()) {
                        e.setCancelled(true);
                    }
                    menu.handleMenu(e);
                }
            }
        }, plugin);
        setup = true;
    }

    public static void openMenu(Class<? extends Menu> menuClass, Player player) throws MenuManagerException, MenuManagerNotSetupException {
        if (!setup) {
            throw new MenuManagerNotSetupException();
        }
        Menu menu;
        try {
            menu = menuClass.getConstructor(PlayerMenuUtility.class).newInstance(new PlayerMenuUtility(player));
        } catch (ReflectiveOperationException e) {
            throw new MenuManagerException();
        }
        menu.open();
    }
}
