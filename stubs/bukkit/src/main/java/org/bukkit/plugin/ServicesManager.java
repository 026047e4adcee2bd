/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** One provider per service type; a plug-in's providers go when it is disabled. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.put(service, new RegisteredServiceProvider<>(provider, plugin));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(p -> p.getPlugin() == plugin);
    }
}
