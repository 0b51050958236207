// Stand-in for the command framework's help: a line for each subcommand, with its syntax and description.
package co.aikar.commands;

import co.aikar.commands.annotation.Description;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.command.CommandSender;

public class CommandHelp {

    private final CommandSender sender;
    private final String label;
    private final BaseCommand command;

    CommandHelp(CommandSender sender, String label, BaseCommand command) {
        this.sender = sender;
        this.label = label;
        this.command = command;
    }

    public void showHelp() {
        Arrays.stream(command.getClass().getMethods())
                .filter(method -> method.isAnnotationPresent(Subcommand.class))
                .sorted(Comparator.comparing(method -> method.getAnnotation(Subcommand.class).value()))
                .forEach(this::showLine);
    }

    private void showLine(Method method) {
        Syntax syntax = method.getAnnotation(Syntax.class);
        Description description = method.getAnnotation(Description.class);
        sender.sendMessage("\u00a7e/" + label + " " + method.getAnnotation(Subcommand.class).value()
                + (syntax == null ? "" : " " + syntax.value())
                + (description == null ? "" : " \u00a77- " + description.value()));
    }
}
