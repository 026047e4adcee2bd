/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-ins, in the order they were enabled, and the listeners they registered. */
public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, Plugin plugin, EventHandler info) {
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    /** The command of that name of an enabled plug-in, or null. */
    public PluginCommand getCommand(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled() && plugin.getCommand(name) != null) return plugin.getCommand(name);
        }
        return null;
    }

    /** Registers each @EventHandler method of the listener, keeping the handlers in priority order. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException for a plug-in that is not enabled; this stub
        // throws IllegalStateException.
        if (plugin == null || !plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.isBridge() || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            int at = 0;
            while (at < handlers.size() && handlers.get(at).info().priority().compareTo(info.priority()) <= 0) at++;
            handlers.add(at, new Handler(listener, method, plugin, info));
        }
    }

    /** Hands the event to each handler of its type, from LOWEST to MONITOR. */
    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event) || !h.plugin().isEnabled()) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin().getName(),
                        e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    /** Loads the jars of the folder, after moving those in its update folder over their namesakes, and enables them. */
    public void loadPlugins(File folder) {
        // Unlike Bukkit's loadPlugins, this one does more than load the plug-ins and return them
        // for the server to enable: it also enables each one and returns nothing. Bukkit replaces
        // a jar only from a namesake in the update folder. Here every jar in the update folder is
        // moved in, even one with no namesake.
        File[] updates = new File(folder, "update").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File update : updates == null ? new File[0] : updates) {
            try {
                Files.move(update.toPath(), new File(folder, update.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                server.getLogger().log(Level.SEVERE, "Could not update " + update, e);
            }
        }
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                loaded.add(load(jar));
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar + "' in folder '" + folder + "'", e);
            }
        }
        loaded.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        plugins.addAll(loaded);
        while (!loaded.isEmpty()) {
            JavaPlugin next = loaded.get(0);
            for (JavaPlugin plugin : loaded) {
                List<String> after = new ArrayList<>(plugin.getDescription().getDepend());
                after.addAll(plugin.getDescription().getSoftDepend());
                if (after.stream().noneMatch(name -> loaded.stream().anyMatch(p -> p.getName().equalsIgnoreCase(name)))) {
                    next = plugin;
                    break;
                }
            }
            loaded.remove(next);
            plugins.remove(next);
            String missing = next.getDescription().getDepend().stream().filter(name -> getPlugin(name) == null).findFirst().orElse(null);
            if (missing != null) {
                server.getLogger().severe("Could not load '" + next.getName() + "': Unknown dependency " + missing);
                continue;
            }
            plugins.add(next);
            enable(next);
        }
    }

    private JavaPlugin load(File jar) throws Exception {
        PluginDescriptionFile description;
        try (JarFile file = new JarFile(jar)) {
            if (file.getEntry("plugin.yml") == null) throw new IllegalArgumentException("Jar does not contain plugin.yml");
            YamlConfiguration yml = new YamlConfiguration();
            try (InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                yml.load(in);
            }
            description = new PluginDescriptionFile(yml);
        }
        Loader loader = new Loader(jar.toURI().toURL());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, jar, loader);
        return plugin;
    }

    private void enable(JavaPlugin plugin) {
        server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disable(plugin);
            return;
        }
        callEvent(new PluginEnableEvent(plugin));
    }

    /**
     * Unlike Bukkit, this fires no PluginDisableEvent. It also cancels tasks, drops services and
     * removes handlers even for a plug-in that is not enabled.
     */
    private void disable(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(false);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
        server.cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    /** Disables every plug-in, the last enabled first, and forgets them. */
    public void disablePlugins() {
        // Bukkit's disablePlugins leaves the plug-ins listed and leaves clearPlugins to forget
        // them. This one also closes their class loaders and clears the list.
        for (int i = plugins.size() - 1; i >= 0; i--) disable(plugins.get(i));
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.getClassLoader().close();
            } catch (IOException e) {
                server.getLogger().log(Level.WARNING, "Could not close " + plugin.getName(), e);
            }
        }
        plugins.clear();
    }

    /** Finds a class in the plug-in's own jar first, then in the other plug-ins' jars, then on the server. */
    private class Loader extends URLClassLoader {
        static {
            registerAsParallelCapable();
        }

        Loader(URL jar) {
            super(new URL[] {jar}, Server.class.getClassLoader());
        }

        Class<?> own(String name) {
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                try {
                    return type != null ? type : findClass(name);
                } catch (ClassNotFoundException | LinkageError e) {
                    return null;
                }
            }
        }

        /**
         * Bukkit's plug-in class loader asks the server's class loader first. This one tries its
         * own jar and the other plug-ins' jars before the server.
         */
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> type = own(name);
            for (int i = 0; type == null && i < plugins.size(); i++) {
                if (plugins.get(i).getClassLoader() != this) type = ((Loader) plugins.get(i).getClassLoader()).own(name);
            }
            return type != null ? type : super.loadClass(name, resolve);
        }
    }
}
