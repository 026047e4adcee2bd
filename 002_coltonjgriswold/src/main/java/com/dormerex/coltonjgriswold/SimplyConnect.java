/*
 * Plugin entry point that links servers' chat over plain TCP sockets. onEnable registers
 * ChatEventHandler, loads config values into fields, writes the config back with defaults and
 * header, and looks up Vault's Chat service. It then starts a background thread that accepts
 * connections on port and hands each socket to HandleChat. sendMessage opens a separate
 * short-lived connection on its own thread for each "host/port" entry in servers, writes prefix
 * then message, and closes it. The /sc command flips chatEnabled, which relayChat reads on every
 * message.
 */
package com.dormerex.coltonjgriswold;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SimplyConnect extends JavaPlugin {

	public final Logger log = Logger.getLogger("Minecraft");
	public ServerSocket server;
	/**
	 * Kept only when the config has no options.server.port.
	 */
	public int port = 1;
	public boolean isMain;
	public boolean joinEnabled;
	public boolean leaveEnabled;
	/**
	 * Drives the accept loop; onDisable clears it.
	 */
	public boolean enabled = true;
	public boolean chatEnabled = true;
	/**
	 * Built during field initialization, before onEnable, so plugin config and services are only
	 * read later, when events fire.
	 */
	public ChatEventHandler events = new ChatEventHandler(this);
	public File dataDir;
	public String format;
	public String globalJoin;
	public String globalLeave;
	public String host = "127.0.0.1";
	public List<String> servers = new ArrayList<String>();
	public Chat chat = null;
	public double caps;

	public void onEnable() {
		PluginManager manager = this.getServer().getPluginManager();
		manager.registerEvents(events, this);
		initialize(this.getConfig(), this.getDataFolder(), this.getLogger());

		try {
			getConfig().options().copyDefaults(true);
			getConfig()
					.options()
					.header("[SimplyConnect] " + this.getDescription().getVersion() + " Configuration");
			getConfig().options().copyHeader(true);
			saveConfig();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		this.enabled = true;
		setupChat();
		this.startServer();
		
		try {
			// A Metrics startup failure is ignored and does not stop enabling.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {

		}

		log.info("[SimplyConnect] Version " + getDescription().getVersion() + " Enabled!");
	}

	public void onDisable() {
		this.enabled = false;
		// Closing the socket makes a blocked accept throw, which ends the listener thread through
		// its catch.
		if (this.server != null) {
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		log.info("[SimplyConnect] Version " + getDescription().getVersion() + " Disabled!");
	}

	/**
	 * Only "sc" is handled, and only for players holding the stop permission.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("sc")) {
				if (player.hasPermission("simplyconnect.commands.chat.stop")) {
					if (args.length > 0) {
						this.stopChat(player, args);
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "Not Enough Arguments!");
						return true;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Not Enough Permissions!");
					return true;
				}
			}
			return false;
		} else {
			sender.sendMessage("Commands Used In Game Only!");
			return true;
		}
	}

	/**
	 * "chat on" and "chat off" set the state explicitly and refuse a no-op. "chat" alone toggles
	 * it: with chat on, "/sc chat" gives status false and broadcasts OFF. The field changes only
	 * after the broadcast.
	 */
	public void stopChat(Player player, String[] args) {
		boolean status = this.chatEnabled;
		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("chat")) {
				if (args[1].equalsIgnoreCase("on")) {
					if (this.chatEnabled == true) {
						player.sendMessage(ChatColor.RED + "Chat Is Already On!");
						return;
					}
					status = true;
				} else if (args[1].equalsIgnoreCase("off")) {
					if (this.chatEnabled == false) {
						player.sendMessage(ChatColor.RED + "Chat Is Already Off!");
						return;
					}
					status = false;
				} else {
					player.sendMessage(ChatColor.RED + "Incorrect Arguments!");
					return;
				}
			} else {
				player.sendMessage(ChatColor.RED + "Incorrect Arguments!");
				return;
			}
		} else if (args.length == 1) {
			if (args[0].equalsIgnoreCase("chat")) {
				status = (this.chatEnabled == false) ? true : false;
			} else {
				player.sendMessage(ChatColor.RED + "Incorrect Arguments!");
				return;
			}
		} else {
			player.sendMessage(ChatColor.RED + "No Arguments!");
			return;
		}
		if (status == true) {
			player.getServer().broadcastMessage(ChatColor.BLUE + "Chat Is Now " + ChatColor.GREEN + "ON");
		} else {
			player.getServer().broadcastMessage(ChatColor.BLUE + "Chat Is Now " + ChatColor.RED + "OFF");
		}
		this.chatEnabled = status;
	}
	
    /**
     * chat stays null when no Vault provider is registered, so format falls back to "N/A" values.
     * The return value is not used here.
     */
    private boolean setupChat()
    {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp != null) {
        	chat = rsp.getProvider();
        }
        return chat != null;
    }

	public void startServer() {
		// Runs off the main thread because accept blocks; enabled is rechecked only after each
		// accepted connection.
		Thread thread = new Thread() {
			public void run() {
				try {
					server = new ServerSocket(port);
					while (enabled) {
						new HandleChat(server.accept(), SimplyConnect.this);
					}
				} catch (Exception io) {
					io.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public void sendMessage(final String message, final String prefix) {
		for (String address : this.servers) {
			final String[] split = address.split("/");
			if (split.length != 2)
				continue;
			try {
				final String host = split[0].trim();
				final int port = Integer.parseInt(split[1].trim());
				// One thread per target keeps connection delays off the caller, which is the async
				// chat thread or a join/quit event.
				Thread thread = new Thread() {

					@Override
					public void run() {
						try (Socket socket = new Socket(host, port)) {
							Writer out = new PrintWriter(new BufferedWriter(
									new OutputStreamWriter(socket.getOutputStream())));
							// Join and leave lines pass an empty message, so only the formatted
							// prefix is sent.
							out.write(prefix + message);
							out.flush();
							out.close();
							socket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads each option with a fallback for missing keys; host falls back to the server's bound
	 * IP. Any exception is printed and leaves the remaining fields at their earlier values.
	 */
	public void initialize(FileConfiguration config, File file, Logger log) {
		try {
			this.dataDir = file;
			if (!dataDir.exists())
				dataDir.mkdir();

			port = config.getInt("options.server.port", port);
			host = config.getString("options.server.host", this.getServer().getIp());
			isMain = config.getBoolean("options.server.isMain", false);
			servers = config.getStringList("options.connections.servers");
			caps = config.getDouble("options.chat.percentMaxCaps", 50);
			format = config.getString("options.chat.format", "[&6{server}&f][&6{name}&f]&f: ");
			globalJoin = config.getString("options.server.chat.joinMsg", "[&6{name}&f] &6Has Entered!");
			globalLeave = config.getString("options.server.chat.leaveMsg", "[&6{name}&f] &6Has Exited!");
			leaveEnabled = config.getBoolean("options.server.chat.leaveMsgEnabled", true);
			joinEnabled = config.getBoolean("options.server.chat.joinMsgEnabled", true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
