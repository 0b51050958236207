/*
 * Six-row chest menu that shows 24 day presents, filler items and a close button in slot 53.
 * setMenuItems builds each present through getPresent, which reads the owner's claim record for
 * the current year and shows claimed or expired days in the configured claimed material. A click
 * on a present recovers the day number from the trailing digits of its display name. checkGift
 * then compares that number with today's day of month in the configured zone and either refuses,
 * shows a countdown or calls giveGift. giveGift runs the configured console commands and records
 * and saves the claim. Every player-data access calls GetUserData.setup with the owner's UUID
 * before GetUserData.get.
 */
package wellelio.adventcalendar.menu;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.GetUserData;
import wellelio.adventcalendar.SkullProfile;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import me.kodysimpson.simpapi.colors.ColorTranslator;
import me.kodysimpson.simpapi.exceptions.MenuManagerException;
import me.kodysimpson.simpapi.exceptions.MenuManagerNotSetupException;
import me.kodysimpson.simpapi.menu.Menu;
import me.kodysimpson.simpapi.menu.PlayerMenuUtility;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class CalendarMenu extends Menu {

    public CalendarMenu(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
    }

    @Override
    public String getMenuName() {
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        return ColorTranslator.translateColorCodes(plugin.getConfig().getString("title"));
    }

    @Override
    public int getSlots() {
        // 54 slots make six rows of nine, so slot 53 is the bottom-right corner that holds the
        // close item.
        return 54;
    }

    @Override
    public boolean cancelAllClicks() {
        // Every click is cancelled, so players can look at and click the presents but never take
        // them.
        return true;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException {

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        // Filler and close materials are read again here so that clicks on those items can be told
        // apart from presents.
        Material filler = Material.getMaterial(plugin.getConfig().getString("filler-material"));
        Material close = Material.getMaterial(plugin.getConfig().getString("close-material"));

        int slot = e.getSlot();

        // Closing the view does not return. The click still reaches the check below, which skips
        // the close item by its material.
        if (slot == 53) {
            e.getView().close();
        }

        // Heads already shown in the claimed material are still treated as gifts here. giveGift
        // then reports them as already claimed. Items in the player's own inventory are not gifts.
        if (e.getClickedInventory() == inventory && e.getCurrentItem().getType() != filler && e.getCurrentItem().getType() != close) {
            ItemStack item = e.getCurrentItem();
            ItemMeta meta = item.getItemMeta();
            // Removes the trailing digits with the regex and uses the length of what remains as
            // the substring start, leaving only those digits. For example, "Day 12" gives the
            // prefix "Day " of length 4 and then "12". If gift-name does not end with %day%,
            // parseInt throws.
            int num = Integer.parseInt(meta.getDisplayName().substring(meta.getDisplayName().replaceAll("[0-9]+$", "").length()));
            plugin.getLogger().info(String.valueOf(num));
            checkGift(e, num);
        }
    }

    @Override
    public void setMenuItems() {

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);

        // Presents alternate between red for odd days and green for even days.
        ItemStack day1 = getPresent(1, "red");
        ItemStack day2 = getPresent(2, "green");
        ItemStack day3 = getPresent(3, "red");
        ItemStack day4 = getPresent(4, "green");
        ItemStack day5 = getPresent(5, "red");
        ItemStack day6 = getPresent(6, "green");
        ItemStack day7 = getPresent(7, "red");
        ItemStack day8 = getPresent(8, "green");
        ItemStack day9 = getPresent(9, "red");
        ItemStack day10 = getPresent(10, "green");
        ItemStack day11 = getPresent(11, "red");
        ItemStack day12 = getPresent(12, "green");
        ItemStack day13 = getPresent(13, "red");
        ItemStack day14 = getPresent(14, "green");
        ItemStack day15 = getPresent(15, "red");
        ItemStack day16 = getPresent(16, "green");
        ItemStack day17 = getPresent(17, "red");
        ItemStack day18 = getPresent(18, "green");
        ItemStack day19 = getPresent(19, "red");
        ItemStack day20 = getPresent(20, "green");
        ItemStack day21 = getPresent(21, "red");
        ItemStack day22 = getPresent(22, "green");
        ItemStack day23 = getPresent(23, "red");
        ItemStack day24 = getPresent(24, "green");

        Material filler = Material.getMaterial(plugin.getConfig().getString("filler-material"));
        // The filler is named with a reset code so that hovering over it shows no visible name.
        ItemStack bg = makeItem(filler, ColorTranslator.translateColorCodes("&r"));
        Material closeMat = Material.getMaterial(plugin.getConfig().getString("close-material"));
        String closeName = plugin.getConfig().getString("close-name");
        ItemStack close = makeItem(closeMat, ColorTranslator.translateColorCodes(closeName.replace("%player%", playerMenuUtility.getOwner().getName())));

        // Days 1–7 fill slots 10–16 and days 8–14 fill slots 19–25. Days 15–21 fill slots 28–34,
        // and days 22–24 sit centred in slots 39–41 of the fifth row.
        inventory.setItem(10, day1);
        inventory.setItem(11, day2);
        inventory.setItem(12, day3);
        inventory.setItem(13, day4);
        inventory.setItem(14, day5);
        inventory.setItem(15, day6);
        inventory.setItem(16, day7);
        inventory.setItem(19, day8);
        inventory.setItem(20, day9);
        inventory.setItem(21, day10);
        inventory.setItem(22, day11);
        inventory.setItem(23, day12);
        inventory.setItem(24, day13);
        inventory.setItem(25, day14);
        inventory.setItem(28, day15);
        inventory.setItem(29, day16);
        inventory.setItem(30, day17);
        inventory.setItem(31, day18);
        inventory.setItem(32, day19);
        inventory.setItem(33, day20);
        inventory.setItem(34, day21);
        inventory.setItem(39, day22);
        inventory.setItem(40, day23);
        inventory.setItem(41, day24);
        inventory.setItem(53, close);

        setFillerGlass(bg);

    }

    public ItemStack getPresent(int num, String color) {
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        String zoneId = plugin.getConfig().getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        int currentDay = now.getDayOfMonth();
        boolean showNums = plugin.getConfig().getBoolean("display-numbers-on-gifts");
        boolean allowExpired = plugin.getConfig().getBoolean("allow-expired-claims");

        String red = "https://textures.minecraft.net/texture/5726d9d0632e40bda5bcf65839ba2cc98a87bd619c53adf00310d6fc71f042b5";
        String green = "https://textures.minecraft.net/texture/81e42e3725c2b4ae6900580c4e2a6b830f6eca0211f7a3641433fc67fbc43d3f";
        String red64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTcyNmQ5ZDA2MzJlNDBiZGE1YmNmNjU4MzliYTJjYzk4YTg3YmQ2MTljNTNhZGYwMDMxMGQ2ZmM3MWYwNDJiNSJ9fX0=";
        String green64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODFlNDJlMzcyNWMyYjRhZTY5MDA1ODBjNGUyYTZiODMwZjZlY2EwMjExZjdhMzY0MTQzM2ZjNjdmYmM0M2QzZiJ9fX0=";

        ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);

        // Any color other than "red" or "green" gets the red texture and no color prefix.
        String colorCode = "";
        switch(color) {
            case "red":
                new SkullProfile(red64).applyTextures(item);
                colorCode = "&c";
                break;
            case "green":
                new SkullProfile(green64).applyTextures(item);
                colorCode = "&a";
                break;
            default:
                new SkullProfile(red64).applyTextures(item);
                break;
        }

        GetUserData.setup(playerMenuUtility.getOwner().getUniqueId().toString());
        FileConfiguration playerData = GetUserData.get();

        // The claim key has the form claimed.<year>.<day>, such as claimed.<year>.5 for day 5. A
        // missing key reads as false.
        boolean claimed = playerData.getBoolean(String.format("claimed.%1$s.%2$s", now.getYear(), num));

        Material claimedMaterial = Material.getMaterial(plugin.getConfig().getString("claimed-material"));

        // A day is greyed out if already claimed, or if it has passed while expired claims are
        // off. For example, on day 10 with allow-expired-claims false, day 3 becomes the claimed
        // material while day 10 stays a head.
        if (claimed || (num < currentDay && !allowExpired)) {
            item.setType(claimedMaterial);
            colorCode = "&c";
        }

        String giftName = plugin.getConfig().getString("gift-name");

        ItemMeta meta = item.getItemMeta();
        // The color code goes before the configured name with both placeholders filled in.
        // handleMenu later reads the day back from the trailing digits of this name.
        meta.setDisplayName(ColorTranslator.translateColorCodes(colorCode + giftName.replace("%player%", playerMenuUtility.getOwner().getName()).replace("%day%", String.valueOf(num))));
        item.setItemMeta(meta);

        if (showNums) {
            // The stack size shows the day number, so day 24 appears as a stack of 24.
            item.setAmount(num);
        }

        return item;
    }

    public void checkGift(InventoryClickEvent e, int num) {
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        String zoneId = plugin.getConfig().getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        int currentDay = now.getDayOfMonth();

        String errorExpiredMessage = plugin.getConfig().getString("error-expired-message");
        String errorGiftMessage = plugin.getConfig().getString("error-gift-message");

        // Day numbers are compared only with the day of month. The December check is made by the
        // command before this menu opens.
        if (num < currentDay) {
            boolean allowExpired = plugin.getConfig().getBoolean("allow-expired-claims");
            if (allowExpired) {
                giveGift(e, num);
            } else {
                playerMenuUtility.getOwner().sendMessage(ColorTranslator.translateColorCodes(errorExpiredMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));
                playerMenuUtility.getOwner().playSound(playerMenuUtility.getOwner().getLocation(), Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5, 1);
                e.getView().close();
            }
        } else if (num == currentDay) {
            giveGift(e, num);
        } else if (num > currentDay) {
            // Parse target date
            LocalDateTime targetDate = LocalDateTime.parse(String.format("12/%1$s/%2$s 00:00:00", num, now.getYear()), DateTimeFormatter.ofPattern("MM/d/yyyy HH:mm:ss"));
            // Same carry-down countdown as in the command. From 3 Dec 18:00:00 to day 5 it gives 1
            // day, 6 hours, 0 minutes and 0 seconds.
            long days = now.until(targetDate, ChronoUnit.DAYS);
            now = now.plusDays(days);
            long hours = now.until(targetDate, ChronoUnit.HOURS);
            now = now.plusHours(hours);
            long minutes = now.until(targetDate, ChronoUnit.MINUTES);
            now = now.plusMinutes(minutes);
            long seconds = now.until(targetDate, ChronoUnit.SECONDS);
            // After the placeholders are replaced, the message is formatted with days, hours,
            // minutes and seconds in that order.
            playerMenuUtility.getOwner().sendMessage(ColorTranslator.translateColorCodes(String.format(errorGiftMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num)),days,hours,minutes,seconds)));
            e.getView().close();
        }
    }

    public void giveGift(InventoryClickEvent e, int num) {
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        String zoneId = plugin.getConfig().getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        Player player = playerMenuUtility.getOwner();
        // Rewards are read from rewards.<day>.commands in the main config.
        final String giftPath = String.format("rewards.%s.commands", num);

        GetUserData.setup(playerMenuUtility.getOwner().getUniqueId().toString());
        FileConfiguration playerData = GetUserData.get();

        // The claim flag is read again at click time, so a head drawn before a claim still cannot
        // be claimed twice.
        boolean claimed = playerData.getBoolean(String.format("claimed.%1$s.%2$s", now.getYear(), num));

        String message = plugin.getConfig().getString("claim-message");
        String errorClaimedMessage = plugin.getConfig().getString("error-claimed-message");

        if (!claimed) {
            // A missing reward path gives an empty list, so the claim is still recorded and the
            // claim message is still sent.
            List<String> commands = plugin.getConfig().getStringList(giftPath);
            for (String command : commands) {
                command = command.replace("%player%",player.getName());
                // Commands run as the console, so they do not depend on the clicking player's
                // permissions.
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
            }
            player.sendMessage(ColorTranslator.translateColorCodes(message.replace("%player%",player.getName()).replace("%day%",String.valueOf(num))));
            // The flag is set in memory and only persists through the GetUserData.save call that
            // follows.
            playerData.set(String.format("claimed.%1$s.%2$s", now.getYear(), num), true);
            GetUserData.save();
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, SoundCategory.BLOCKS, 5, 1);
        } else {
            player.sendMessage(ColorTranslator.translateColorCodes(errorClaimedMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5, 1);
        }

        // The view closes on both paths, so reopening the menu rebuilds the presents with the new
        // claim state.
        e.getView().close();
    }
}
