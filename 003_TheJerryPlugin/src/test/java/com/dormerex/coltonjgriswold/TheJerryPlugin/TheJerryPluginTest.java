/*
 * Runs the plugin jar on the console server to check carrying slimes, the passenger at login, the
 * update commands against a feed, the crafting recipes and the book. install lays out a server
 * with an optional config and update feed. run feeds console lines and returns the output,
 * compared by assertShown on the expected lines only.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.host.Console;
import org.junit.jupiter.api.Test;

/** TheJerryPlugin on the console server. */
class TheJerryPluginTest {
    /** The expected lines are shown in this order, and no other copies of them. */
    static void assertShown(List<String> expected, List<String> out) {
        assertEquals(expected, out.stream().filter(expected::contains).toList());
    }

    /** A new server folder with the jar, the plug-in's config.yml when given, and an update feed of the version when given. */
    static void install(String config, String feedVersion) throws IOException {
        Console.install("../TheJerryPlugin.jar");
        if (config != null) {
            Files.createDirectories(Path.of("plugins/TheJerryPlugin"));
            Files.writeString(Path.of("plugins/TheJerryPlugin/config.yml"), config);
        }
        if (feedVersion != null) {
            Path feed = Files.createDirectories(Path.of("feed"));
            // The jar text is 11 bytes, matching size=11 in the feed entry.
            Files.writeString(feed.resolve("TheJerryPlugin-new.jar"), "the new jar");
            // The feed entry gives the version on offer, the download size and the file beside it.
            Files.writeString(feed.resolve("jerry-plugin"), "version=" + feedVersion + "\nsize=11\nfile=TheJerryPlugin-new.jar\n");
            Files.createDirectories(Path.of("plugins/Updater"));
            Files.writeString(Path.of("plugins/Updater/config.yml"), "feed: " + feed.toAbsolutePath().toUri() + "\n");
        }
    }

    static List<String> run(String... lines) {
        return Console.run(lines).lines().toList();
    }

    @Test
    void aSlimeBallPicksUpJerryAndLetsHimDown() throws IOException {
        install(null, null);
        // Entities follow spawn order: 1 slime size 1, 2 slime size 2, 3 and 5 magma cubes size 1,
        // 4 magma cube size 2, 6 slime size 1. A second interact with 1 lets it down, and 6 is
        // refused while 1 rides. Nora's jerry.pickup.* covers magma cubes with magma cream, but
        // Steve's slime permission does not.
        assertShown(List.of("[Steve carries SLIME 1 \"Jerry\" size 1]", "[Steve ejects SLIME 1 \"Jerry\" size 1]",
                "[Steve] That Slime Is Too Big!", "[Steve] That Is Not A Slime!", "[Steve carries SLIME 1 \"Jerry\" size 1]",
                "[Steve] You Already Have Jerry On Your Head!", "[Steve ejects SLIME 1 \"Jerry\" size 1]", "[Alex] You Do Not Have Permission To Carry Jerry!",
                "[Nora carries MAGMA_CUBE 3 \"Nether Jerry\" size 1]", "[Nora] That Magma Cube Is Too Big!", "[Nora] That Is Not A Magma Cube!",
                "[Nora] You Already Have Nether Jerry On Your Head!", "[Nora ejects MAGMA_CUBE 3 \"Nether Jerry\" size 1]",
                "[Steve] You Do Not Have Permission To Carry Nether Jerry!"),
                run("spawn slime 1", "spawn slime 2", "spawn magma_cube 1", "spawn magma_cube 2", "spawn magma_cube 1", "spawn slime 1",
                        "join Steve jerry.pickup.slime", "join Alex", "join Nora jerry.pickup.*", "hold Steve slime_ball",
                        "interact Steve 1", "interact Steve 1", "interact Steve 2", "interact Steve 3", "interact Steve 1",
                        "interact Steve 6", "interact Steve 1", "hold Alex slime_ball", "interact Alex 1", "hold Nora magma_cream", "interact Nora 3",
                        "interact Nora 4", "interact Nora 1", "interact Nora 5", "interact Nora 3", "hold Steve magma_cream",
                        "interact Steve 3"));
    }

    @Test
    void jerryAutoPutsANewJerryOnTheHeadAtLogin() throws IOException {
        install(null, null);
        // Only the player with jerry.auto gets a new slime named Jerry as passenger at join.
        assertShown(List.of("[Auto carries SLIME 2 \"Jerry\" size 1]",
                "[look Auto] hand: AIR x1; passenger: SLIME 2 \"Jerry\" size 1; mode: SURVIVAL; open: none; particles: none",
                "[look Plain] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none"),
                run("join Auto jerry.auto", "join Plain", "look Auto", "look Plain"));
    }

