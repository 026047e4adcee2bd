package com.dormerex.coltonjgriswold;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HandleChat extends Thread {

	public Socket socket;
	public SimplyConnect plugin;

	/**
	 * Reads one connection on a thread of its own: another server's text, the format followed by
	 * the message, written before that server closes it.
	 */
	public HandleChat(Socket socket, SimplyConnect plugin) {
		this.socket = socket;
		this.plugin = plugin;
		start();
	}

	@Override
	public void run() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			StringBuilder text = new StringBuilder();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				text.append(text.length() == 0 ? "" : "\n").append(line);
			}
			final String message = text.toString();
			// Shown on the main thread, as the players are this server's.
			new BukkitRunnable() {
				public void run() {
					for (Player player : plugin.getServer().getOnlinePlayers()) {
						player.sendMessage(message);
					}
				}
			}.runTask(plugin);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
