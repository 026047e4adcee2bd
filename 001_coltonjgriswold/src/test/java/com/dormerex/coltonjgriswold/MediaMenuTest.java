/*
 * Runs the plugin jar on the console server and checks its menus, commands and YAML files against
 * scripted lines. Channel figures come from HTTPS services started once for the class, answering
 * from a properties file of counts. Each session installs the jar afresh and returns the console
 * output, and assertShown compares only the expected lines.
 */
package com.dormerex.coltonjgriswold;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import media.MediaApi;

import org.bukkit.host.Console;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MediaMenu on the console server, its channel services answered by the replacement on this machine. */
class MediaMenuTest {
    private static HttpsServer services;

    @BeforeAll
    static void startServices() throws Exception {
        Files.writeString(Path.of("channels.properties"), "twitch.livejerry.followers=1200\ntwitch.livejerry.live=true\n"
                + "twitch.sleepy.followers=35\ntwitch.sleepy.live=false\nyoutube.jerrytube.videos=85\nyoutube.jerrytube.subscribers=54000\n");
        // Served on port 443 with the key store one folder up, and stopped after all tests.
        services = MediaApi.start(Path.of("channels.properties"), Path.of("../media-keys.p12"), 443);
    }

    @AfterAll
    static void stopServices() {
        services.stop(0);
    }

    static List<String> session(String... lines) throws IOException {
        Console.install("../MediaMenu.jar");
        return Console.run(lines).lines().toList();
    }

    /** The expected lines are shown in this order, and no other copies of them. */
    static void assertShown(List<String> expected, List<String> out) {
        // Each output line equal to any expected one is kept, so an extra copy or a change of
        // order fails the test.
        assertEquals(expected, out.stream().filter(expected::contains).toList());
    }

    @Test
    void theFirstStartWritesTheConfig() throws IOException {
        // An empty session starts and stops the server once, which is enough to write the default
        // config.
        session();
        assertEquals("settings:\n  main:\n    title: '&1Main'\n  staff:\n    title: '&1Staff'\n  twitch:\n    title: '&1Twitch'\n"
                + "    link-prefix: '&bLink:'\n  youtube:\n    title: '&1YouTube'\n    link-prefix: '&bLink:'\n",
                Files.readString(Path.of("plugins/MediaMenu/config.yml")));

        Console.install("../MediaMenu.jar");
        // Here the plugin folder exists before the server starts, and the main menu still opens as
        // Main with 9 slots.
        Files.createDirectories(Path.of("plugins/MediaMenu"));
        assertShown(List.of("[Steve opens \"Main\", 9 slots]"), Console.run("join Steve", "cmd Steve media").lines().toList());
    }

    @Test
    void mediaOpensTheMainMenuWhoseBlocksOpenTheLists() throws IOException {
        String main = "[Steve opens \"Main\", 9 slots]";
        // After each list, media reopens the main menu. media with an unknown word, twitch alone
        // or staff add without a name also opens it. Clicks on empty slot 0, or on slot 9 past the
        // nine slots, open nothing.
        List<String> out = session("join Steve media.twitch media.staff", "cmd Steve media", "click Steve 3", "cmd Steve media", "click Steve 4",
                "cmd Steve media", "click Steve 5", "cmd Steve media nothing", "click Steve 0", "click Steve 9",
                "cmd Steve media twitch", "cmd Steve media staff add");
        assertShown(List.of(main, "[Steve opens \"Staff\", 9 slots]", main, "[Steve opens \"YouTube\", 9 slots]", main,
                "[Steve opens \"Twitch\", 9 slots]", main, main, main), out);
        // The three lines after the first opening list slots 3, 4 and 5, the blocks that open
        // Staff, YouTube and Twitch; Steve opens YouTube without media.youtube.
        assertEquals(List.of("  3: DIAMOND_BLOCK x1 \"Staff\"", "  4: REDSTONE_BLOCK x1 \"YouTube\"", "  5: LAPIS_BLOCK x1 \"Twitch\""),
                out.subList(out.indexOf(main) + 1, out.indexOf(main) + 4));
    }

    @Test
    void listsHaveRowsFittingTheirEntries() throws IOException {
        List<String> lines = new ArrayList<>(List.of("join Steve op"));
        // Ten entries need two rows: nine fill slots 0 to 8 and Helper10 lands in slot 9, so Staff
        // gets 18 slots while the empty lists keep 9.
        for (int i = 1; i <= 10; i++) lines.add("cmd Steve media staff add Helper" + i + " &aHelper");
        lines.addAll(List.of("cmd Steve staff", "cmd Steve streamers", "cmd Steve youtubers"));
        assertShown(List.of("[Steve opens \"Staff\", 18 slots]", "  9: SKULL_ITEM x1 \"Helper10\" lore=[Rank: Helper] owner=Helper10",
                "[Steve opens \"Twitch\", 9 slots]", "[Steve opens \"YouTube\", 9 slots]"), session(lines.toArray(new String[0])));
    }

