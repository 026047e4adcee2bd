/*
 * Handles /ragui [page#] for players with rankaura.gui by building a fresh paged inventory menu on
 * each call. The menu lists only the auras the player holds rankaura.aura.<name> for. Each is
 * shown as a leather chestplate dyed with the aura's color, with the particle name in its lore,
 * and clicking one runs /ratoggle <name>. A stateful Consumer places the buttons on 54-slot pages
 * and adds Previous and Next buttons, then the requested page is opened.
 */
package com.dormerex.coltonjgriswold.ra.commands;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.actions.AuraPageAction;
import com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraCommand;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;
import com.dormerex.coltonjgriswold.ra.utilities.AuraUtils;
import com.dormerex.coltonjgriswold.sga.api.SimpleGui;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleAction;
import com.dormerex.coltonjgriswold.sga.api.gui.ISimpleGuiPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * A command to execute the RankAura gui
 */
public class RAGuiCommand extends RankAuraCommand {
    @Override
    public boolean onCmd(Player player, String[] args) {
        if (player.hasPermission("rankaura.gui")) {
            // The page number is zero-based, since calling with no argument opens page 0; "2" asks
            // for the third page.
            if (args.length == 1) {
                try {
                    int n = Integer.parseInt(args[0]);
                    createGui(player, n);
                } catch (NumberFormatException e) {
                    response("&3&l[&bRankAura&3&l] &4Invalid Page Number!");
                }
            } else {
                createGui(player, 0);
            }
        } else {
            response("&3&l[&bRankAura&3&l] &4Permission Denied!");
        }

        return true;
    }

    private void createGui(Player player, int index) {
        // Keeps only the auras the player has permission for, so the buttons follow this filtered
        // map's iteration order.
        Map<String, Aura> map = RankAura.getAuras().entrySet().stream().filter(new Predicate<Map.Entry<String, Aura>>() {
            @Override
            public boolean test(Map.Entry<String, Aura> t) {
                return player.hasPermission("rankaura.aura." + t.getKey());
            }
        }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        SimpleGui gui = new SimpleGui();

        // The anonymous Consumer holds the paging state across accept calls: the current page, how
        // many auras it holds, how many remain overall and the page's index.
        Consumer<Map.Entry<String, Aura>> action = new Consumer<Map.Entry<String, Aura>>() {
            // The first page is created before any aura is placed; 54 slots make six inventory
            // rows.
            ISimpleGuiPage page = gui.createPage("&3&l[&bRankAura&3&l] &6&lPage 0", 54);
            int count = 0;
            // When no entries remain to place, the last page gets its back button and is added.
            int remaining = map.size();
            int pageIndex = 0;

            @Override
            public void accept(Map.Entry<String, Aura> aura) {
                // A leather chestplate is used because its meta can be dyed with the aura's color.
                ItemStack item = new ItemStack(Material.LEATHER_CHESTPLATE);
                LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();

                List<String> lore = new ArrayList<>();

                lore.add(AuraUtils.color("&3&lParticle: &f" + aura.getValue().getType().name()));
                meta.setLore(lore);
                meta.setColor(aura.getValue().getColor());

                meta.setDisplayName(AuraUtils.color("&b&l" + aura.getKey()));
                item.setItemMeta(meta);

                page.addSimpleButton(item, new ISimpleAction() {
                    @Override
                    public void run(Player player, ClickType type, int slot) {
                        // Clicking delegates to /ratoggle, run as the clicking player, rather than
                        // changing the aura here.
                        player.performCommand("ratoggle " + aura.getKey());
                    }
                });

                // count is per page and resets when a page fills; remaining counts down over all
                // auras.
                count++;
                remaining--;

                // With exactly 52 auras, the last one brings remaining to 0 here, so the page is
                // added without a Next button and the full-page branch below is skipped.
                if (remaining == 0) {
                    if (pageIndex > 0) {
                        page.addSimpleButton(Material.REDSTONE_BLOCK, AuraUtils.color("&6Previous Page"),
                                new AuraPageAction(gui, pageIndex - 1));
                    }
                    gui.addPages(page);
                }

                // 52 aura slots per page leave room for the two navigation buttons; the last aura
                // ends the last page above instead.
                if (count == 52 && remaining > 0) {
                    // A full page gets a back button (except on the first page) and a next button
                    // to pageIndex + 1, then a new page starts.
                    count = 0;

                    // Example with 60 auras: page 0 gets 52 auras and a Next button, and page 1
                    // gets 8 auras and a Previous button.
                    if (pageIndex > 0) {
                        page.addSimpleButton(Material.REDSTONE_BLOCK, AuraUtils.color("&6Previous Page"),
                                new AuraPageAction(gui, pageIndex - 1));
                    }

                    page.addSimpleButton(Material.EMERALD_BLOCK, AuraUtils.color("&6Next Page"),
                            new AuraPageAction(gui, pageIndex + 1));
                    gui.addPages(page);
                    pageIndex++;
                    // The title's number is taken from gui.getPages().size() after the full page
                    // has been added.
                    page = gui.createPage("&3&l[&bRankAura&3&l] &6&lPage " + gui.getPages().size(), 54);
                }
            }
        };

        // With no permitted auras, accept never runs, so the first page is never added to the gui.
        map.entrySet().forEach(action);

        gui.open(player, index);
    }
}
