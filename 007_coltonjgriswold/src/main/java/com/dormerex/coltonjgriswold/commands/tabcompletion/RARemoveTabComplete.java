/*
 * Suggests all stored aura names as the first argument to players with the remove permission, and
 * answers every other case with an empty list.
 */
package com.dormerex.coltonjgriswold.commands.tabcompletion;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.utilities.AuraColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class RARemoveTabComplete extends RankAuraTabComplete implements IRankAuraTabComplete{

    @Override
    public List<String> onTab(Player player, String[] args) {
        List<String> list = new ArrayList<>();

        if (!player.hasPermission("rankaura.remove"))
            return list;

        // Suggestions apply only when exactly one argument is being typed; any other count gives
        // the empty list.
        if (args.length != 1)
            return list;

        Map<String, AuraColor> auras = RankAura.getAuras();
        if (auras.isEmpty())
            return list;

        for (String name : auras.keySet())
            list.add(name);

        return list;
    }

}
