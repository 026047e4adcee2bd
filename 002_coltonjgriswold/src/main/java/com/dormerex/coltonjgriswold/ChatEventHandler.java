/*
 * Relays in-game chat, join messages and leave messages through the plugin's network sender,
 * replacing the server's own local broadcast. Each chat message is cancelled locally and handed to
 * relayChat. relayChat checks whether chat is on, the player's permissions and the Essentials mute
 * state, optionally lowercases shouting, then calls plugin.sendMessage with a formatted prefix.
 * Join and quit handlers blank the default text and relay a configured line only on a main server.
 * Mute lookups need onPluginEnable to have found Essentials enabled first; until then exist stays
 * false and players count as unmuted.
 */
package com.dormerex.coltonjgriswold;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class ChatEventHandler implements Listener {

	public SimplyConnect plugin;
	public Essentials ess;
	/**
	 * Guards every use of ess; ess is only assigned when this is set to true.
	 */
	public boolean exist = false;
	
	public ChatEventHandler(SimplyConnect plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		String msg = event.getMessage();
		Player player = event.getPlayer();
		// Cancelling stops the local server from showing the message itself, so it appears only
		// through relayChat's network send.
		event.setCancelled(true);
		relayChat(player, msg);
	}

	@EventHandler
	public void onPluginEnable(PluginEnableEvent event) {
		PluginManager manager = plugin.getServer().getPluginManager();
		// This local variable shadows the plugin field. The handler runs for every plugin that
		// enables, so exist becomes true once Essentials is seen enabled.
		Plugin plugin = manager.getPlugin("Essentials");
		
		if ((plugin != null && plugin.isEnabled())) {
			this.ess = (Essentials) plugin;
			exist = true;
		}
	}

	@EventHandler
	public void onPlayerLogin(PlayerJoinEvent event) {
		// Null suppresses the default join text; when the config gates fail, nothing is shown at
		// all.
		event.setJoinMessage(null);
		Player player = event.getPlayer();
		
		//Check Config
		if(plugin.getConfig().getBoolean("options.server.isMain")) {
			//Main Server
			if(plugin.getConfig().getBoolean("options.server.chat.joinMsgEnabled")) {
				//Join Is Allowed
				plugin.sendMessage("", format(player, "options.server.chat.joinMsg"));
			}
		}

	}

	@EventHandler
	public void onPlayerLogout(PlayerQuitEvent event) {
		// Null suppresses the default quit text, as in the join handler.
		event.setQuitMessage(null);
		Player player = event.getPlayer();
		
		//Check Config
		if(plugin.getConfig().getBoolean("options.server.isMain")) {
			//Main Server
			if(plugin.getConfig().getBoolean("options.server.chat.leaveMsgEnabled")) {
				//Leave Is Allowed
				plugin.sendMessage("", format(player, "options.server.chat.leaveMsg"));
			}
		}

	}

	/**
	 * caps is a percentage, and the ratio counts only ASCII letters. Example: "HeLLo!!" reduces to
	 * "HeLLo", giving 3/5 = 0.6 uppercase; with caps 50 (0.5), 0.6 >= 0.5, so the whole message is
	 * lowercased. A message with no letters has ratio 0 and is lowercased only when caps <= 0.
	 */
	public String checkChat(String message, double caps) {
		double upper = 0;
		String cut = message.replaceAll("[^a-zA-Z]", "");
		double len = cut.length();
		caps = caps / 100;
		if (len != 0) {
			for (int i = 0; i < len; i++) {
				char letter = cut.charAt(i);
				if (Character.isUpperCase(letter)) {
					upper = upper + 1;
				}
			}
			upper = upper / len;
		} else {
			upper = 0.0;
		}
		String output = message;
		if (upper >= caps) {
			output = message.toLowerCase();
		} else {
			output = message;
		}
		return output;
	}

	public String date(long epoch) {
		Date date = new Date(epoch);
		// Uses the JVM default locale and time zone, e.g. "March 5, 2020, 3:07 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy, h:mm a");
		return sdf.format(date);
	}

	public boolean isMuted(Player player) {
		boolean output = false;
		if (exist) {
			User user = ess.getUser(player);
			output = user.isMuted();
		}
		return output;
	}

	public String muteTime(Player player) {
		// Returned unchanged when Essentials was never detected.
		String mute = "Error!";
		if (exist) {
			User user = ess.getUser(player);
			mute = date(user.getMuteTimeout());
		}
		return mute;
	}

	public String format(Player player, String item) {
		String group = "N/A";
		String name = player.getName();
		String display = player.getDisplayName();
		String prefix = "N/A";
		String suffix = "N/A";
		String server = player.getServer().getServerName();
		String format = plugin.getConfig().getString(item);
		
		// Without a Vault chat provider, group, prefix and suffix stay "N/A" in the output.
		if(plugin.chat != null) {
			group = plugin.chat.getPrimaryGroup(player);
			prefix = plugin.chat.getGroupPrefix(player.getWorld(), group);
			suffix = plugin.chat.getGroupSuffix(player.getWorld(), group);
		}
		
		format = format(format, "\\{name}", name);
		format = format(format, "\\{group}", group);
		format = format(format, "\\{display}", display);
		format = format(format, "\\{prefix}", prefix);
		format = format(format, "\\{suffix}", suffix);
		format = format(format, "\\{server}", server);
		format = color(format);
		
		return format;
	}
	
	/**
	 * expr is a regex, so callers escape the opening brace. quoteReplacement makes any $ or \ in a
	 * player name or prefix literal, not a group reference.
	 */
	public String format(String format, String expr, String value) {
		String output = format;
		Pattern p = Pattern.compile(expr);
		Matcher m = p.matcher(output);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		output = sb.toString();
		return output;
	}
	
	public String color(String format) {
		String output = format;
		// The nested class is a union: digits, a–f and k, l, m, n, o, r. Example: "&6Hi" becomes
		// "§6Hi". Uppercase codes such as "&A" are left as typed.
		Pattern p = Pattern.compile("&[0-9a-f[klmnor]]");
		Matcher m = p.matcher(output);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "§" + m.group().charAt(1));
		}
		m.appendTail(sb);
		output = sb.toString();
		return output;
	}

	public void relayChat(Player player, String message) {
		boolean enabled = plugin.chatEnabled;
		boolean ismuted = this.isMuted(player);
		boolean isbypass = player.hasPermission("simplyconnect.bypass.caps");
		// Operators are always allowed to chat while it is off.
		boolean isallow = (player.isOp() == true) ? true : player.hasPermission("simplyconnect.bypass.chat");
		double caps = plugin.getConfig().getDouble("options.chat.percentMaxCaps");
		
		// When chat is off, allowed players skip both the mute check and the caps filter. When
		// chat is on, muted players get their mute timeout, and everyone else is caps-filtered
		// unless they hold bypass.caps.
		if (!enabled) {
			if (isallow) {
				plugin.sendMessage(message, this.format(player, "options.chat.format"));
			} else {
				player.sendMessage(ChatColor.RED + "Chat Is Currently Off, Try Again Later...");
			}
		} else {
			if (!ismuted) {
				if (isbypass) {
					plugin.sendMessage(message, this.format(player, "options.chat.format"));
				} else {
					plugin.sendMessage(this.checkChat(message, caps),this.format(player, "options.chat.format"));
				}
			} else {
				player.sendMessage(ChatColor.RED + "You Are Muted And Cannot Chat Until: " + ChatColor.DARK_RED + this.muteTime(player));
			}
		}
	}
}
