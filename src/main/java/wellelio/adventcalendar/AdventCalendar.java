/*
 * Plugin entry point that, when enabled, does several setup steps in order. It starts the menu
 * manager and writes the default config if none exists. It warns when the config's
 * "config-version" is not "1.1.1", registers the command class with the help API enabled, and
 * makes sure a userdata folder exists in the data folder.
 */
package wellelio.adventcalendar;

import wellelio.adventcalendar.commands.AdventCalendarCommand;

import co.aikar.commands.PaperCommandManager;

import java.io.File;

import me.kodysimpson.simpapi.menu.MenuManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class AdventCalendar extends JavaPlugin {

    @Override
    public void onEnable() {
        getLogger().info("Version 1.1.0 Successfully Loaded!");
        // Plugin startup logic
        MenuManager.setup(getServer(), this);
        getConfig().options().copyDefaults();
        saveDefaultConfig();
        if (!(getConfig().getString("config-version")).equals("1.1.1")) {
            getLogger().warning("Config file is out of date! Make sure your config is up to date or things might break!");
        }
        // Commands are registered only after saveDefaultConfig, because constructing
        // AdventCalendarCommand reads "time-zone" from the config at once.
        PaperCommandManager manager = new PaperCommandManager(this);
        manager.enableUnstableAPI("help");
        manager.registerCommand(new AdventCalendarCommand());
        // mkdir creates only the last directory, so this relies on the data folder already
        // existing by this point.
        File data = new File(getDataFolder() + File.separator + "userdata");
        if (!data.exists()) {
            getLogger().info("Could not find userdata folder, generating a new one");
            data.mkdir();
        } else {
            getLogger().info("Userdata folder found!");
        }
    }

    @Override
    public void onDisable() {
    }
}
