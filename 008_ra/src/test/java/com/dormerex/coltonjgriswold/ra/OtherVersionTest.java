/*
 * Runs one console script against the RankAura and SimpleGuiApi jars and checks that create, edit,
 * remove and toggle print the listed messages and particle looks. The lines must appear in the
 * listed order and number, and other output is ignored.
 */
package com.dormerex.coltonjgriswold.ra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;

import org.bukkit.host.Console;
import org.junit.jupiter.api.Test;

/** 008's jar: its ra.RankAura with the rest of RankAura from 007. */
class OtherVersionTest {

    @Test
    void createEditRemoveAndToggleWorkAsIn007() throws IOException {
        Console.install("../RankAura.jar", "../../../010_api/target/SimpleGuiApi.jar");
        List<String> expected = List.of(
                "[Steve] [RankAura] Successfully Created Aura!",
                "[Steve] [RankAura] Aura Already Exists!",
                "[Steve] [RankAura] Invalid Hex Value Range!",
                "[Alex] [RankAura] Toggled Aura On!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF0000 x21",
                "[Steve] [RankAura] Successfully Changed Color Of Aura!",
                "[Alex] [RankAura] The Aura fire has changed!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #0000FF x21",
                "[Steve] [RankAura] Usage:",
                "[Steve]  /raedit <name> color <hex_color>",
                "[Alex] [RankAura] Toggled Aura Off!",
                "[Alex] [RankAura] Toggled Aura On!",
                "[Steve] [RankAura] Successfully Removed Aura!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none",
                "[Steve] [RankAura] Aura Does Not Exists!");
        // The second racreate fire must give Already Exists, so only one Created line may appear.
        // raedit without a value prints the usage pair, and ratoggle with no name turns the worn
        // aura off.
        List<String> out = Console.run("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                "cmd Steve racreate fire ff0000", "cmd Steve racreate fire ff0000", "cmd Steve racreate ice 1000000",
                "cmd Alex ratoggle fire", "wait 2", "look Alex", "cmd Steve raedit fire color 0000ff", "wait 2", "look Alex",
                "cmd Steve raedit fire", "cmd Alex ratoggle", "cmd Alex ratoggle fire", "cmd Steve raremove fire", "wait 3",
                "look Alex", "cmd Steve raremove fire").lines().toList();
        // The same filter as RankAuraTest.assertShown: the output is reduced to the expected lines
        // and then compared exactly.
        assertEquals(expected, out.stream().filter(expected::contains).toList());
    }
}
