/*
 * Handles /raremove <name> for players with rankaura.remove. It deletes the stored aura through
 * Data.delete. On success it schedules a task that tells every online player showing that aura,
 * clears their RankAuraData metadata and stops their particles, then refreshes the plugin's cache.
 * Tab completion offers cached aura names for the first argument only.
 */
package com.dormerex.coltonjgriswold.ra.commands;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraTabCommand;
import com.dormerex.coltonjgriswold.ra.sql.Data;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraParticles;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A tab executor to handle the RankAura remove command
 */
public class RARemoveCommand extends RankAuraTabCommand {
    @Override
    public boolean onCmd(Player player, String[] args) {
        if (player.hasPermission("rankaura.remove")) {
            // Exactly one argument is required; any other count returns false so that Bukkit shows
            // the usage text.
            if (args.length != 1) {
                return false;
            }

            // Lowercased and checked like the other commands, so it matches stored names.
            String name = args[0].toLowerCase();

            if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
                response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
                return true;
            }

            // A false result is reported as the aura not existing, and nothing else changes.
            if (Data.delete(name)) {
                response("&3&l[&bRankAura&3&l] &aSuccessfully Removed Aura!");

                // Runs on a later tick of the main thread, after updateAuras below has already
                // dropped the name from the cache.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (AuraParticles.hasAura(p) && AuraParticles.getAura(p).getName().equalsIgnoreCase(name)) {
                                p.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &6The Aura" +
                                        " &l" + AuraParticles.getAura(p).getName() + " &6no longer exists!"));
                                // Clearing the metadata means onEnable will not try to restore
                                // this aura for the player.
                                p.removeMetadata("RankAuraData", RankAura.instance());
                                AuraParticles.destroyAura(p);
                            }
                        }
                    }
                }.runTask(RankAura.instance());

                // Refreshed right away so tab completion and /ragui stop listing the removed aura.
                RankAura.updateAuras();
            } else {
                response("&3&l[&bRankAura&3&l] &4Aura Does Not Exists!");
            }
        } else {
            response("&3&l[&bRankAura&3&l] &4Permission Denied!");
        }

        return true;
    }

    @Override
    public List<String> onTab(Player player, String[] args) {
        List<String> list = new ArrayList<>();

        if (player.hasPermission("rankaura.remove")) {
            // Only the first argument gets completions.
            if (args.length != 1) {
                return list;
            }

            Map<String, Aura> auras = RankAura.getAuras();

            if (auras.isEmpty()) {
                return list;
            }

            for (String name : auras.keySet()) {
                list.add(name);
            }
        }

        return list;
    }
}
