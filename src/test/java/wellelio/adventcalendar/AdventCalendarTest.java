/*
 * Drives the plugin end to end through the server's console. start() fixes Clock.system(zone) at a
 * given instant, builds a new Server on the per-test data folder, loads the plugin from the test
 * class path, and joins the op Steve and the player Alex. type() feeds lines and returns only what
 * they printed. Assertions match that text and, for claims, the per-player YAML files, so a second
 * start() in one test sees the files the first one left.
 */
package wellelio.adventcalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

/**
 * Each test loads the plug-in into the stand-in server at a fixed time, with Steve an op and Alex
 * a player, and types console lines. Day d of December is in slot 9 + d for days 1-7, 11 + d for
 * 8-14, 13 + d for 15-21 and 17 + d for 22-24.
 */
class AdventCalendarTest {

    /**
     * 18:00 UTC on 5 December: days 1-4 are past, day 5 is today and days 6-24 are still to come.
     */
    private static final String DEC_5 = "2026-12-05T18:00:00Z";

    @TempDir
    File dataFolder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private MockedStatic<Clock> clock;
    private Server server;

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
        clock.close();
    }

    private String start(String time) throws Exception {
        // Mockito allows only one open static mock of a class per thread, so a test that calls
        // start() twice must close the first mock before mocking Clock again.
        if (clock != null) {
            clock.close();
        }
        Clock fixed = Clock.fixed(Instant.parse(time), ZoneOffset.UTC);
        // CALLS_REAL_METHODS keeps every other static of Clock real; only Clock.system with any
        // zone returns the fixed clock.
        clock = mockStatic(Clock.class, CALLS_REAL_METHODS);
        clock.when(() -> Clock.system(any())).thenReturn(fixed);
        // The server is new each time but the data folder is not, so config.yml and userdata
        // written by an earlier start remain.
        server = new Server();
        server.load(getClass().getClassLoader(), dataFolder);
        return type("join Steve", "op Steve", "join Alex");
    }

    // Returns all that was printed since the last call.
    private String type(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    private static void assertHas(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), () -> "no \"" + text + "\" in:\n" + output);
        }
    }

    private File userFile(String name) {
        // nameUUIDFromBytes gives a name-based (version 3) UUID of the UTF-8 name; the tests
        // expect each player's claim file under that id.
        return new File(dataFolder, "userdata/" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)) + ".yml");
    }

    private void setConfig(String from, String to) throws IOException {
        File config = new File(dataFolder, "config.yml");
        // This is a plain text replace: if from is not in config.yml exactly, the file is
        // rewritten unchanged and the test runs on the old value.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(from, to));
    }

    @Test
    void startWritesConfigAndUserdataFolderThenFindsThem() throws Exception {
        // The empty temporary folder makes this first load write config.yml and report the
        // userdata folder missing; the second start below finds both.
        String first = start(DEC_5);
        assertHas(first, "Version 1.1.0 Successfully Loaded!", "Could not find userdata folder");
        assertFalse(first.contains("out of date"));
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "userdata").isDirectory());
        assertHas(start(DEC_5), "Userdata folder found!");
    }

    @Test
    void oldConfigVersionIsWarnedOf() throws Exception {
        // Written before start, so the plugin reads a config whose only key is an older
        // config-version.
        Files.writeString(new File(dataFolder, "config.yml").toPath(), "config-version: 1.0.0\n");
        assertHas(start(DEC_5), "[WARNING] [AdventCalendar] Config file is out of date!");
    }

    @Test
    void everyAliasOpensTheCalendarInDecember() throws Exception {
        start(DEC_5);
        for (String command : new String[]{"/adventcalendar", "/ac open", "/advcal", "/calendar", "/advent"}) {
            assertHas(type("Alex " + command), "Alex sees \"\u00a72\u00a7lAdvent Calendar\"");
        }
    }

    @Test
    void calendarShowsTwentyFourGiftsWithPastDaysClaimed() throws Exception {
        start(DEC_5);
        String menu = type("Alex /ac");
        // Keeps only head and chest lines and turns each into slot=amount. For example, "  14:
        // CHEST x5 ..." becomes 14=5, so the amount shows which day sits in a slot.
        String giftSlots = menu.lines().filter(line -> line.matches("  \\d+: (PLAYER_HEAD|CHEST) .*"))
                .map(line -> line.replaceAll("  (\\d+): \\w+ x(\\d+) .*", "$1=$2")).collect(Collectors.joining(" "));
        // This follows the slot rule above: day 8 is 11 + 8 = 19, day 15 is 13 + 15 = 28, and day
        // 22 is 17 + 22 = 39.
        assertEquals("10=1 11=2 12=3 13=4 14=5 15=6 16=7 19=8 20=9 21=10 22=11 23=12 24=13 25=14 "
                + "28=15 29=16 30=17 31=18 32=19 33=20 34=21 39=22 40=23 41=24", giftSlots);
        // With expired claims off, past day 4 already shows as a chest; slot 0 holds the filler
        // pane and slot 53 the close barrier.
        assertHas(menu, "  13: CHEST x4 \"\u00a7cDay 4\"\n", "  0: GRAY_STAINED_GLASS_PANE x1 \"\u00a7r\"",
                "  53: BARRIER x1 \"\u00a7cClose\"");
        // Days 5-24 are unclaimed heads whose name colour and texture alternate between odd and
        // even days; only the end of each texture is compared.
        for (int day = 5; day <= 24; day++) {
            assertHas(menu, day % 2 == 1 ? "\u00a7cDay " + day + "\" texture ...MWYwNDJiNSJ9fX0="
                    : "\u00a7aDay " + day + "\" texture ...YmM0M2QzZiJ9fX0=");
        }
    }

    @Test
    void claimingTodayRunsTheRewardOncePerPlayerAndSavesIt() throws Exception {
        start(DEC_5);
        type("Alex /ac");
        // Slot 0 is filler, and slot 60 lies in Alex's own inventory (60 - 54 = slot 6), so
        // neither click prints anything.
        assertEquals("", type("click Alex 0", "click Alex 60"));
        // Slot 14 = 9 + 5, today's gift.
        assertHas(type("click Alex 14"), "CONSOLE ran /give Alex cookie 5", "to Alex: \u00a7aYou claimed the gift of day 5!",
                "sound ENTITY_PLAYER_LEVELUP for Alex", "Alex's inventory closed");
        // The claim is stored under claimed.<year>.<day>, here claimed.2026.5.
        assertTrue(YamlConfiguration.loadConfiguration(userFile("Alex")).getBoolean("claimed.2026.5"));

        assertHas(type("Alex /ac"), "  14: CHEST x5 \"\u00a7cDay 5\"");
        // Slot 54 is the first slot of Alex's own inventory, just below the 54-slot menu.
        assertEquals("", type("click Alex 54"));
        String again = type("click Alex 14");
        assertHas(again, "already claimed the gift of day 5", "sound BLOCK_ANVIL_PLACE for Alex");
        assertFalse(again.contains("ran /give"));
        // Claims are per player, so Steve can still take day 5.
        assertHas(type("Steve /ac", "click Steve 14"), "CONSOLE ran /give Steve cookie 5");
        type("Steve /ac");
        assertEquals("Steve's inventory closed\n", type("click Steve 53"));
    }

    @Test
    void pastDayIsRefusedUntilExpiredClaimsAreAllowed() throws Exception {
        start(DEC_5);
        // Slot 10 is day 1, which is past on 5 December.
        String refused = type("Alex /ac", "click Alex 10");
        assertHas(refused, "to Alex: \u00a7cThe gift of day 1 has expired.", "sound BLOCK_ANVIL_PLACE", "Alex's inventory closed");
        assertFalse(refused.contains("ran /give"));

        setConfig("allow-expired-claims: false", "allow-expired-claims: true");
        type("Steve /ac reload");
        assertHas(type("Alex /ac"), "  10: PLAYER_HEAD x1 \"\u00a7cDay 1\"");
        assertHas(type("click Alex 10"), "CONSOLE ran /give Alex cookie 1");
    }

    @Test
    void claimOfLastYearDoesNotCountThisYear() throws Exception {
        // The userdata folder does not exist before the first start, so it is made here for the
        // old claim file.
        userFile("Alex").getParentFile().mkdirs();
        Files.writeString(userFile("Alex").toPath(), "claimed:\n  2025:\n    5: true\n");
        start(DEC_5);
        // The 2025 entry does not count for 2026, so day 5 is still an unclaimed head.
        assertHas(type("Alex /ac"), "  14: PLAYER_HEAD x5");
        assertHas(type("click Alex 14"), "CONSOLE ran /give Alex cookie 5");
    }

    @Test
    void countdownsToDecemberAndToAFutureDay() throws Exception {
        start("2026-11-29T21:30:15Z");
        // From 29 Nov 21:30:15 to midnight is 2:29:45, and one more day reaches 1 Dec 00:00:00.
        assertHas(type("Alex /ac"), "to Alex: \u00a7cAlex, the calendar opens in 1 days 2 hours 29 minutes 45 seconds.");
        String forced = type("Steve /ac forceopen Alex");
        assertHas(forced, "to Steve: \u00a7cThe Advent Calendar doesnt open for 1 days 2 hours 29 minutes 45 seconds.");
        assertFalse(forced.contains("sees"));

        start(DEC_5);
        // Slot 16 = 9 + 7 is day 7; from 5 Dec 18:00 to 7 Dec 00:00 is 30 hours, that is 1 day 6
        // hours.
        assertHas(type("Alex /ac", "click Alex 16"), "to Alex: \u00a7cDay 7 opens in 1 days 6 hours 0 minutes 0 seconds.",
                "Alex's inventory closed");
    }

    @Test
    void forceOpenShowsTheNamedPlayersClaimsOrTheSendersOwn() throws Exception {
        start(DEC_5);
        type("Alex /ac", "click Alex 14");
        // Alex took day 5, so his calendar shows a chest in slot 14; without a name Steve gets his
        // own, where day 5 is unclaimed.
        assertHas(type("Steve /ac forceopen Alex"), "Alex sees", "  14: CHEST x5");
        assertHas(type("Steve /ac forceopen"), "Steve sees", "  14: PLAYER_HEAD x5");
        assertHas(type("tab Steve /ac forceopen A"), "completions: [Alex]");
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        start(DEC_5);
        // Gifts has no colour codes, so after reload the title prints exactly as typed.
        setConfig("&2&lAdvent Calendar", "Gifts");
        assertHas(type("Steve /ac reload"), "to Steve: \u00a7aThe config has been successfully reloaded!");
        assertHas(type("Alex /ac"), "Alex sees \"Gifts\"");
    }

    @Test
    void previewShowsTheClaimedLookAndGivesWithoutSaving() throws Exception {
        start(DEC_5);
        assertHas(type("Steve /ac preview"), "Steve sees \"\u00a72\u00a7lAdvent Calendar \u00a77[Preview]\"",
                "  22: CHEST x11 \"\u00a7cDay 11\" lore [These items are not claimed,, but appear",
                "  23: PLAYER_HEAD x12 \"\u00a7aDay 12\"");
        // Slot 30 = 13 + 17: preview gives a future day's reward and reports the claim as usual,
        // yet nothing is written under claimed.
        assertHas(type("click Steve 30"), "CONSOLE ran /give Steve cookie 17", "You claimed the gift of day 17!");
        assertNull(YamlConfiguration.loadConfiguration(userFile("Steve")).get("claimed"));
        type("Steve /ac preview");
        assertEquals("", type("click Steve 54"));
    }

    @Test
    void helpListsSubcommandsAndAdminOnesAreRefusedToPlayers() throws Exception {
        start(DEC_5);
        // An unknown subcommand falls back to the same help listing as help.
        for (String command : new String[]{"Alex /ac help", "Alex /ac nonsense"}) {
            assertHas(type(command), "/ac forceopen [player] \u00a77- Opens the advent calendar for the specified player",
                    "/ac reload \u00a77- Reloads", "/ac preview", "/ac open");
        }
        for (String command : new String[]{"Alex /ac reload", "Alex /ac preview", "Alex /ac forceopen"}) {
            // Alex is not op, so each admin subcommand prints only the refusal.
            assertEquals("to Alex: \u00a7cYou do not have permission to use this command.\n", type(command));
        }
    }
}
