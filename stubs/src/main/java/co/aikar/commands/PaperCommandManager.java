// Stand-in for the command framework's Paper manager. It registers a command class under every name
// of its @CommandAlias and runs its methods from their annotations: the first argument picks the
// @Subcommand, none picks @Default, and any other word the @HelpCommand.
package co.aikar.commands;

import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PaperCommandManager {

    private final JavaPlugin plugin;

    public PaperCommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Ignores its argument; the framework's manager records the named unstable API, such as help,
     * as enabled.
     */
    public void enableUnstableAPI(String api) {
    }

    public void registerCommand(BaseCommand command) {
        Command registered = new Command() {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                run(command, sender, label, args);
                return true;
            }

            @Override
            public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
                return complete(command, args);
            }
        };
        for (String alias : command.getClass().getAnnotation(CommandAlias.class).value().split("\\|")) {
            plugin.getServer().getCommandMap().put(alias, registered);
        }
    }

    private static Method find(BaseCommand command, String subcommand) {
        for (Method method : command.getClass().getMethods()) {
            Subcommand annotation = method.getAnnotation(Subcommand.class);
            if (subcommand == null ? method.isAnnotationPresent(Default.class) : annotation != null && annotation.value().equalsIgnoreCase(subcommand)) {
                return method;
            }
        }
        return null;
    }

    private void run(BaseCommand command, CommandSender sender, String label, String[] args) {
        Method method = find(command, args.length == 0 ? null : args[0]);
        String[] rest = method == null || args.length == 0 ? args : Arrays.copyOfRange(args, 1, args.length);
        if (method == null) {
            method = Arrays.stream(command.getClass().getMethods()).filter(m -> m.isAnnotationPresent(HelpCommand.class)).findFirst().orElseThrow();
        }
        CommandPermission permission = method.getAnnotation(CommandPermission.class);
        if (permission != null && !sender.hasPermission(permission.value())) {
            sender.sendMessage("\u00a7cYou do not have permission to use this command.");
            return;
        }
        // After the sender, a Player parameter takes the online player named by the next argument
        // (null when there is none) and a CommandHelp parameter the help of this command.
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        values[0] = sender;
        for (int i = 1; i < types.length; i++) {
            if (types[i] == CommandHelp.class) {
                values[i] = new CommandHelp(sender, label, command);
            } else if (types[i] == Player.class && rest.length >= i) {
                values[i] = plugin.getServer().getPlayerExact(rest[i - 1]);
                if (values[i] == null) {
                    sender.sendMessage("\u00a7cNo online player is named " + rest[i - 1] + ".");
                    return;
                }
            }
        }
        try {
            method.invoke(command, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    // Only @players is known: the online players whose names start with the argument typed.
    private List<String> complete(BaseCommand command, String[] args) {
        Method method = args.length == 2 ? find(command, args[0]) : null;
        CommandCompletion completion = method == null ? null : method.getAnnotation(CommandCompletion.class);
        if (completion == null || !completion.value().equals("@players")) {
            return List.of();
        }
        return plugin.getServer().getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase())).toList();
    }
}
