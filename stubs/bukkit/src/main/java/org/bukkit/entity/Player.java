/* Stand-in of the Bukkit API (not the real library), written for the plug-ins of this project. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A player made by the console's join line; an op has every permission. Messages are printed as [NAME] TEXT. */
public class Player extends Entity implements CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final Set<String> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView view = new InventoryView(this, null);
    private boolean online;
    private final Map<String, Integer> particles = new LinkedHashMap<>();
    private long particleTick = Long.MIN_VALUE;

    public Player(Server server, String name, boolean op, Collection<String> permissions, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = new HashSet<>(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    /** Reaches the player only while online, so not while PlayerLoginEvent runs. */
    @Override
    public void sendMessage(String message) {
        if (online) server.print("[" + name + "] ", message);
    }

    public Server getServer() {
        return server;
    }

    public boolean isOnline() {
        return online;
    }

    /** Set by the server as the player joins and quits. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean performCommand(String line) {
        return server.dispatch(this, line);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(server.getMetadata(this).getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    /** Replaces the value that the same plug-in set under the key. */
    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        server.getMetadata(this).computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** Removes the plug-in's value, the plug-in known by its name so that it outlives a reload. */
    public void removeMetadata(String key, Plugin plugin) {
        List<MetadataValue> values = server.getMetadata(this).getOrDefault(key, new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin().getName().equals(plugin.getName()));
        if (values.isEmpty()) server.getMetadata(this).remove(key);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public boolean canSee(Player other) {
        return !hidden.contains(other.getName());
    }

    public void hidePlayer(Player other) {
        hidden.add(other.getName());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /** Fails while the player is not in the world, as during PlayerLoginEvent. */
    @Override
    public boolean setPassenger(Entity passenger) {
        if (!online) return false;
        server.print("[" + name + " carries " + passenger + "]");
        return super.setPassenger(passenger);
    }

    @Override
    public boolean eject() {
        if (getPassenger() != null) server.print("[" + name + " ejects " + getPassenger() + "]");
        return super.eject();
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes what is open first, then shows the inventory. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        server.print("[" + name + " opens \"" + inventory.getTitle() + "\", " + inventory.getSize() + " slots]");
        inventory.describe().forEach(server::print);
        return view;
    }

    /** The view stays open while its InventoryCloseEvent runs. */
    public void closeInventory() {
        Inventory top = view.getTopInventory();
        if (top == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (view.getTopInventory() != top) return;
        view = new InventoryView(this, null);
        server.print("[" + name + " closes \"" + top.getTitle() + "\"]");
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, null);
    }

    /** Shown to this player alone; a count of 0 is one particle. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
        if (particleTick != server.getTick()) particles.clear();
        particleTick = server.getTick();
        particles.merge(particle + (data instanceof Particle.DustOptions dust ? " " + dust.getColor() : ""), Math.max(1, count), Integer::sum);
    }

    /** The particles of the last tick that drew any for this player, when that was one of the last two ticks. */
    public String particlesSeen() {
        if (server.getTick() - particleTick > 1 || particles.isEmpty()) return "none";
        return particles.entrySet().stream().map(e -> e.getKey() + " x" + e.getValue()).collect(Collectors.joining(", "));
    }
}
