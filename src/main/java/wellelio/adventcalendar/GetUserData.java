/*
 * Loads and saves one player's YAML claim file at a time, holding it in two static fields shared
 * by every caller. setup(uuid) must run before get() or save(), and both then act on whichever
 * player was set up last; a later setup for another player replaces both fields.
 */
package wellelio.adventcalendar;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the claim file of one player at a time: userdata/<uuid>.yml in the plugin data folder.
 */
public class GetUserData {

    private static File file;
    private static FileConfiguration userData;

    public static void setup(String uuid) {
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        file = new File(plugin.getDataFolder() + File.separator + "userdata", uuid + ".yml");
        if (!file.exists()) {
            try {
                // This throws when the userdata folder is missing; the error is only printed, and
                // an empty configuration is still loaded below.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        userData = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return userData;
    }

    public static void save() {
        try {
            userData.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
