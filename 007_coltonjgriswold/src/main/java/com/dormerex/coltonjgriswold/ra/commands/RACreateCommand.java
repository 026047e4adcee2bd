/*
 * Handles /racreate <name> <hex_color> [type] for players with rankaura.create. It validates the
 * name, parses a 24-bit color, resolves an optional particle type, stores the aura through
 * Data.add and refreshes the plugin's cache when the insert succeeds. Tab completion offers
 * particle types for the third argument only.
 */
package com.dormerex.coltonjgriswold.ra.commands;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraTabCommand;
import com.dormerex.coltonjgriswold.ra.sql.Data;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * A tab executor to handle the RankAura creation command
 */
public class RACreateCommand extends RankAuraTabCommand {
    @Override
    public boolean onCmd(Player player, String[] args) {
        if (player.hasPermission("rankaura.create")) {
            // Returning false makes Bukkit show the usage text set in RankAura.
            if (args.length < 2) {
                return false;
            }

            // Lowercased before checking and storing, so "Fire" and "fire" name the same aura.
            String name = args[0].toLowerCase();

            // A leading letter, then letters or digits: "red2" passes, while "2red" and "red_2"
            // are rejected.
            if (!name.matches("[a-zA-Z][a-zA-Z0-9]*")) {
                response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
                return true;
            }

            int rgb = -1;

            try {
                // Adds the prefix Integer.decode needs to read hex: "ff8800" becomes "0xff8800",
                // which decodes to 16746496.
                if (!args[1].toLowerCase().startsWith("0x")) {
                    args[1] = "0x" + args[1];
                }

                rgb = Integer.decode(args[1]);
            } catch (Exception e) {
                if (rgb == -1) {
                    response("&3&l[&bRankAura&3&l] &4Invalid Hex Value!");
                }
                return true;
            }

            // Keeps the value within 24-bit RGB: "1000000" decodes to 16777216 and is rejected.
            if (rgb < 0 || rgb > 0xFFFFFF) {
                response("&3&l[&bRankAura&3&l] &4Invalid Hex Value Range!");
                return true;
            }

            Particle type = Particle.REDSTONE;

            // The type is read only when there are exactly three arguments; with any other count
            // it stays REDSTONE.
            if (args.length == 3) {
                type = AuraUtils.getType(args[2].toLowerCase());
            }

            // An unknown type does not stop creation; the aura is saved as REDSTONE and the player
            // is told how to change it.
            if (type == null) {
                response("&3&l[&bRankAura&3&l] &4Invalid Type!\r\n" +
                        "Defaulting To REDSTONE, Use '/raedit <name> type <value>' To Change.");
                type = Particle.REDSTONE;
            }

            // A false result is reported as an existing name, and the cache is refreshed only
            // after a successful insert.
            if (Data.add(name, rgb, type.name())) {
                response("&3&l[&bRankAura&3&l] &aSuccessfully Created Aura!");
                RankAura.updateAuras();
            } else {
                response("&3&l[&bRankAura&3&l] &4Aura Already Exists!");
            }
        } else {
            response("&3&l[&bRankAura&3&l] &4Permission Denied!");
        }

        return true;
    }

    @Override
    public List<String> onTab(Player player, String[] args) {
        List<String> list = new ArrayList<>();

        if (player.hasPermission("rankaura.create")) {
            if (args.length == 3) {
                list = AuraUtils.matchType(args[2]);
            }
        }

        return list;
    }
}
