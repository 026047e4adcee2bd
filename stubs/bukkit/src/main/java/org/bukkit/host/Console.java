/*
 * Stand-in host, not a Minecraft server: the console server that loads the plug-in jars in
 * plugins/ of its working folder and lets a person act as players, a line at a time.
 */
package org.bukkit.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class Console {
    private static final long TICK_NANOS = 50_000_000L;
    private final Server server;
    private final CommandSender console;

    public Console(PrintStream out) {
        server = new Server(out);
        console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                server.print("[console] ", message);
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public boolean hasPermission(String node) {
                return true;
            }

            @Override
            public boolean isOp() {
                return true;
            }
        };
    }

    /** Reads standard input; at its end, or at stop, the plug-ins are disabled and the server exits. */
    public static void main(String[] args) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        new Console(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8)).run(lines);
        System.exit(0);
    }

    /** Makes the working folder a new server folder whose plugins/ holds the jars. */
    public static void install(String... jars) throws IOException {
        try (Stream<Path> old = Files.exists(Path.of("plugins")) ? Files.walk(Path.of("plugins")) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        Files.deleteIfExists(Path.of("server.properties"));
        Files.createDirectories(Path.of("plugins"));
        for (String jar : jars) Files.copy(Path.of(jar), Path.of("plugins").resolve(Path.of(jar).getFileName()));
    }

    /** Runs a session in this JVM, in its working folder, on the lines and then stop; returns what it printed. */
    public static String run(String... lines) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        BlockingQueue<String> queue = new LinkedBlockingQueue<>(List.of(lines));
        queue.add("stop");
        new Console(new PrintStream(buffer, true, StandardCharsets.UTF_8)).run(queue);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Ticks 20 times a second; between two ticks the next line runs, or after wait N, N ticks pass first. */
    public void run(BlockingQueue<String> lines) {
        server.start();
        long pause = 0, next = System.nanoTime();
        while (true) {
            if (pause > 0) {
                pause--;
            } else {
                String line = lines.poll();
                while (line != null && (line.isBlank() || line.strip().startsWith("#"))) line = lines.poll();
                if (line != null && line.strip().equals("stop")) break;
                if (line != null) pause = handle(line.stripLeading());
            }
            server.tick();
            next += TICK_NANOS;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        server.getLogger().info("Stopping the server");
        server.stop();
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " is online");
        return player;
    }

    /** The text after the first n words, as typed. */
    private static String rest(String line, int n) {
        return line.split(" ", n + 1)[n];
    }

    /** Runs one line; returns how many more ticks pass before the next. */
    private long handle(String line) {
        String[] w = line.strip().split(" +");
        try {
            switch (w[0]) {
                case "join" -> {
                    boolean op = w.length > 2 && w[2].equals("op");
                    if (server.getPlayerExact(w[1]) != null) throw new IllegalArgumentException(w[1] + " is already online");
                    server.join(w[1], op, Arrays.asList(w).subList(op ? 3 : 2, w.length));
                }
                case "quit" -> server.quit(player(w[1]));
                case "cmd" -> player(w[1]).performCommand(rest(line, 2));
                case "console" -> server.dispatch(console, rest(line, 1));
                case "tab" -> server.print("[completions for " + w[1] + "] " + String.join(", ", server.tabComplete(player(w[1]), rest(line, 2))));
                case "chat" -> server.chat(player(w[1]), rest(line, 2));
                case "hold" -> player(w[1]).getInventory().setItemInHand(new ItemStack(Material.valueOf(w[2].toUpperCase())));
                case "spawn" -> {
                    World world = server.getWorld("world");
                    Slime slime = (Slime) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.valueOf(w[1].toUpperCase()));
                    slime.setSize(Integer.parseInt(w[2]));
                    server.print("[spawned " + slime + "]");
                }
                case "interact" -> {
                    Entity entity = server.getWorld("world").getEntity(Integer.parseInt(w[2]));
                    if (entity == null) throw new IllegalArgumentException("no entity " + w[2]);
                    server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player(w[1]), entity));
                }
                case "leftclick" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]), Action.LEFT_CLICK_AIR));
                case "recipes" -> {
                    List<ShapedRecipe> recipes = server.getRecipes();
                    for (int i = 0; i < recipes.size(); i++) server.print("[recipe " + (i + 1) + "] " + recipes.get(i));
                }
                case "craft" -> craft(player(w[1]), server.getRecipes().get(Integer.parseInt(w[2]) - 1));
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT);
                case "close" -> player(w[1]).closeInventory();
                case "gamemode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                case "hide" -> player(w[1]).hidePlayer(player(w[2]));
                case "look" -> look(player(w[1]));
                case "wait" -> {
                    return Math.max(0, Long.parseLong(w[1]) - 1);
                }
                case "reload" -> server.reload();
                default -> throw new IllegalArgumentException("unknown line");
            }
        } catch (RuntimeException e) {
            console.sendMessage("Cannot run \"" + line + "\": " + e.getMessage());
        }
        return 0;
    }

    /** Unless a plug-in cancels the craft, the result goes to the player's hand. */
    private void craft(Player player, ShapedRecipe recipe) {
        CraftItemEvent craft = new CraftItemEvent(recipe, player.getOpenInventory());
        server.getPluginManager().callEvent(craft);
        if (craft.isCancelled()) {
            server.print("[" + player.getName() + "'s craft of " + recipe.getResult() + " is cancelled]");
        } else {
            player.getInventory().setItemInHand(recipe.getResult());
            server.print("[" + player.getName() + " crafts " + recipe.getResult() + "]");
        }
    }

    /** Unless a plug-in cancels the click, the item in the clicked slot of the open inventory moves to the player's own. */
    private void click(Player player, int slot, ClickType type) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent click = new InventoryClickEvent(view, slot, type);
        server.getPluginManager().callEvent(click);
        ItemStack item = click.getCurrentItem();
        if (!click.isCancelled() && item != null && player.getOpenInventory() == view) {
            view.getTopInventory().clear(slot);
            player.getInventory().addItem(item);
            server.print("[" + player.getName() + " takes " + item + "]");
        }
    }

    private void look(Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        server.print("[look " + player.getName() + "] hand: " + player.getItemInHand() + "; passenger: "
                + (player.getPassenger() == null ? "none" : player.getPassenger()) + "; mode: " + player.getGameMode()
                + "; open: " + (top == null ? "none" : "\"" + top.getTitle() + "\", " + top.getSize() + " slots")
                + "; particles: " + player.particlesSeen());
        if (top != null) top.describe().forEach(server::print);
    }
}
