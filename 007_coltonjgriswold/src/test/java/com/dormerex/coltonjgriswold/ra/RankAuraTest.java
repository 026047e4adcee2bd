/*
 * Drives RankAura, with or without the SimpleGuiApi jar, through scripted console sessions and
 * checks the printed transcript. Each test installs jars with Console.install, runs script lines
 * through Console.run, and checks only chosen lines with assertShown, so other output may appear
 * freely. Storage tests also read the SQLite file and config.yml the plug-in writes, and one test
 * starts a local MariaDB server with its command-line tools, which must be on the PATH.
 */
package com.dormerex.coltonjgriswold.ra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.host.Console;
import org.junit.jupiter.api.Test;

/** RankAura with the SimpleGuiApi plug-in, run on the console server in target/server. */
class RankAuraTest {
    /**
     * Both jar paths, like every plugins/RankAura path below, are relative to the working folder
     * the tests run in.
     */
    static final String RANKAURA = "../RankAura.jar", GUI = "../../../010_api/target/SimpleGuiApi.jar";

    /**
     * Installs RankAura with the GUI jar, then runs the script; tests that write files between
     * these two steps call install and run separately.
     */
    static List<String> session(String... lines) throws IOException {
        Console.install(RANKAURA, GUI);
        return run(lines);
    }

    static List<String> run(String... lines) {
        // Each element is one printed line, without its line ending.
        return Console.run(lines).lines().toList();
    }

    /** The expected lines are shown in this order, and no other copies of them. */
    static void assertShown(List<String> expected, List<String> out) {
        // Keeps only the output lines equal to some expected line and requires exactly expected.
        // For expected [A, B], output [x, A, y, B] passes, [B, A] fails on order, and [A, A, B]
        // fails on the duplicate, so a line listed twice must be printed exactly twice.
        assertEquals(expected, out.stream().filter(expected::contains).toList());
    }

    @Test
    void createStoresTheAuraAndRefusesBadInput() throws IOException {
        // Fire then fire clash whatever the case; 2fire breaks the name rule; blue is not hex;
        // 1000000 is above FFFFFF. 0x00FFFF is accepted with its prefix, and the unknown type
        // falls back to REDSTONE. Alex lacks permission, a missing colour prints usage, and the
        // console is refused. The page lists both auras in lowercase, with their particle as lore.
        assertShown(List.of(
                "[Steve] [RankAura] Successfully Created Aura!",
                "[Steve] [RankAura] Aura Already Exists!",
                "[Steve] [RankAura] Name must start with a letter and may contain only letters and numbers!",
                "[Steve] [RankAura] Invalid Hex Value!",
                "[Steve] [RankAura] Invalid Hex Value Range!",
                "[Steve] [RankAura] Invalid Type!",
                "[Steve] Defaulting To REDSTONE, Use '/raedit <name> type <value>' To Change.",
                "[Steve] [RankAura] Successfully Created Aura!",
                "[Alex] [RankAura] Permission Denied!",
                "[Steve] [RankAura] Usage:",
                "[Steve]  /racreate <name> <hex_color> [type]",
                "[console] [RankAura] Commands Used In Game Only!",
                "[Steve opens \"[RankAura] Page 0\", 54 slots]",
                "  0: LEATHER_CHESTPLATE x1 \"fire\" lore=[Particle: FLAME] colour=#FF0000",
                "  1: LEATHER_CHESTPLATE x1 \"ice\" lore=[Particle: REDSTONE] colour=#00FFFF"),
                session("join Steve op", "join Alex",
                        "cmd Steve racreate Fire ff0000 flame", "cmd Steve racreate fire 00ff00",
                        "cmd Steve racreate 2fire ff0000", "cmd Steve racreate ice blue",
                        "cmd Steve racreate ice 1000000", "cmd Steve racreate ice 0x00FFFF nosuch",
                        "cmd Alex racreate wind ffffff", "cmd Steve racreate ice", "console racreate wind ffffff",
                        "cmd Steve ragui"));
        // Nothing configures MySQL here, so the aura must have been stored in the SQLite file.
        assertTrue(new File("plugins/RankAura/rankaura.sqlite").isFile());
    }

