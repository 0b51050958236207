/*
 * Gives a player-head item a skin by attaching a fresh profile whose textures property holds the
 * stored value.
 */
package wellelio.adventcalendar;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Gives a player head the skin whose base64 texture value it is built with.
 */
public class SkullProfile {

    private final String texture;

    public SkullProfile(String texture) {
        this.texture = texture;
    }

    public void applyTextures(ItemStack item) {
        // The cast needs the item to be a player head; the meta of any other item is not SkullMeta
        // and fails here.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
        profile.setProperty(new ProfileProperty("textures", texture));
        meta.setPlayerProfile(profile);
        // getItemMeta returns a copy, so the edited meta must be set back for the skin to show on
        // the item.
        item.setItemMeta(meta);
    }
}
