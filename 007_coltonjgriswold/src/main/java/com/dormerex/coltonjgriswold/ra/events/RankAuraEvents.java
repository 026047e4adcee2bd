/*
 * Restores a player's aura on join from the "RankAuraData" metadata that the toggle command sets.
 * The first metadata value is read as the aura name and looked up with RankAura.getAura. If that
 * aura no longer exists, the player is told and the metadata is removed. Otherwise the particles
 * are recreated with the aura's color and type.
 */
package com.dormerex.coltonjgriswold.ra.events;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraParticles;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class RankAuraEvents implements Listener {

  @EventHandler
  public void OnJoin(PlayerJoinEvent event) {
    Player player = event.getPlayer();
    if(!player.hasMetadata("RankAuraData")){
      return;
    }

    String name = player.getMetadata("RankAuraData").get(0).asString();
    Aura aura = RankAura.getAura(name);

    if(aura == null) {
      player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&3&l[&bRankAura&3&l] &cThe Aura you logged out with no longer exists"));
      player.removeMetadata("RankAuraData", RankAura.instance());
      return;
    }

    AuraParticles.createAura(player, name, aura.getColor(), aura.getType());
  }
}
