// Stand-in for the menu library's per-player menu data: the player the menu is for.
package me.kodysimpson.simpapi.menu;

import org.bukkit.entity.Player;

public class PlayerMenuUtility {

    private final Player owner;

    public PlayerMenuUtility(Player owner) {
        this.owner = owner;
    }

    public Player getOwner() {
        return owner;
    }
}
