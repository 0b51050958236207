/*
 * Command group for the advent calendar, reachable under several aliases, with the subcommands
 * open (the default), forceopen, reload, preview and help. In any month but December, open and
 * forceopen only report a days/hours/minutes/seconds countdown to midnight on 1 December of the
 * current year. In December they open CalendarMenu through MenuManager. The clock is built once
 * from the configured time zone when the class is constructed. The shared now and month fields are
 * overwritten at the start of each handler before they are read.
 */
package wellelio.adventcalendar.commands;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.menu.CalendarMenu;
import wellelio.adventcalendar.menu.PreviewMenu;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.CommandHelp;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.Description;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import me.kodysimpson.simpapi.colors.ColorTranslator;
import me.kodysimpson.simpapi.exceptions.MenuManagerException;
import me.kodysimpson.simpapi.exceptions.MenuManagerNotSetupException;
import me.kodysimpson.simpapi.menu.MenuManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@CommandAlias("adventcalendar|ac|advcal|calendar|advent")
public class AdventCalendarCommand extends BaseCommand {
    AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
    String zoneId = plugin.getConfig().getString("time-zone");
    /**
     * ZoneId.of throws if "time-zone" is missing or not a valid zone id, so construction fails at
     * registration. Reloading the config later does not rebuild this clock.
     */
    Clock clock = Clock.system(ZoneId.of(zoneId));
    /**
     * These are initial values only. Every handler refreshes now and month before use, so values
     * left over from construction are never relied on.
     */
    LocalDateTime now = LocalDateTime.now(clock);
    int month = now.getMonthValue();

    @Default
    @Subcommand("open")
    @CommandPermission("adventcalendar.open")
    @Description("Opens the advent calendar")
    public void openCalendar(CommandSender sender){
        now = LocalDateTime.now(clock);
        month = now.getMonthValue();
        // Only December opens the menu. Every other month falls through to the countdown,
        // including January, when 1 December of the current year is still about eleven months
        // ahead.
        if(month != 12) {
            String errorCalendarMessage = plugin.getConfig().getString("error-calendar-message");
            // Parse target date
            LocalDateTime targetDate = LocalDateTime.parse(String.format("12/01/%1$s 00:00:00", now.getYear()), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
            now = LocalDateTime.now(clock);
            // The countdown is split by taking whole days, moving now forward by them, then doing
            // the same for hours and minutes. Each unit therefore holds only the remainder. For
            // example, from 29 Nov 21:30:15 this gives days 1, hours 2, minutes 29 and seconds 45.
            long days = now.until(targetDate, ChronoUnit.DAYS);
            now = now.plusDays(days);
            long hours = now.until(targetDate, ChronoUnit.HOURS);
            now = now.plusHours(hours);
            long minutes = now.until(targetDate, ChronoUnit.MINUTES);
            now = now.plusMinutes(minutes);
            long seconds = now.until(targetDate, ChronoUnit.SECONDS);
            // %player% is replaced before String.format runs, so the configured message receives
            // days, hours, minutes and seconds as four long arguments in that order.
            sender.sendMessage(ColorTranslator.translateColorCodes(String.format(errorCalendarMessage.replace("%player%",sender.getName()),days,hours,minutes,seconds)));
        } else if (!(sender instanceof Player)) {
            sender.sendMessage(ColorTranslator.translateColorCodes("&cOnly players can open the advent calendar."));
        } else {
            try {
                // A menu-manager failure is only printed as a stack trace, and the sender gets no
                // message.
                MenuManager.openMenu(CalendarMenu.class, (Player) sender);
            } catch (MenuManagerException | MenuManagerNotSetupException e) {
                e.printStackTrace();
            }
        }
    }

    @Subcommand("forceopen")
    @Syntax("[player]")
    @CommandPermission("adventcalendar.admin")
    @Description("Opens the advent calendar for the specified player")
    @CommandCompletion("@players")
    public void forceOpenCalendar(CommandSender sender, Player player){
        // A null player falls back to the sender, who must then be a player.
        if (player == null) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ColorTranslator.translateColorCodes("&cOnly players can open the advent calendar."));
                return;
            }
            player = (Player) sender;
        }
        now = LocalDateTime.now(clock);
        month = now.getMonthValue();
        // Same countdown as openCalendar, but the text is fixed rather than taken from config, and
        // it goes to the sender rather than to the target player.
        if(month != 12) {
            // Parse target date
            LocalDateTime targetDate = LocalDateTime.parse(String.format("12/01/%1$s 00:00:00", now.getYear()), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
            now = LocalDateTime.now(clock);
            long days = now.until(targetDate, ChronoUnit.DAYS);
            now = now.plusDays(days);
            long hours = now.until(targetDate, ChronoUnit.HOURS);
            now = now.plusHours(hours);
            long minutes = now.until(targetDate, ChronoUnit.MINUTES);
            now = now.plusMinutes(minutes);
            long seconds = now.until(targetDate, ChronoUnit.SECONDS);
            sender.sendMessage(ColorTranslator.translateColorCodes("&cThe Advent Calendar doesnt open for " + days + " days " + hours + " hours " + minutes + " minutes " + seconds +  " seconds."));
        } else {
            try {
                // Opens the menu for the target player, so claims and rewards belong to that
                // player and not to the sender.
                MenuManager.openMenu(CalendarMenu.class, player);
            } catch (MenuManagerException | MenuManagerNotSetupException e) {
                e.printStackTrace();
            }
        }
    }

    @Subcommand("reload")
    @CommandPermission("adventcalendar.admin")
    @Description("Reloads the config file for the Advent Calendar")
    public void reload(CommandSender sender){
        // Re-reads config values that are looked up per call, such as messages. The zone behind
        // the clock field keeps its value from construction.
        plugin.reloadConfig();
        sender.sendMessage(ColorTranslator.translateColorCodes("&aThe config has been successfully reloaded!"));
    }

    @Subcommand("preview")
    @CommandPermission("adventcalendar.admin")
    @Description("Opens a preview of the advent calendar for use testing rewards and GUI customization without claiming the real calendar")
    public void preview(CommandSender sender){
        // Preview skips the month check, so it can be opened at any time of year by a player
        // sender.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorTranslator.translateColorCodes("&cOnly players can open the advent calendar."));
            return;
        }
        try {
            MenuManager.openMenu(PreviewMenu.class, (Player) sender);
        } catch (MenuManagerException | MenuManagerNotSetupException e) {
            e.printStackTrace();
        }
    }

    @HelpCommand
    public void doHelp(CommandSender sender, CommandHelp help) {
        // Lists the subcommands with the descriptions and syntax given in the annotations above.
        help.showHelp();
    }
}
