/*
 * Suggests every stored aura name as the first argument to players holding the edit permission,
 * and returns null whenever nothing applies.
 */
package com.dormerex.coltonjgriswold.commands.tabcompletion;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.utilities.AuraColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class RAEditTabComplete extends RankAuraTabComplete implements IRankAuraTabComplete {

    @Override
    public List<String> onTab(Player player, String[] args) {
        // Null, not an empty list, is returned for a missing permission, a wrong argument count
        // and an empty aura map.
        if (!player.hasPermission("rankaura.edit"))
            return null;

        if (args.length != 1)
            return null;

        List<String> list = new ArrayList<>();
        Map<String, AuraColor> auras = RankAura.getAuras();
        if (auras.isEmpty())
            return null;

        for (String name : auras.keySet())
            list.add(name);

        if (list.isEmpty())
            return null;

        return list;
    }

}
