/*
 * Runs the 004 plugin jar with a feed offering 2.0 and checks carrying a slime, the passenger at
 * login and the jerry commands in one script. It then lowers the feed to 1.0 and checks that no
 * update is offered.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.host.Console;
import org.junit.jupiter.api.Test;

/** 004's TheJerryPlugin: carrying Jerry, Jerry at login, and /jerry check and update against the feed. */
class OtherVersionTest {

    @Test
    void jerryLoginJerryAndTheUpdateCommandsWorkInThisVersionsForm() throws IOException {
        Console.install("../TheJerryPlugin.jar");
        Path feed = Files.createDirectories(Path.of("feed"));
        Files.writeString(feed.resolve("TheJerryPlugin-new.jar"), "the new jar");
        Files.writeString(feed.resolve("jerry-plugin"), "version=2.0\nsize=11\nfile=TheJerryPlugin-new.jar\n");
        Files.createDirectories(Path.of("plugins/Updater"));
        Files.writeString(Path.of("plugins/Updater/config.yml"), "feed: " + feed.toAbsolutePath().toUri() + "\n");
        // Messages differ from 003: the update reports "Was SUCCESS!", and "No Updates Available"
        // below has no full stop.
        List<String> expected = List.of("[Steve carries SLIME 1 \"Jerry\" size 1]", "[Steve] You Already Have Jerry On Your Head!",
                "[Steve] That Slime Is Too Big!", "[Steve] That Is Not A Slime!", "[Alex] You Do Not Have Permission To Carry Nether Jerry!",
                "[Op] [TheJerryPlugin]  WARNING TheJerryPlugin Is Outdated, Type '/jerry update' To Update!",
                "[Op] An Update Is Available, To Update Say '/jerry update'", "[Op] The Update Was SUCCESS!", "[Op] Not Enough Arguements!",
                "[Op] Too Many Arguements!", "[Alex] Unknown Arguement!", "[console] Commands Used In Game Only!");
        // Op holds op and jerry.auto, so one join gives the Outdated warning and a slime
        // passenger, while console jerry without arguments is still turned away.
        List<String> out = Console.run("spawn slime 1", "spawn slime 2", "spawn magma_cube 1", "join Steve jerry.pickup.slime", "join Alex",
                "hold Steve slime_ball", "interact Steve 1", "interact Steve 1", "interact Steve 2", "interact Steve 3", "hold Alex magma_cream",
                "interact Alex 3", "join Op op jerry.auto", "cmd Op jerry check", "wait 10", "cmd Op jerry update", "wait 10", "cmd Op jerry", "cmd Op jerry a b",
                "cmd Alex jerry check", "console jerry").lines().toList();
        assertEquals(expected, out.stream().filter(expected::contains).toList());
        // Both login handlers answer Op's login; the order of handlers within one listener is not defined.
        assertEquals(1, out.stream().filter("[Op carries SLIME 7 \"Jerry\" size 1]"::equals).count());
        assertEquals("the new jar", Files.readString(Path.of("plugins/update/TheJerryPlugin.jar")));

        // Clears the first run's download from plugins/update before the second run.
        Files.delete(Path.of("plugins/update/TheJerryPlugin.jar"));
        // With the feed at 1.0, check finds nothing and update is answered as an unknown argument.
        Files.writeString(feed.resolve("jerry-plugin"), "version=1.0\nsize=11\nfile=TheJerryPlugin-new.jar\n");
        List<String> current = List.of("[Op] There Are No Updates Available", "[Op] Unknown Arguement!");
        assertEquals(current, Console.run("join Op op", "cmd Op jerry check", "wait 10", "cmd Op jerry update").lines().filter(current::contains).toList());
    }
}
