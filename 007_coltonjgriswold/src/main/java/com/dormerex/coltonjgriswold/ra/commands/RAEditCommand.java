/*
 * Handles /raedit <name> color <hex> and /raedit <name> type <particle> for players with
 * rankaura.edit. Each branch writes the one changed field through Data, then schedules a task that
 * rebuilds the particle aura of every online player currently showing that aura and rewrites their
 * RankAuraData metadata. After scheduling, it refreshes the plugin's aura cache. Tab completion
 * offers cached aura names, then the two field names, then particle types when the field is type.
 */
package com.dormerex.coltonjgriswold.ra.commands;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraTabCommand;
import com.dormerex.coltonjgriswold.ra.sql.Data;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraParticles;
import com.dormerex.coltonjgriswold.ra.utilities.AuraTask;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A tab executor to handle the RankAura edit command
 */
public class RAEditCommand extends RankAuraTabCommand {
    @Override
    public boolean onCmd(Player player, String[] args) {
        if (player.hasPermission("rankaura.edit")) {
            // Exactly three arguments are required; any other count returns false so that Bukkit
            // shows the usage text.
            if (args.length != 3) {
                return false;
            }

            // Lowercased and checked with the same pattern as /racreate, so it matches how names
            // are stored.
            String name = args[0].toLowerCase();

            if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
                response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
                return true;
            }

            switch (args[1].toLowerCase()) {
                case "color":
                    int rgb = -1;

                    try {
                        // Uses the same hex handling as /racreate: "00ff00" becomes "0x00ff00",
                        // which is 65280.
                        if (!args[2].toLowerCase().startsWith("0x")) {
                            args[2] = "0x" + args[2];
                        }

                        rgb = Integer.decode(args[2]);
                    } catch (Exception e) {
                        if (rgb == -1) {
                            response("&3&l[&bRankAura&3&l] &4Invalid Hex Value!");
                        }

                        return true;
                    }

                    if (rgb < 0 || rgb > 0xFFFFFF) {
                        response("&3&l[&bRankAura&3&l] &4Invalid Hex Value Range!");
                        return true;
                    }

                    // A false result means no stored aura had this name, so the player is pointed
                    // to /racreate.
                    if (Data.setColor(name, rgb)) {
                        response("&3&l[&bRankAura&3&l] &aSuccessfully Changed Color Of Aura!");

                        // Built once here and captured by the task, so every affected player gets
                        // the same new color.
                        Color color = Color.fromRGB(rgb);

                        // runTask runs the body on a later tick of the main thread, so the
                        // updateAuras call below has already replaced the cache by the time the
                        // body reads RankAura.getAura.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                for (Player p : Bukkit.getOnlinePlayers()) {
                                    // Players without a running aura are skipped before
                                    // AuraParticles.getAura is used.
                                    if (!AuraParticles.hasAura(p)) continue;
                                    AuraTask auraTask = AuraParticles.getAura(p);
                                    Aura aura = RankAura.getAura(auraTask.getName());

                                    // Compares with the name held by the player's running aura,
                                    // ignoring case. It rebuilds the aura with the new color and
                                    // the cached type, and stores the name in metadata so onEnable
                                    // can restore it.
                                    if (AuraParticles.hasAura(p) && auraTask.getName().equalsIgnoreCase(name)) {
                                        p.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &6The Aura" +
                                                " &l" + auraTask.getName() + " &6has changed!"));
                                        AuraParticles.createAura(p, auraTask.getName(), color, aura.getType());
                                        p.setMetadata("RankAuraData", new FixedMetadataValue(RankAura.instance(),
                                                auraTask.getName()));
                                    }
                                }
                            }
                        }.runTask(RankAura.instance());

                        // Refreshes the cache right after scheduling, on the same tick, so the
                        // task and later commands see the new color.
                        RankAura.updateAuras();
                    } else {
                        response("&3&l[&bRankAura&3&l] &4Aura Must Be Created With &a'/racreate' &4First!");
                    }
                    break;
                case "type":
                    // Lowercased before lookup; an unknown particle name yields null.
                    Particle type = AuraUtils.getType(args[2].toLowerCase());

                    // Because of short-circuiting, setType is not called for an unknown type, so a
                    // single message covers both an unknown type and a missing aura.
                    if (type != null && Data.setType(name, type.name())) {
                        response("&3&l[&bRankAura&3&l] &aSuccessfully Changed Aura Type!");

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                for (Player p : Bukkit.getOnlinePlayers()) {
                                    if (!AuraParticles.hasAura(p)) continue;
                                    AuraTask auraTask = AuraParticles.getAura(p);
                                    Aura aura = RankAura.getAura(auraTask.getName());

                                    if (AuraParticles.hasAura(p)) {
                                        if (auraTask.getName().equalsIgnoreCase(name)) {
                                            p.sendMessage(AuraUtils.color("&3&l[&bRankAura&3&l] &6The Aura" +
                                                    " &l" + auraTask.getName() + " &6has changed!"));
                                            // Rebuilds with the new particle type and the color
                                            // read from the refreshed cache.
                                            AuraParticles.createAura(p, auraTask.getName(), aura.getColor(), type);
                                            p.setMetadata("RankAuraData", new FixedMetadataValue(RankAura.instance(),
                                                    auraTask.getName()));
                                        }
                                    }
                                }
                            }
                        }.runTask(RankAura.instance());

                        RankAura.updateAuras();
                    } else {
                        response("&3&l[&bRankAura&3&l] &4Aura Type Is Invalid Or Aura Must Be Created First!");
                    }
                    break;
                default:
                    response("&3&l[&bRankAura&3&l] &4Invalid Second Argument!");
                    break;
            }
        } else {
            response("&3&l[&bRankAura&3&l] &4Permission Denied!");
        }

        return true;
    }

    @Override
    public List<String> onTab(Player player, String[] args) {
        List<String> list = new ArrayList<>();

        if (player.hasPermission("rankaura.edit")) {
            switch (args.length) {
                // Offers every cached aura name as the first argument.
                case 1:
                    Map<String, Aura> auras = RankAura.getAuras();

                    if (auras.isEmpty()) {
                        break;
                    }

                    for (String name : auras.keySet()) {
                        list.add(name);
                    }
                    break;
                case 2:
                    list.add("color");
                    list.add("type");
                    break;
                case 3:
                    // Only the type field gets completions for the third argument; colors get
                    // none.
                    if (args[1].equalsIgnoreCase("type")) {
                        list = AuraUtils.matchType(args[2]);
                    }
                    break;
            }
        }

        return list;
    }
}