    @Test
    void jerryCheckAndUpdateAskTheFeed() throws IOException {
        install(null, "1.1");
        // Traced: Op is warned at join, and Dev's check and update succeed. No word, two words and
        // an unknown word each get their own message. Guest, without jerry.check, hears Unknown
        // Arguement too.
        assertShown(List.of("[Op] [TheJerryPlugin]  WARNING TheJerryPlugin Is Outdated, Type '/jerry update' To Update!",
                "[Dev] An Update Is Available, To Update Say '/jerry update'", "[Dev] The Update Returned SUCCESS!",
                "[Dev] Not Enough Arguements!", "[Dev] Too Many Arguements!", "[Dev] Unknown Arguement!", "[Guest] Unknown Arguement!",
                "[console] Commands Used In Game Only!"),
                run("join Op op", "join Dev jerry.check jerry.update", "join Guest", "cmd Dev jerry check", "wait 10", "cmd Dev jerry update",
                        "wait 10", "cmd Dev jerry", "cmd Dev jerry check now", "cmd Dev jerry fly", "cmd Guest jerry check", "console jerry check"));
        // The feed's file is saved in plugins/update under the plugin's jar name.
        assertEquals("the new jar", Files.readString(Path.of("plugins/update/TheJerryPlugin.jar")));

        install("options:\n  update:\n    check: true\n    ask: false\n", "1.1");
        // With ask false Op gets no Outdated warning at join, yet check still reports the update.
        List<String> notAsked = run("join Op op", "cmd Op jerry check", "wait 10");
        assertShown(List.of("[Op] An Update Is Available, To Update Say '/jerry update'"), notAsked);
        assertFalse(notAsked.stream().anyMatch(line -> line.contains("Outdated")));

        install(null, null);
        List<String> noFeed = run("join Op op", "cmd Op jerry check", "wait 10", "cmd Op jerry update");
        assertShown(List.of("[Op] There Are No Updates Available.", "[Op] There Are No Updates Available."), noFeed);
        // Without a feed, check and update both answer No Updates Available, and two warnings are
        // logged.
        assertEquals(2, noFeed.stream().filter(line -> line.equals("[WARNING] [TheJerryPlugin] No update feed is set in plugins/Updater/config.yml")).count());

        // The feed is asked off the main thread: Guest's command is answered while it is slow.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of 0 sends the body chunked.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("version=1.1\n".getBytes());
            }
        });
        slow.start();
        // check false keeps the join quiet; the Updater config written after install points at the
        // slow server.
        install("options:\n  update:\n    check: false\n", null);
        Files.createDirectories(Path.of("plugins/Updater"));
        Files.writeString(Path.of("plugins/Updater/config.yml"), "feed: http://127.0.0.1:" + slow.getAddress().getPort() + "/\n");
        // Guest's answer must come before Dev's, though Dev asked first, because the feed waits a
        // second; wait 40 leaves time for Dev's.
        assertShown(List.of("[Guest] Unknown Arguement!", "[Dev] An Update Is Available, To Update Say '/jerry update'"),
                run("join Dev jerry.check", "join Guest", "cmd Dev jerry check", "cmd Guest jerry fly", "wait 40"));
        slow.stop(0);
    }

    @Test
    void theSwitchedOnRecipesAreAddedAndCraftingThemNeedsPermission() throws IOException {
        install("options:\n  recipes:\n    jerrys-book: true\n    jerrys-sword: false\n    jerrys-armour: true\n", null);
        List<String> out = run("recipes", "join Alex", "join Smith jerry.craft.armor jerry.craft.book", "craft Alex 1", "craft Alex 2",
                "craft Smith 1", "craft Smith 5");
        // Only the book and armour recipes are switched on and listed; the third space-separated
        // word of each recipe line is its item.
        assertEquals(List.of("WRITTEN_BOOK", "LEATHER_HELMET", "LEATHER_CHESTPLATE", "LEATHER_LEGGINGS", "LEATHER_BOOTS"),
                out.stream().filter(line -> line.startsWith("[recipe ")).map(line -> line.split(" ")[2]).toList());
        assertShown(List.of("[Alex] You Do Not Have Permission To Craft That!", "[Alex] You Do Not Have Permission To Craft That!"), out);
        // Cut at " x1" to compare who crafted what: Alex's refused attempts show as "Alex's craft
        // of", and Smith's as crafts.
        assertEquals(List.of("[Alex's craft of WRITTEN_BOOK", "[Alex's craft of LEATHER_HELMET", "[Smith crafts WRITTEN_BOOK",
                "[Smith crafts LEATHER_BOOTS"), out.stream().filter(line -> line.contains("craft")).map(line -> line.substring(0, line.indexOf(" x1"))).toList());
        // The boots carry green colour and three enchantments at level 25.
        assertShown(List.of("[Smith crafts LEATHER_BOOTS x1 \"Jerry's Boots\" colour=#00FF00 enchantments={DURABILITY=25, PROTECTION_ENVIRONMENTAL=25, THORNS=25}]"), out);
    }

    @Test
    void leftClickingAirWithJerrysBookUsesItUp() throws IOException {
        install(null, null);
        // Reader's left click uses up Jerry's book, leaving AIR in hand, and gives a slime named
        // Jerry as passenger. Other, without jerry.book.use, is refused once, and a written book
        // merely held gives no message.
        assertShown(List.of("[Reader carries SLIME 3 \"Jerry\" size 1]",
                "[look Reader] hand: AIR x1; passenger: SLIME 3 \"Jerry\" size 1; mode: SURVIVAL; open: none; particles: none",
                "[Other] You Do Not Have Permission To Use That Book!"),
                run("join Reader jerry.craft.book jerry.book.use", "join Other jerry.craft.book", "craft Reader 1", "leftclick Reader",
                        "look Reader", "craft Other 1", "leftclick Other", "hold Other written_book", "leftclick Other", "leftclick Reader"));
    }
}
