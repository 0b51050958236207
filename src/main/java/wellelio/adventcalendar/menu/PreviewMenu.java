/*
 * Builds a six-row preview of the advent calendar in which clicking a gift runs that day's
 * rewards. setMenuItems places 24 player-head gifts made by getPresent, plus a close button and
 * filler. handleMenu reads the day number back from a clicked gift's display name and passes it to
 * giveGift. Days 1 to 11 are drawn with the configured claimed material so their look can be
 * checked. Every label, material, time zone and reward list is read from the plugin config on each
 * call, so config edits show the next time the menu is built. giveGift runs the day's commands
 * without checking the date or any stored claim.
 */
package wellelio.adventcalendar.menu;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.SkullProfile;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import me.kodysimpson.simpapi.colors.ColorTranslator;
import me.kodysimpson.simpapi.exceptions.MenuManagerException;
import me.kodysimpson.simpapi.exceptions.MenuManagerNotSetupException;
import me.kodysimpson.simpapi.menu.Menu;
import me.kodysimpson.simpapi.menu.PlayerMenuUtility;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PreviewMenu extends Menu {

    public PreviewMenu(PlayerMenuUtility playerMenuUtility){
        super(playerMenuUtility);
    }


    @Override
    public String getMenuName(){
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        // The configured title gets a gray suffix before color codes are translated, so a title of
        // "&cAdvent" becomes "&cAdvent &7[Preview]".
        return ColorTranslator.translateColorCodes(String.format("%s &7[Preview]", plugin.getConfig().getString("title")));
    }


    @Override
    public int getSlots(){
        // 54 slots is six rows of nine, which is why the close button's slot 53 is the
        // bottom-right corner.
        return 54;
    }


    @Override
    public boolean cancelAllClicks() {
        // Returning true asks the menu framework to cancel every click, so items cannot be taken
        // out of the preview.
        return true;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException{

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        // The config value must match a Material constant name; it is only used to tell filler
        // apart from gifts.
        Material filler = Material.getMaterial(plugin.getConfig().getString("filler-material"));
        int slot = e.getSlot();

        // close menu if close button is clicked
        if (slot == 53){
            // Slot 53 holds the close button from setMenuItems. Returning here keeps the close
            // item, which is not filler, from reaching the day-number parsing below.
            e.getView().close();
            return;
        }

        // if filler glass in the menu not clicked, give the gift of the clicked day
        if (e.getClickedInventory() == inventory && e.getCurrentItem().getType() != filler){
            ItemStack item = e.getCurrentItem();
            ItemMeta meta = item.getItemMeta();
            // The day number is the trailing digits of the display name, as in CalendarMenu, so the
            // gift name must end with the day. For example, "Day 7" gives 7.
            int num = Integer.parseInt(meta.getDisplayName().substring(meta.getDisplayName().replaceAll("[0-9]+$", "").length()));
            giveGift(e, num);
        }
    }


    @Override
    public void setMenuItems(){
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);

        //day items
        ItemStack day1 = getPresent(1, "red");
        // Colors alternate by day: odd days get red, even days get green.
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

        // menu bg items
        Material filler = Material.getMaterial(plugin.getConfig().getString("filler-material"));
        // "&r" gives the filler a reset, visually empty name, so hovering it shows no label.
        ItemStack bg = makeItem(filler, ColorTranslator.translateColorCodes("&r"));

        //close button
        Material closeMat = Material.getMaterial(plugin.getConfig().getString("close-material"));
        String closeName = plugin.getConfig().getString("close-name");

        // "%player%" in the configured close name is replaced by the menu owner's name before
        // color codes are translated.
        ItemStack close = makeItem(closeMat, ColorTranslator.translateColorCodes(closeName.replace("%player%", playerMenuUtility.getOwner().getName())));

        // set inventory items
        inventory.setItem(10, day1);
        inventory.setItem(11, day2);
        inventory.setItem(12, day3);
        inventory.setItem(13, day4);
        inventory.setItem(14, day5);
        inventory.setItem(15, day6);
        inventory.setItem(16, day7);
        // Days 1 to 21 fill columns 2 to 8 of rows 2 to 4 (slots 10–16, 19–25, 28–34), and days 22
        // to 24 take the middle three slots of row 5 (39–41).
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

        // set close button and filler
        inventory.setItem(53, close);
        // Filler is applied after the gifts and the close button have been placed.
        this.setFillerGlass(bg);
    }


    /**
     * Builds one gift icon as a textured head and names it from the "gift-name" template. Days
     * below 12 are then swapped to the claimed material. The resulting display name must end in
     * the day number for handleMenu to parse it back.
     */
    public ItemStack getPresent(int num, String color){

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);

        String zoneId = plugin.getConfig().getString("time-zone");
        // ZoneId.of throws DateTimeException if the configured "time-zone" is not a valid zone id.
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        int currentDay = now.getDayOfMonth();

        boolean showNums = plugin.getConfig().getBoolean("display-numbers-on-gifts");
        boolean allowExpired = plugin.getConfig().getBoolean("allow-expired-claims");

        String red = "https://textures.minecraft.net/texture/5726d9d0632e40bda5bcf65839ba2cc98a87bd619c53adf00310d6fc71f042b5";
        String green = "https://textures.minecraft.net/texture/81e42e3725c2b4ae6900580c4e2a6b830f6eca0211f7a3641433fc67fbc43d3f";
        String red64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTcyNmQ5ZDA2MzJlNDBiZGE1YmNmNjU4MzliYTJjYzk4YTg3YmQ2MTljNTNhZGYwMDMxMGQ2ZmM3MWYwNDJiNSJ9fX0=";
        String green64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODFlNDJlMzcyNWMyYjRhZTY5MDA1ODBjNGUyYTZiODMwZjZlY2EwMjExZjdhMzY0MTQzM2ZjNjdmYmM0M2QzZiJ9fX0=";
        ItemStack item = new ItemStack(Material.PLAYER_HEAD,1);
        String colorCode = "";

        // Apply skull texture based on arg
        switch (color) {
            // Each color applies a different encoded skin and sets the matching color code: "&c"
            // for red and "&a" for green.
            case "red" -> {
                new SkullProfile(red64).applyTextures(item);
                colorCode = "&c";
            }
            case "green" -> {
                new SkullProfile(green64).applyTextures(item);
                colorCode = "&a";
            }
            // An unknown color falls back to the red skin but leaves colorCode empty, so the name
            // keeps only the template's own coloring.
            default ->
                    new SkullProfile(red64).applyTextures(item);
        }

        // days before 12 appear as claimed so the claimed look can be previewed
        Material claimedMaterial = Material.getMaterial(plugin.getConfig().getString("claimed-material"));

        if (num < 12) {
            // setType replaces the head, so the skin applied above is not visible on these days.
            // For example, day 4 ("green") shows the claimed material.
            item.setType(claimedMaterial);
            ItemMeta meta = item.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add("These items are not claimed,");
            lore.add("but appear this way in order to test");
            lore.add("how claimed items look in the GUI");
            lore.add("You can still click on them to test out the commands");

            meta.setLore(lore);
            item.setItemMeta(meta);
            // Claimed-looking days are forced to the red code whatever color was passed in.
            colorCode = "&c";
        }


        // get item name from settings and add to item
        String giftName = plugin.getConfig().getString("gift-name");
        ItemMeta meta = item.getItemMeta();
        // With a template of "Day %day%", day 7 becomes "&cDay 7" before translation. The %day%
        // value placed at the end is what handleMenu reads back.
        meta.setDisplayName(ColorTranslator.translateColorCodes(colorCode + giftName.replace("%player%", playerMenuUtility.getOwner().getName()).replace("%day%", String.valueOf(num))));
        item.setItemMeta(meta);

        // display index if showNums is true
        if(showNums) item.setAmount(num);
        // The stack size equals the day, so day 24 shows as a stack of 24 when numbers are
        // enabled.
        return item;
    }


    /**
     * Runs the configured reward commands for day num, then sends the claim message, plays a sound
     * and closes the view. No claim state is read or written here, so the same day can be given
     * repeatedly from this menu.
     */
    public void giveGift(InventoryClickEvent e, int num){

        // get plugin
        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);

        // get current time

        String zoneId = plugin.getConfig().getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);

        //grab player
        Player player = playerMenuUtility.getOwner();


        // For num 7 the reward list is read from "rewards.7.commands".
        String giftPath = String.format("rewards.%s.commands", num);
        String message = plugin.getConfig().getString("claim-message");
        String errorMsg = plugin.getConfig().getString("error-claimed-message");


        // get commands to run and messages to send

        List<String> commands = plugin.getConfig().getStringList(giftPath);

        // Commands run as the console with "%player%" filled in. A missing or empty list runs
        // nothing, but the message and sound below still happen.
        for (String command : commands){
            command = command.replace("%player%", player.getName());
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
        }



        // The claim message uses the same %player% and %day% placeholders as the gift name.
        player.sendMessage(ColorTranslator.translateColorCodes(message.replace("%player%", player.getName()).replace("%day%", String.valueOf(num))));

        // The level-up sound plays at the player's location at volume 5.0 and normal pitch 1.0.
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, SoundCategory.BLOCKS, 5.0F, 1.0F);

        // close menu
        e.getView().close();

    }

}
