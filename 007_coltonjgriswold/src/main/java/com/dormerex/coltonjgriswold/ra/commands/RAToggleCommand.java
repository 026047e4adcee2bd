/*
 * Handles the aura toggle command and its tab completion for players. With no argument it removes
 * the player's aura. With one argument it checks the lowercased name and gets the aura's color and
 * particle type through Data. It then checks the per-aura permission and the player's visibility
 * before starting the particles. The name is stored as "RankAuraData" metadata, which
 * RankAuraEvents reads back when the player joins.
 */
package com.dormerex.coltonjgriswold.ra.commands;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraTabCommand;
import com.dormerex.coltonjgriswold.ra.sql.Data;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class RAToggleCommand extends RankAuraTabCommand {

  @Override
  public boolean onCmd(Player player, String[] args) {
    if(player.hasPermission("rankaura.toggle")) {
      switch(args.length) {
        case 0:
          // Metadata is cleared only when destroyAura reports that an aura was removed; otherwise
          // the player is told it was already off.
          if( AuraParticles.destroyAura(player) ) {
            player.removeMetadata("RankAuraData", RankAura.instance());
            response("&3&l[&bRankAura&3&l] &aToggled Aura Off!");
          } else {
            response("&3&l[&bRankAura&3&l] &4Aura Already Off!");
          }
          return true;
        case 1:
          // The name is lowercased before the pattern check, so "Fire1" becomes "fire1" and
          // passes, while "1fire" is rejected because it starts with a digit.
          String name = args[0].toLowerCase();
          if( !name.matches("[a-zA-Z][a-zA-Z0-9]*") ) {
            response("&3&l[&bRankAura&3&l] &4Name must start with a letter and may contain only letters and numbers!");
            return true;
          }

          // Color and type come from two separate queries, and both must be non-null for the aura
          // to count as existing.
          Color color = Data.getColor(name);
          Particle type = Data.getType(name);
          if(player.hasPermission("rankaura.aura." + args[0].toLowerCase())) {
            if( color != null && type != null) {
              // Spectators are refused, and any leftover metadata is dropped so that joining again
              // does not restore the aura.
              if(player.getGameMode().equals(GameMode.SPECTATOR)) {
                response("&3&l[&bRankAura&3&l] &cYou cannot be seen for some reason, Aura not toggled!");
                if( player.hasMetadata("RankAuraData") ) {
                  player.removeMetadata("RankAuraData",RankAura.instance());
                }
                return true;
              }

              // Only toggle when every other online player can see this player
              for(Player p : Bukkit.getOnlinePlayers().toArray(new Player[0])) {
                // The player is skipped in this check, and a single other player who cannot see
                // them is enough to abort.
                if( !p.equals(player) && !p.canSee(player) ) {
                  response("&3&l[&bRankAura&3&l] &cYou cannot be seen for some reason, Aura not toggled!");
                  if( player.hasMetadata("RankAuraData") ) {
                    player.removeMetadata("RankAuraData",RankAura.instance());
                  }
                  return true;
                }
              }

              AuraParticles.createAura(player, name, color, type);
              player.setMetadata("RankAuraData", new FixedMetadataValue(RankAura.instance(), name));
              response("&3&l[&bRankAura&3&l] &aToggled Aura On!");
            } else {
              response("&3&l[&bRankAura&3&l] &4Aura Does Not Exist!");
            }
          } else {
            response("&3&l[&bRankAura&3&l] &4Permission Denied!");
          }

          return true;
        // Two or more arguments return false without sending any response.
        default:
          return false;
      }
    } else {
      response("&3&l[&bRankAura&3&l] &4Permission Denied!");
      return true;
    }
  }

  @Override
  public List<String> onTab(Player player, String[] args) {
    List<String> list = new ArrayList<>();

    if(!player.hasPermission("rankaura.toggle")) {
      return list;
    }

    // Suggestions are given only while the first argument is being typed, and only for names the
    // player has the per-aura permission for.
    if(args.length != 1) {
      return list;
    }

    Map<String, Aura> auras = RankAura.getAuras();
    if(auras.isEmpty()) {
      return list;
    }

    for(String name : auras.keySet()) {
      if(player.hasPermission("rankaura.aura." + name)) {
        list.add(name);
      }
    }
    return list;
  }
}
