/*
 * Suggests, for the first argument, only the aura names this player may use, and answers every
 * other case with an empty list.
 */
package com.dormerex.coltonjgriswold.commands.tabcompletion;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.utilities.AuraColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class RAToggleTabComplete extends RankAuraTabComplete implements IRankAuraTabComplete {

    @Override
    public List<String> onTab(Player player, String[] args) {
        List<String> list = new ArrayList<>();
        if (!player.hasPermission("rankaura.toggle"))
            return list;

        if (args.length != 1)
            return list;

        Map<String, AuraColor> auras = RankAura.getAuras();
        if (auras.isEmpty())
            return list;

        // Each name needs its own permission, e.g. aura "gold" is offered only to a player holding
        // rankaura.aura.gold.
        for (String name : auras.keySet())
            if (player.hasPermission("rankaura.aura." + name))
                list.add(name);

        return list;
    }

}
