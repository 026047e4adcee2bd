/* Stand-in of the Vault plug-in (not the real one): registers the chat service. */
package net.milkbowl.vault;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getServicesManager().register(Chat.class, new Chat(this), this, ServicePriority.Normal);
    }
}
