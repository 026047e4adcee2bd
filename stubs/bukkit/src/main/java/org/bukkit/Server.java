/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server, run in its working folder: plug-in jars in plugins/, an optional server.properties
 * (server-name, server-ip). What players and the console see is printed, colour codes removed.
 */
public class Server {
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Map<String, List<MetadataValue>>> metadata = new HashMap<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Properties properties = new Properties();
    private long tick;
    private int entityIds;

    /** Log records of the server and its plug-ins are printed as [LEVEL] message. */
    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            private final Formatter format = new Formatter() {
                @Override
                public String format(LogRecord record) {
                    return formatMessage(record);
                }
            };

            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + format.format(record) + (record.getThrown() == null ? "" : ": " + record.getThrown()));
                if (record.getThrown() != null) record.getThrown().printStackTrace();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        if (new File("server.properties").isFile()) {
            try (InputStream in = new FileInputStream("server.properties")) {
                properties.load(in);
            } catch (IOException e) {
                logger.log(Level.WARNING, "Could not read server.properties", e);
            }
        }
    }

    public void print(String line) {
        synchronized (out) {
            out.println(ChatColor.stripColor(line));
        }
    }

    /** Prints each line of the message after the prefix, as a client shows a message of several lines. */
    public void print(String prefix, String message) {
        if (message != null) for (String line : message.split("\\r?\\n")) print(prefix + line);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public String getServerName() {
        return properties.getProperty("server-name", "Unknown Server");
    }

    public String getIp() {
        return properties.getProperty("server-ip", "");
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        // A snapshot copy: later joins or quits do not change it, whereas Bukkit's collection is a
        // live view.
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public int broadcastMessage(String message) {
        print("[broadcast] ", message);
        return players.size();
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    public List<ShapedRecipe> getRecipes() {
        return new ArrayList<>(recipes);
    }

    /** A player's metadata: it stays with the server, keyed by the player's name, when the player leaves. */
    public Map<String, List<MetadataValue>> getMetadata(Player player) {
        return metadata.computeIfAbsent(player.getName().toLowerCase(), k -> new HashMap<>());
    }

    public int nextEntityId() {
        return ++entityIds;
    }

    public long getTick() {
        return tick;
    }

    /** Loads and enables the jars in plugins/. */
    public void start() {
        new File("plugins").mkdirs();
        pluginManager.loadPlugins(new File("plugins"));
    }

    /** Disables every plug-in, then loads and enables them anew; players stay online. */
    public void reload() {
        pluginManager.disablePlugins();
        recipes.clear();
        start();
    }

    public void stop() {
        getOnlinePlayers().forEach(Player::closeInventory);
        pluginManager.disablePlugins();
    }

    /** Runs the line as a command typed by the sender, without its slash. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        PluginCommand command = pluginManager.getCommand(parts[0]);
        if (command != null) return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The completions for the line as typed; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = pluginManager.getCommand(parts[0]);
        // A line with no space yet gives no completions, where a real server would complete
        // command names.
        return command == null || parts.length == 1 ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public Player join(String name, boolean op, Collection<String> permissions) {
        Player player = new Player(this, name, op, permissions, new Location(world, 0, 64, 0));
        // The login event's outcome is never read, so a plug-in cannot turn the player away here
        // as on a real server.
        pluginManager.callEvent(new PlayerLoginEvent(player));
        players.put(name.toLowerCase(), player);
        player.setOnline(true);
        PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null) broadcastMessage(join.getJoinMessage());
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        PlayerQuitEvent quit = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(quit);
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
        if (quit.getQuitMessage() != null) broadcastMessage(quit.getQuitMessage());
    }

    /** Unless a plug-in cancels the chat, every player gets <NAME> TEXT. */
    public void chat(Player player, String text) {
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(chat);
        // Sends <display name> message to every online player, ignoring the event's format and
        // recipients, which a real server uses.
        if (!chat.isCancelled()) getOnlinePlayers().forEach(p -> p.sendMessage("<" + player.getDisplayName() + "> " + chat.getMessage()));
    }

    /** Safe from any thread, as the scheduler is. */
    public BukkitTask schedule(Plugin plugin, Runnable run, long delay, long period) {
        Task task = new Task(plugin, run, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.plugin == plugin).forEach(Task::cancel);
    }

    /** One tick: each task that is due runs, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (Task task : tasks) {
            if (!task.cancelled && task.next <= tick) {
                try {
                    task.run.run();
                } catch (Throwable e) {
                    logger.log(Level.WARNING, "Task of " + task.plugin.getName() + " generated an exception", e);
                }
                if (task.period > 0) task.next = tick + task.period;
                else task.cancel();
            }
            if (task.cancelled) tasks.remove(task);
        }
    }

    private static final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Plugin plugin, Runnable run, long next, long period) {
            this.plugin = plugin;
            this.run = run;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