    @Test
    void addAndRemoveNeedTheirPermissions() throws IOException {
        assertShown(List.of("[Alex] You Do Not Have Permission!", "[Alex] You Do Not Have Permission!", "[Bob] You Do Not Have Permission!",
                "[Bob] You Do Not Have Permission!"),
                session("join Steve op", "join Alex media.twitch", "join Bob media.youtube",
                        "cmd Alex media twitch add sleepy", "cmd Alex media twitch add livejerry Jerry", "cmd Alex media youtube add x",
                        "cmd Alex media staff add Alex", "cmd Bob media youtube add jerrytube Jerry", "cmd Bob media twitch add x",
                        "cmd Steve media youtube add jerrytube Jerry", "cmd Steve media youtube add nouser", "cmd Steve media staff add Bob &cMod",
                        "cmd Steve media staff add Sam", "cmd Steve media staff remove Sam", "cmd Steve media youtube remove Steve",
                        "cmd Bob media youtube remove Jerry"));
        // Traced: Alex, with media.twitch only, adds sleepy, then livejerry naming Jerry, yet only
        // Alex: livejerry remains. So without op the entry is keyed by the sender and a second add
        // replaces the first.
        assertEquals("Alex:\n  user: livejerry\n", Files.readString(Path.of("plugins/MediaMenu/twitch.yml")));
        // Bob's own add gives Bob: jerrytube, while his remove of Jerry is refused; Steve's op add
        // stores Jerry, and his nouser entry is gone after youtube remove Steve.
        assertEquals("Bob:\n  user: jerrytube\nJerry:\n  user: jerrytube\n", Files.readString(Path.of("plugins/MediaMenu/youtube.yml")));
        assertEquals("Bob:\n  rank: '&cMod'\n", Files.readString(Path.of("plugins/MediaMenu/staff.yml")));
    }

    @Test
    void headsShowTheChannelsFromTheServices() throws IOException {
        // Heads fill from slot 0 in the order added. Users the services do not know show N/A for
        // every figure, and live=true reads Online.
        assertShown(List.of("[Steve opens \"Twitch\", 9 slots]",
                "  0: SKULL_ITEM x1 \"Jerry\" lore=[Followers: 1200, Status: Online] owner=Jerry",
                "  1: SKULL_ITEM x1 \"Sleepy\" lore=[Followers: 35, Status: Offline] owner=Sleepy",
                "  2: SKULL_ITEM x1 \"Ghost\" lore=[Followers: N/A, Status: N/A] owner=Ghost",
                "[Steve opens \"YouTube\", 9 slots]",
                "  0: SKULL_ITEM x1 \"Jerry\" lore=[Videos: 85, Subscribers: 54000] owner=Jerry",
                "  1: SKULL_ITEM x1 \"Zed\" lore=[Videos: N/A, Subscribers: N/A] owner=Zed"),
                session("join Steve op", "cmd Steve media twitch add livejerry Jerry", "cmd Steve media twitch add sleepy Sleepy",
                        "cmd Steve media twitch add nobody Ghost", "cmd Steve media youtube add jerrytube Jerry",
                        "cmd Steve media youtube add nouser Zed", "cmd Steve streamers", "cmd Steve youtubers"));
    }

    @Test
    void clickingAChannelsHeadSendsItsLinkAndAStaffHeadNothing() throws IOException {
        // A channel head closes the list and sends its link; a staff head does nothing, so look
        // still shows Staff open with Sam in slot 0.
        assertShown(List.of("[Steve closes \"Twitch\"]", "[Steve] Link: http://www.twitch.tv/livejerry",
                "[Steve closes \"YouTube\"]", "[Steve] Link: https://www.youtube.com/user/jerrytube",
                "  0: SKULL_ITEM x1 \"Sam\" lore=[Rank: Admin] owner=Sam",
                "[look Steve] hand: AIR x1; passenger: none; mode: SURVIVAL; open: \"Staff\", 9 slots; particles: none",
                "  0: SKULL_ITEM x1 \"Sam\" lore=[Rank: Admin] owner=Sam"),
                session("join Steve op", "cmd Steve media twitch add livejerry Jerry", "cmd Steve media youtube add jerrytube Jerry",
                        "cmd Steve media staff add Sam Admin", "cmd Steve streamers", "click Steve 0", "cmd Steve youtubers",
                        "click Steve 0", "cmd Steve staff", "click Steve 0", "look Steve"));
    }
}
