// Stand-in for the command framework's base of annotated command classes.
package co.aikar.commands;

public abstract class BaseCommand {
}
