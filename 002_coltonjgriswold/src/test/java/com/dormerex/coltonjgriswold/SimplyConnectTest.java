/*
 * Checks the cross-server chat plugin end to end, either on one in-process console server that
 * lists only its own port or on two server processes that list each other. layOut writes each
 * server folder: the three jars, the server name, a Vault group with prefix and suffix for Alice,
 * a muted Essentials user, and the plugin config with its port and peer list. Scripted console
 * lines drive each test, and assertShown keeps only the expected lines, checking their order and
 * count.
 */
package com.dormerex.coltonjgriswold;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.host.Console;
import org.junit.jupiter.api.Test;

/** SimplyConnect with the Essentials and Vault stand-ins, on one server in-process or two console servers. */
class SimplyConnectTest {
    /**
     * Each path is resolved against the parent folder and copied under its own file name.
     */
    static final String[] JARS = {"SimplyConnect.jar", "../../stubs/essentials/target/Essentials.jar", "../../stubs/vault/target/Vault.jar"};

    /** The expected lines are shown in this order, and no other copies of them. */
    static void assertShown(List<String> expected, List<String> out) {
        assertEquals(expected, out.stream().filter(expected::contains).toList());
    }

    static int freePort() throws IOException {
        // Port 0 lets the system pick an unused port, and closing the socket frees it for the
        // server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Lays out the server folder: the jars, its name, Alice in group admin, Mutey muted, SimplyConnect's settings. */
    static void layOut(Path folder, String name, int port, String more, int... servers) throws IOException {
        Path plugins = folder.resolve("plugins");
        // REPLACE_EXISTING lets the same folder be laid out again by a later session.
        for (String jar : JARS) Files.copy(Path.of("..").resolve(jar), plugins.resolve(Path.of(jar).getFileName()), StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(folder.resolve("server.properties"), "server-name=" + name + "\n");
        Files.createDirectories(plugins.resolve("Vault"));
        Files.writeString(plugins.resolve("Vault/config.yml"), "players:\n  Alice: admin\ngroups:\n  admin:\n    prefix: '&c[Admin] '\n    suffix: ' &7*'\n");
        Files.createDirectories(plugins.resolve("Essentials/userdata"));
        Files.writeString(plugins.resolve("Essentials/userdata/Mutey.yml"), "muted: true\nmute-timeout: 4102444800000\n");
        StringBuilder config = new StringBuilder("options:\n  server:\n    port: " + port + "\n" + more + "  connections:\n    servers:\n");
        for (int server : servers) config.append("    - 127.0.0.1/").append(server).append("\n");
        Files.createDirectories(plugins.resolve("SimplyConnect"));
        // Traced: Alice on Lobby in group admin gets "[Lobby][[Admin] Alice *|admin]: ", and Bob,
        // in no group, gets "[Survival][Bob|default]: ".
        Files.writeString(plugins.resolve("SimplyConnect/config.yml"), config + "  chat:\n    format: '[&6{server}&f][{prefix}{name}{suffix}|{group}]&f: '\n");
    }

    /** One server in-process, in the working folder, listing only itself. */
    static List<String> session(String more, String... lines) throws IOException {
        Console.install();
        int port = freePort();
        // Listing its own port as the only peer sends the server's chat back to its own players.
        layOut(Path.of("."), "Lobby", port, more, port);
        return Console.run(lines).lines().toList();
    }

    /** A console server of its own, in the folder, reading the lines the test writes. */
    static Process start(Path folder) throws IOException {
        // The server jar runs in a separate JVM from the current java.home, writing output and
        // errors to files that are read after it stops.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", new File("../../../stubs/bukkit/target/server.jar").getAbsolutePath())
                .directory(folder.toFile()).redirectOutput(folder.resolve("out.txt").toFile()).redirectError(folder.resolve("err.txt").toFile()).start();
    }

    static void type(Process server, String... lines) {
        // Auto-flush makes each println reach the server's input at once.
        PrintStream in = new PrintStream(server.getOutputStream(), true);
        for (String line : lines) in.println(line);
    }

    static void waitFor(int port) throws InterruptedException {
        // Up to 300 tries, 100 ms apart, about 30 seconds; it returns either way.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    /** Runs Lobby (main, where the joins and leaves are sent from) and Survival, each listing both; returns their output. */
    static List<List<String>> twoServers(String[] lobby, String[] survival) throws Exception {
        int lobbyPort = freePort(), survivalPort = freePort();
        Console.install();
        Path a = Files.createDirectories(Path.of("lobby/plugins")).getParent(), b = Files.createDirectories(Path.of("survival/plugins")).getParent();
        layOut(a, "Lobby", lobbyPort, "    isMain: true\n", lobbyPort, survivalPort);
        layOut(b, "Survival", survivalPort, "", lobbyPort, survivalPort);
        Process first = start(a), second = start(b);
        waitFor(lobbyPort);
        waitFor(survivalPort);
        type(first, lobby);
        type(second, survival);
        // Four seconds let the scripts' waits and the messages between the servers finish before
        // both servers stop.
        Thread.sleep(4000);
        type(first, "stop");
        type(second, "stop");
        first.waitFor(30, TimeUnit.SECONDS);
        second.waitFor(30, TimeUnit.SECONDS);
        return List.of(Files.readAllLines(a.resolve("out.txt")), Files.readAllLines(b.resolve("out.txt")));
    }

    @Test
    void chatReachesThePlayersOfBothServersInTheirFormat() throws Exception {
        List<List<String>> out = twoServers(new String[] {"join Alice", "join Sam", "wait 20", "chat Alice Hello there"},
                new String[] {"join Bob", "wait 40", "chat Bob hi all"});
        List<String> both = List.of("[Lobby][[Admin] Alice *|admin]: Hello there", "[Survival][Bob|default]: hi all");
        // Each message reaches every player of both servers, the sender's own server included, in
        // the sending server's format.
        assertShown(List.of("[Alice] " + both.get(0), "[Sam] " + both.get(0), "[Alice] " + both.get(1), "[Sam] " + both.get(1)), out.get(0));
        assertShown(List.of("[Bob] " + both.get(0), "[Bob] " + both.get(1)), out.get(1));
    }

    @Test
    void theMainServerSendsJoinsAndLeavesToTheOthers() throws Exception {
        List<List<String>> out = twoServers(new String[] {"wait 10", "join Alice", "wait 20", "quit Alice"},
                new String[] {"join Bob", "wait 50", "quit Bob"});
        assertShown(List.of("[Bob] [Alice] Has Entered!", "[Bob] [Alice] Has Exited!"), out.get(1));
        // Lobby shows nothing about Bob and no line with "the game", since only the main server
        // sends joins and leaves.
        assertEquals(List.of(), out.get(0).stream().filter(line -> line.contains("Bob") || line.contains("the game")).toList());

        // With leaveMsgEnabled false, joins still reach everyone online, the joiner included.
        // Bob's quit gives no line, so Carl's entry reaches Alice and Carl only.
        List<String> switchedOff = session("    isMain: true\n    chat:\n      leaveMsgEnabled: false\n", "join Alice", "wait 10",
                "join Bob", "wait 10", "quit Bob", "wait 10", "join Carl", "wait 10");
        assertEquals(List.of("[Alice] [Alice] Has Entered!", "[Alice] [Bob] Has Entered!", "[Bob] [Bob] Has Entered!",
                "[Alice] [Carl] Has Entered!", "[Carl] [Carl] Has Entered!"), switchedOff.stream().filter(line -> line.contains(" Has ")).toList());
    }

    @Test
    void capsOverTheShareAreLoweredUnlessBypassed() throws IOException {
        // Traced: HELLO WORLD, all capitals, and HELLo, 4 of 5 letters, are lowered whole. Hi
        // THERE friends, 6 capitals in 14 letters, goes as typed, and Vip's bypass keeps his
        // capitals.
        assertShown(List.of("[Bob] [Lobby][Bob|default]: hello world", "[Bob] [Lobby][Bob|default]: hello",
                "[Bob] [Lobby][Bob|default]: Hi THERE friends", "[Bob] [Lobby][Vip|default]: HELLO WORLD"),
                session("", "join Bob", "join Vip simplyconnect.bypass.caps", "chat Bob HELLO WORLD", "wait 10",
                        "chat Bob HELLo", "wait 10", "chat Bob Hi THERE friends", "wait 10", "chat Vip HELLO WORLD", "wait 10"));
    }

    @Test
    void aMutedPlayerIsToldUntilWhenAndNothingIsSentButWithoutEssentialsAllChatIsSent() throws IOException {
        List<String> out = session("", "join Bob", "join Mutey", "chat Mutey hello", "wait 10");
        // Exactly one notice, containing 2100, goes to Mutey, and no line anywhere carries the
        // message.
        assertEquals(1, out.stream().filter(line -> line.startsWith("[Mutey] You Are Muted And Cannot Chat Until: ") && line.contains("2100")).count());
        assertEquals(List.of(), out.stream().filter(line -> line.contains("hello")).toList());

        Console.install();
        int port = freePort();
        layOut(Path.of("."), "Lobby", port, "", port);
        // Without the Essentials jar the mute is not applied, and Mutey's message goes out like
        // any other.
        Files.delete(Path.of("plugins/Essentials.jar"));
        assertShown(List.of("[Bob] [Lobby][Mutey|default]: hello"), Console.run("join Bob", "join Mutey", "chat Mutey hello", "wait 10").lines().toList());
    }

    @Test
    void scChatTurnsChatOffForAllButOpsAndBypassers() throws IOException {
        // Traced: sc alone has too few arguments, an unknown word or state is incorrect, on while
        // on is refused, and four words give No Arguments!. A non-op is refused and the console
        // turned away. off is case-insensitive, sc chat with no state switches chat back on, and
        // Vip and Op may chat while it is off.
        assertShown(List.of("[Op] Not Enough Arguments!", "[Op] Incorrect Arguments!", "[Op] Incorrect Arguments!",
                "[Op] Chat Is Already On!", "[Op] No Arguments!", "[Bob] Not Enough Permissions!", "[console] Commands Used In Game Only!",
                "[broadcast] Chat Is Now OFF", "[Op] Chat Is Already Off!", "[Bob] Chat Is Currently Off, Try Again Later...",
                "[Bob] [Lobby][Vip|default]: let me", "[Bob] [Lobby][Op|default]: as op", "[broadcast] Chat Is Now ON",
                "[Bob] [Lobby][Bob|default]: back"),
                session("", "join Op op", "join Bob", "join Vip simplyconnect.bypass.chat", "cmd Op sc", "cmd Op sc foo",
                        "cmd Op sc chat maybe", "cmd Op sc chat on", "cmd Op sc chat on now", "cmd Bob sc chat off", "console sc chat",
                        "cmd Op sc chat off", "cmd Op sc chat OFF", "chat Bob hello", "wait 10", "chat Vip let me", "wait 10",
                        "chat Op as op", "wait 10", "cmd Op sc chat", "chat Bob back", "wait 10"));
    }
}
