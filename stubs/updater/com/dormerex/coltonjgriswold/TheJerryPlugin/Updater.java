/*
 * Stand-in of the update code that TheJerryPlugin carries (not the real library). It asks a feed
 * on this machine, set as "feed" in plugins/Updater/config.yml (a URL ending in /, such as
 * file:/srv/feed/ or http://127.0.0.1:8080/), for FEED + slug: lines version=, size= (bytes) and
 * file= (the jar, relative to the feed or whole). A download goes into plugins/update/.
 */
package com.dormerex.coltonjgriswold.TheJerryPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Updater {

    public enum UpdateType {
        /** Only compares the latest release with the plug-in's version. */
        NO_DOWNLOAD,
        /** Downloads the latest release whatever its version. */
        NO_VERSION_CHECK
    }

    public enum UpdateResult {
        UPDATE_AVAILABLE, NO_UPDATE, SUCCESS,
        /** No feed is set, or it can't be read. */
        FAIL_FEED,
        FAIL_DOWNLOAD
    }

    private final Thread thread;
    private UpdateResult result;
    private String version;
    private long size;

    /** Starts asking the feed on a thread of its own. */
    public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
        thread = new Thread(() -> result = check(plugin, slug, file, type, announce));
        thread.start();
    }

    private UpdateResult check(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
        File plugins = plugin.getDataFolder().getParentFile();
        String feed = YamlConfiguration.loadConfiguration(new File(plugins, "Updater/config.yml")).getString("feed");
        if (feed == null) {
            plugin.getLogger().warning("No update feed is set in plugins/Updater/config.yml");
            return UpdateResult.FAIL_FEED;
        }
        Properties release = new Properties();
        try (InputStream in = new URL(feed + slug).openStream()) {
            release.load(in);
            version = release.getProperty("version");
            size = Long.parseLong(release.getProperty("size", "0"));
        } catch (IOException | RuntimeException e) {
            plugin.getLogger().log(Level.WARNING, "Cannot read the update feed " + feed + ": " + e);
            return UpdateResult.FAIL_FEED;
        }
        if (version == null) return UpdateResult.FAIL_FEED;
        if (type == UpdateType.NO_DOWNLOAD) return newer(version, plugin.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
        File target = new File(plugins, "update/" + file.getName());
        try (InputStream in = new URL(new URL(feed + slug), release.getProperty("file")).openStream()) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            plugin.getLogger().log(Level.WARNING, "Cannot download version " + version + ": " + e);
            return UpdateResult.FAIL_DOWNLOAD;
        }
        if (announce) plugin.getLogger().info("Downloaded version " + version + " to " + target + "; it takes effect on the next start");
        return UpdateResult.SUCCESS;
    }

    /** Whether the dotted version is later than the current one, part by part as numbers. */
    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0, y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    public void waitForThread() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The result, once the feed has answered. */
    public UpdateResult getResult() {
        waitForThread();
        return result;
    }

    public String getLatestVersionString() {
        waitForThread();
        return version;
    }

    public long getFileSize() {
        waitForThread();
        return size;
    }
}