    @Test
    void editChangesTheStoredAuraAndRedrawsItsWearers() throws IOException {
        // Each colour and type edit notifies the wearer and changes Alex's ring after a wait. FIRE
        // and he show that the name matches in any case and the type by prefix, so he gives HEART.
        // The rest are refusals: size is no field, ice was never created, nosuch is no type, zz
        // and 1000000 are bad colours, a missing value prints usage, and Alex may not edit.
        assertShown(List.of(
                "[Steve] [RankAura] Successfully Changed Color Of Aura!",
                "[Alex] [RankAura] The Aura fire has changed!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #00FF00 x21",
                "[Steve] [RankAura] Successfully Changed Aura Type!",
                "[Alex] [RankAura] The Aura fire has changed!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: HEART x21",
                "[Steve] [RankAura] Invalid Second Argument!",
                "[Steve] [RankAura] Aura Must Be Created With '/racreate' First!",
                "[Steve] [RankAura] Aura Type Is Invalid Or Aura Must Be Created First!",
                "[Steve] [RankAura] Invalid Hex Value!",
                "[Steve] [RankAura] Invalid Hex Value Range!",
                "[Steve] [RankAura] Usage:",
                "[Alex] [RankAura] Permission Denied!"),
                session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                        "cmd Steve racreate fire ff0000", "cmd Alex ratoggle fire",
                        "cmd Steve raedit fire color 00ff00", "wait 2", "look Alex",
                        "cmd Steve raedit FIRE type he", "wait 2", "look Alex",
                        "cmd Steve raedit fire size 2", "cmd Steve raedit ice color 00ff00",
                        "cmd Steve raedit fire type nosuch", "cmd Steve raedit fire color zz",
                        "cmd Steve raedit fire color 1000000", "cmd Steve raedit fire color",
                        "cmd Alex raedit fire color 0000ff"));
    }

    @Test
    void removeDeletesTheAuraAndItsWearersLoseIt() throws IOException {
        // After raremove, the wearer Alex is notified and shows no particles; a second toggle or
        // remove of fire then finds nothing, and Alex may not remove.
        assertShown(List.of(
                "[Steve] [RankAura] Successfully Removed Aura!",
                "[Alex] [RankAura] The Aura fire no longer exists!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none",
                "[Alex] [RankAura] Aura Does Not Exist!",
                "[Steve] [RankAura] Aura Does Not Exists!",
                "[Alex] [RankAura] Permission Denied!"),
                session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                        "cmd Steve racreate fire ff0000", "cmd Alex ratoggle fire", "wait 2",
                        "cmd Steve raremove fire", "wait 3", "look Alex", "cmd Alex ratoggle fire",
                        "cmd Steve raremove fire", "cmd Alex raremove fire"));
    }

    @Test
    void toggleNeedsTheAurasPermissionAndAPlayerEveryoneSees() throws IOException {
        // Permission is per aura, through rankaura.aura.<name>: ice exists but Alex lacks its
        // node, while ghost has the node but no aura. ratoggle with no name turns the worn aura
        // off, and a second time reports it already off. Toggling is refused while Alex is a
        // spectator or hidden from Steve, and Bob, with no permissions, is refused.
        assertShown(List.of(
                "[Alex] [RankAura] Toggled Aura On!",
                "[Alex] [RankAura] Toggled Aura Off!",
                "[Alex] [RankAura] Aura Already Off!",
                "[Alex] [RankAura] Permission Denied!",
                "[Alex] [RankAura] Aura Does Not Exist!",
                "[Alex] [RankAura] You cannot be seen for some reason, Aura not toggled!",
                "[Alex] [RankAura] You cannot be seen for some reason, Aura not toggled!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none",
                "[Bob] [RankAura] Permission Denied!"),
                session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire rankaura.aura.ghost", "join Bob",
                        "cmd Steve racreate fire ff0000", "cmd Steve racreate ice 0000ff",
                        "cmd Alex ratoggle fire", "cmd Alex ratoggle", "cmd Alex ratoggle", "cmd Alex ratoggle ice",
                        "cmd Alex ratoggle ghost", "gamemode Alex spectator", "cmd Alex ratoggle fire",
                        "gamemode Alex survival", "hide Steve Alex", "cmd Alex ratoggle fire", "wait 2", "look Alex",
                        "cmd Bob ratoggle"));
    }

    @Test
    void theAuraIsARingRedrawnUntilItsWearerIsUnseen() throws IOException {
        // The same ring is reported before and after wait 20, and also for look Steve. Turning
        // spectator or being hidden by Steve turns the aura off with a notice, after which no
        // particles show.
        assertShown(List.of(
                "[Alex] [RankAura] Toggled Aura On!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF8000 x21",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF8000 x21",
                "[look Steve] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF8000 x21",
                "[Alex] [RankAura] Toggled Aura Off, you will be seen with it on!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SPECTATOR; open: none; particles: none",
                "[Alex] [RankAura] Toggled Aura On!",
                "[Alex] [RankAura] Toggled Aura Off, you will be seen with it on!",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none"),
                session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                        "cmd Steve racreate fire ff8000", "cmd Alex ratoggle fire", "look Alex", "wait 20", "look Alex", "look Steve",
                        "gamemode Alex spectator", "wait 3", "look Alex", "gamemode Alex survival",
                        "cmd Alex ratoggle fire", "hide Steve Alex", "wait 3", "look Alex"));
    }

    @Test
    void aurasComeBackOnJoinAndReloadUnlessDeleted() throws IOException {
        // Alex quits while wearing fire, and the ring is back after the rejoin and after the
        // reload. Once fire is removed while Alex is away, the next join notifies Alex and shows
        // no ring. The final quit and join must not repeat that notice, since it is expected once.
        List<String> out = session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                "cmd Steve racreate fire ff0000", "cmd Alex ratoggle fire", "quit Alex", "wait 3",
                "join Alex", "wait 2", "look Alex", "reload", "wait 2", "look Alex",
                "quit Alex", "cmd Steve raremove fire", "join Alex", "wait 2", "look Alex",
                "quit Alex", "join Alex", "wait 2");
        assertShown(List.of(
                "[INFO] [RankAura] Enabling RankAura v1.0",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF0000 x21",
                "[INFO] [RankAura] Enabling RankAura v1.0",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #FF0000 x21",
                "[Steve] [RankAura] Successfully Removed Aura!",
                "[Alex] [RankAura] The Aura you logged out with no longer exists",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: none"), out);
    }

    @Test
    void tabCompletesNamesFieldsAndParticles() throws IOException {
        // Completions answer the tab lines in order: fl gives flame, the name slot lists both
        // auras, the field slot gives color and type, and he gives heart. A colour value gets
        // nothing, and Alex is offered only fire for ratoggle and nothing for raremove.
        assertShown(List.of(
                "[completions for Steve] flame",
                "[completions for Steve] fire, ice",
                "[completions for Steve] color, type",
                "[completions for Steve] heart",
                "[completions for Steve] ",
                "[completions for Steve] fire, ice",
                "[completions for Alex] fire",
                "[completions for Alex] "),
                session("join Steve op", "join Alex rankaura.toggle rankaura.aura.fire",
                        "cmd Steve racreate fire ff0000", "cmd Steve racreate ice 0000ff",
                        "tab Steve racreate a b fl", "tab Steve raedit ", "tab Steve raedit fire ",
                        "tab Steve raedit fire type he", "tab Steve raedit fire color ", "tab Steve raremove ",
                        "tab Alex ratoggle ", "tab Alex raremove "));
    }

    @Test
    void guiPagesTheAurasThePlayerMayUse() throws IOException {
        // Alex may use the GUI and toggle, but holds the aura node for a7 only.
        List<String> lines = new ArrayList<>(List.of("join Steve op", "join Alex rankaura.gui rankaura.toggle rankaura.aura.a7"));
        // With 53 auras, page 0 shows a Next Page button in slot 52, as the expected lines
        // require.
        for (int i = 1; i <= 53; i++) lines.add("cmd Steve racreate a" + i + " 00ff00");
        // Each ragui closes the open page and opens page 0. Slot 52 opens page 1 and slot 1 there
        // goes back; x is no page number; Alex clicks slot 0.
        lines.addAll(List.of("cmd Steve ragui", "cmd Steve ragui", "click Steve 52", "click Steve 1", "cmd Steve ragui x",
                "cmd Alex ragui", "click Alex 0", "wait 2", "look Alex", "join Bob", "cmd Bob ragui"));
        List<String> out = session(lines.toArray(new String[0]));
        assertShown(List.of(
                "[Steve opens \"[RankAura] Page 0\", 54 slots]",
                "  52: EMERALD_BLOCK x1 \"Next Page\"",
                "[Steve closes \"[RankAura] Page 0\"]",
                "[Steve opens \"[RankAura] Page 0\", 54 slots]",
                "  52: EMERALD_BLOCK x1 \"Next Page\"",
                "[Steve closes \"[RankAura] Page 0\"]",
                "[Steve opens \"[RankAura] Page 1\", 54 slots]",
                "  1: REDSTONE_BLOCK x1 \"Previous Page\"",
                "[Steve closes \"[RankAura] Page 1\"]",
                "[Steve opens \"[RankAura] Page 0\", 54 slots]",
                "  52: EMERALD_BLOCK x1 \"Next Page\"",
                "[Steve] [RankAura] Invalid Page Number!",
                "[Alex opens \"[RankAura] Page 0\", 54 slots]",
                "[look Alex] hand: AIR x1; passenger: none; mode: SURVIVAL; open: \"[RankAura] Page 0\", 54 slots; particles: REDSTONE #00FF00 x21",
                "[Bob] [RankAura] Permission Denied!",
                "[Steve closes \"[RankAura] Page 0\"]"), out);
        int alex = out.indexOf("[Alex opens \"[RankAura] Page 0\", 54 slots]");
        // The two lines after Alex's page opens must be a7 in slot 0 and then the toggle notice,
        // so that page holds only a7 and clicking it turns the aura on.
        assertEquals(List.of("  0: LEATHER_CHESTPLATE x1 \"a7\" lore=[Particle: REDSTONE] colour=#00FF00", "[Alex] [RankAura] Toggled Aura On!"),
                out.subList(alex + 1, alex + 3));

        // Without the SimpleGuiApi jar, ragui prints its usage line instead of opening a page.
        Console.install(RANKAURA);
        assertShown(List.of("[Steve] /ragui [page#]"), run("join Steve op", "cmd Steve ragui"));
    }

    @Test
    void sqliteIsTheDefaultStoreAndAnOldTableGainsTheTypeColumnOnce() throws Exception {
        Console.install(RANKAURA, GUI);
        Files.createDirectories(Path.of("plugins/RankAura"));
        // Written after install but before run, so the plug-in finds a two-column table with no
        // Type column and one row whose colour 255 is 0x0000FF.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/RankAura/rankaura.sqlite"); Statement sql = db.createStatement()) {
            sql.executeUpdate("CREATE TABLE rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color MEDIUMINT(9) NOT NULL)");
            sql.executeUpdate("INSERT INTO rankaura_data VALUES ('old', 255)");
        }
        // The old row must show REDSTONE #0000FF, and creating an aura with a type must succeed
        // once the column exists.
        assertShown(List.of("[look Steve] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: REDSTONE #0000FF x21", "[Steve] [RankAura] Successfully Created Aura!"),
                run("join Steve op", "cmd Steve ratoggle old", "wait 2", "look Steve", "cmd Steve racreate new ff0000 flame"));
        assertTrue(Files.readString(Path.of("plugins/RankAura/config.yml")).contains("data_version: 1"));
        // A second run must still list both rows, the old one with REDSTONE.
        assertShown(List.of("  0: LEATHER_CHESTPLATE x1 \"new\" lore=[Particle: FLAME] colour=#FF0000",
                "  1: LEATHER_CHESTPLATE x1 \"old\" lore=[Particle: REDSTONE] colour=#0000FF"),
                run("join Steve op", "cmd Steve ragui"));
    }

    @Test
    void anUnreachableMysqlFallsBackToSqlite() throws IOException {
        Console.install(RANKAURA, GUI);
        // freePort gives a port with nothing listening, so the MySQL connection fails.
        writeConfig(freePort(), "rankaura");
        List<String> out = run("join Steve op", "cmd Steve racreate fire ff0000");
        assertShown(List.of("[WARNING] MySQl connection failed, using SQLite.", "[Steve] [RankAura] Successfully Created Aura!"), out);
        assertTrue(new File("plugins/RankAura/rankaura.sqlite").isFile());
        // No line may start with [SEVERE]; on failure the whole transcript is the assertion
        // message.
        assertTrue(out.stream().noneMatch(line -> line.startsWith("[SEVERE]")), String.join("\n", out));
    }

    @Test
    void mysqlStorageOnMariaDb() throws Exception {
        File data = new File("mariadb").getAbsoluteFile();
        // Deletes any earlier data folder; the reverse order puts each file before its folder, so
        // every folder is empty when it is deleted.
        try (var old = Files.exists(data.toPath()) ? Files.walk(data.toPath()) : java.util.stream.Stream.<Path>empty()) {
            old.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // Initialises the data folder and logs to mariadb-install.log; a non-zero exit fails the
        // test before any server starts.
        assertEquals(0, new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--user=root",
                "--auth-root-authentication-method=normal").redirectErrorStream(true).redirectOutput(new File("mariadb-install.log")).start().waitFor());
        int port = freePort();
        Process server = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + data, "--user=root", "--port=" + port,
                "--bind-address=127.0.0.1", "--socket=" + data + "/mysqld.sock").redirectErrorStream(true).redirectOutput(new File("mariadb.log")).start();
        try {
            // Polls every 100 ms, at most 300 times (about 30 seconds); if the port never opens,
            // the loop just ends and later steps fail.
            for (int i = 0; i < 300 && !accepts(port); i++) Thread.sleep(100);
            Console.install(RANKAURA, GUI);
            writeConfig(port, "auras");
            assertShown(List.of("[Steve] [RankAura] Successfully Created Aura!", "[Steve] [RankAura] Successfully Changed Aura Type!",
                    "[look Steve] hand: AIR x1; passenger: none; mode: SURVIVAL; open: none; particles: DRIP_WATER x21"),
                    run("join Steve op", "cmd Steve racreate rain 00ff00", "cmd Steve raedit rain type drip_w", "cmd Steve ratoggle rain",
                            "wait 2", "look Steve"));
            assertTrue(!new File("plugins/RankAura/rankaura.sqlite").exists());
            try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + port + "/auras", "root", "");
                    ResultSet row = db.createStatement().executeQuery("SELECT * FROM rankaura_data")) {
                assertTrue(row.next());
                // 00ff00 is stored as the int 65280 and drip_w as DRIP_WATER, giving "rain 65280
                // DRIP_WATER".
                assertEquals("rain 65280 DRIP_WATER", row.getString("Name") + " " + row.getInt("Color") + " " + row.getString("Type"));
            }
        } finally {
            // Stops mariadbd even when an assertion fails, and waits for it to exit.
            server.destroy();
            server.waitFor();
        }
    }

    static void writeConfig(int port, String db) throws IOException {
        Files.createDirectories(Path.of("plugins/RankAura"));
        Files.writeString(Path.of("plugins/RankAura/config.yml"), "use_mysql: true\nmysql:\n  user: root\n  password: ''\n  ip: 127.0.0.1\n  port: "
                + port + "\n  db: " + db + "\n");
    }

    static int freePort() throws IOException {
        // Binding port 0 lets the system choose a free port; the socket closes on return, leaving
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static boolean accepts(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
