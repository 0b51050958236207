// Stand-in for the Paper server: it holds the players, commands, listeners and permission defaults,
// and its main() is the console program that loads the plug-in and reads what players do.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> everyonePermissions = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private JavaPlugin plugin;

    // Arguments: the plug-in jar and its data folder.
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[]{jar}, Server.class.getClassLoader()), new File(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.plugin.onDisable();
    }

    // Reads plugin.yml through the loader, creates the main class and enables it.
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, File dataFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        permissions.forEach((node, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                everyonePermissions.add(node);
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), dataFolder, loader);
        plugin.onEnable();
    }

    // One console line: join NAME, op NAME, click NAME SLOT, tab NAME /LINE, NAME /LINE, console /LINE.
    public void handle(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" ", 2);
        switch (words[0]) {
            case "join" -> players.put(rest, new Player(this, rest));
            case "op" -> getPlayerExact(rest).setOp(true);
            case "click" -> click(getPlayerExact(args[0]), Integer.parseInt(args[1]));
            case "tab" -> {
                String[] typed = args[1].substring(1).split(" ", -1);
                Command command = commands.get(typed[0].toLowerCase());
                System.out.println("completions: " + command.tabComplete(getPlayerExact(args[0]), typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
            }
            default -> dispatchCommand(words[0].equals("console") ? console : getPlayerExact(words[0]), rest.substring(1));
        }
    }

    // A slot past the open inventory's size is a click in the player's own inventory below it.
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println(player.getName() + " has no inventory open");
            return;
        }
        Inventory top = view.getTopInventory();
        Inventory clicked = slot < top.getSize() ? top : player.getInventory();
        pluginManager.callEvent(new InventoryClickEvent(view, clicked, clicked == top ? slot : slot - top.getSize()));
    }

    // Game commands are printed, and give PLAYER ITEM AMOUNT also puts the item into that player's
    // own inventory.
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println(sender.getName() + " ran /" + commandLine);
            Player receiver = words[0].equals("give") && words.length == 4 ? getPlayerExact(words[1]) : null;
            Material material = receiver == null ? null : Material.getMaterial(words[2].toUpperCase());
            if (material != null) {
                receiver.getInventory().addItem(new ItemStack(material, Integer.parseInt(words[3])));
            }
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public boolean hasDefaultPermission(String node) {
        return everyonePermissions.contains(node);
    }

    /**
     * Matches the name case-sensitively, unlike the Bukkit server, which finds an online player by
     * exact name ignoring case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Map<String, Command> getCommandMap() {
        return commands;
    }
}
