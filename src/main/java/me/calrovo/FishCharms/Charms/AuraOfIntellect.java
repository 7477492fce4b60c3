/*
 * Boosts the experience from caught fish for players listed in the plugin's shared xpCharmPlayers
 * map, and draws and handles a six-row menu showing this charm's five levels and what each upgrade
 * costs. The fish handler only reads the level stored in that map and never writes it. The menu
 * and the click handler are tied together by the menu's plain title text, by the materials in its
 * slots and by the exact coloured names of the upgrade buttons. An upgrade click checks the
 * player's stock against shard templates from Shards and four charm templates built in the
 * handler. It then removes the cost with UpgradeGUI.take over the player's storage slots and hands
 * over the next level through GiveCharm.
 */
package me.calrovo.FishCharms.Charms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.calrovo.FishCharms.GiveCharm;
import me.calrovo.FishCharms.Shards;
import me.calrovo.FishCharms.UpgradeGUI;
import me.calrovo.FishCharms.UseCharm;
import me.calrovo.PyroFishing;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Both event handlers run only once an instance is registered with the server as a Listener. The
 * class keeps no state of its own apart from the plugin reference, so everything per player lives
 * in the plugin's map.
 */
public class AuraOfIntellect implements Listener {

    /**
     * Supplies the shared xpCharmPlayers map read on every catch and the colour prefix for the
     * menu title. It is also passed to every Shards, UpgradeGUI, UseCharm and GiveCharm created in
     * this class.
     */
    private PyroFishing plugin;

    /**
     * Only stores the reference; nothing is read from the plugin until an event fires or the menu
     * is opened.
     */
    public AuraOfIntellect(PyroFishing plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void getXP(PlayerFishEvent e) {
        // Any state other than CAUGHT_FISH is ignored, so casting, failed reels and other fishing
        // outcomes leave the experience drop unchanged.
        PlayerFishEvent.State state = e.getState();
        if (state == PlayerFishEvent.State.CAUGHT_FISH) {
            Player player = e.getPlayer();
            Random random = new Random();
            // chance is uniform over 1 to 100, so a test "chance <= N" succeeds on exactly N of
            // the 100 values. At level 1 a roll of 33 multiplies the drop and a roll of 34 does
            // not, which gives a 33% chance.
            int chance = random.nextInt(100) + 1;
            // A player missing from the map, or mapped to null, gets no bonus. The value is an
            // Integer, so this null check must stay ahead of the == tests below: they unbox the
            // value and would throw a NullPointerException on null.
            if (plugin.xpCharmPlayers.get(player) == null) {
                return;
            }
            // Levels are tested one at a time with unboxed comparisons. A stored level outside 1
            // to 5 falls through every branch, so the drop is left as it was and no message is
            // sent.
            if (plugin.xpCharmPlayers.get(player) == 1) {
                if (chance <= 33) {
                    // The factor scales whatever the event already meant to drop, so a base of 4
                    // becomes 24. A base of 0 stays 0, yet the message is still sent whenever the
                    // roll succeeds.
                    e.setExpToDrop(e.getExpToDrop() * 6);
                    player.sendMessage(ChatColor.GRAY + "Your " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " gave you 6x experience.");
                }
            } else if (plugin.xpCharmPlayers.get(player) == 2) {
                // Level 2 wins on rolls 1 to 50, half of all catches.
                if (chance <= 50) {
                    // For example, a base drop of 3 becomes 21 at 7x.
                    e.setExpToDrop(e.getExpToDrop() * 7);
                    player.sendMessage(ChatColor.GRAY + "Your " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " gave you 7x experience.");
                }
            } else if (plugin.xpCharmPlayers.get(player) == 3) {
                // Level 3 wins on rolls 1 to 67, 67 of the 100 values.
                if (chance <= 67) {
                    // A base drop of 3 becomes 24 at 8x.
                    e.setExpToDrop(e.getExpToDrop() * 8);
                    player.sendMessage(ChatColor.GRAY + "Your " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " gave you 8x experience.");
                }
            } else if (plugin.xpCharmPlayers.get(player) == 4) {
                // Level 4 keeps level 3's 67% threshold; only the multiplier rises. This matches
                // the level 4 lore in openXPCharmGUI.
                if (chance <= 67) {
                    // A base drop of 3 becomes 27 at 9x.
                    e.setExpToDrop(e.getExpToDrop() * 9);
                    player.sendMessage(ChatColor.GRAY + "Your " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " gave you 9x experience.");
                }
            } else if (plugin.xpCharmPlayers.get(player) == 5) {
                // Level 5 has both the widest window, rolls 1 to 80, and the largest factor.
                if (chance <= 80) {
                    // A base drop of 5 becomes 60 at 12x.
                    e.setExpToDrop(e.getExpToDrop() * 12);
                    player.sendMessage(ChatColor.GRAY + "Your " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " gave you 12x experience.");
                }
            }
        }
    }

    /**
     * Builds a 54-slot (6 × 9) menu. The back arrow sits at 45, the first slot of the bottom row.
     * Charm books sit at 10 and 13–16, upgrade buttons at 28 and 31–34, and filler glass goes
     * everywhere else. onInventoryClick finds this menu by its title, so the title text has to
     * stay in step with its title check.
     */
    public void openXPCharmGUI(Player player) {
        // The inventory has no holder, so its title is the only thing the click handler can use to
        // recognise it. The prefix from GUITitleColours() is translated from & codes, and
        // stripColor later removes only colour codes, so any plain text in that prefix would stop
        // the title check from matching.
        Inventory inv = Bukkit.createInventory(null, 6 * 9, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Aura of Intellect"));
        final ItemStack Back = new ItemStack(Material.ARROW);
        ItemMeta BackMeta = Back.getItemMeta();
        ArrayList<String> Backlore = new ArrayList<String>();
        Backlore.add(ChatColor.GRAY + "Click to go back to the level charm menu!");
        BackMeta.setLore(Backlore);
        BackMeta.setDisplayName(ChatColor.RED.toString() + ChatColor.BOLD + "Back");
        Back.setItemMeta(BackMeta);
        // The click handler reacts to this item by its material, ARROW, and not by its slot, so
        // any arrow with meta clicked while this menu is open takes the player back.
        inv.setItem(45, Back);

        // y runs from 1 to 5 and is the charm level the book shows. Each lore line and the target
        // slot are picked by y in separate branches, so a change to one level's text has to be
        // made in that level's own branch.
        for(int y = 1; y <6 ; y++) {
            // A new ItemStack is built on each pass, so the five slots hold five separate items.
            final ItemStack Charms = new ItemStack(Material.BOOK);
            ItemMeta CharmsMeta = Charms.getItemMeta();
            // These display books carry DURABILITY, while the charm templates in onInventoryClick
            // carry ARROW_DAMAGE. containsAtLeast compares enchantments as part of the meta, so a
            // copy of a menu book would not be counted as a real charm during an upgrade.
            CharmsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
            // HIDE_ENCHANTS keeps the enchantment glint but takes the enchantment line out of the
            // tooltip.
            CharmsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            ArrayList<String> Charmslore = new ArrayList<String>();
            Charmslore.add(ChatColor.GRAY + "This charm gives you");
            Charmslore.add(ChatColor.GRAY + "more XP from fishing!");
            Charmslore.add(ChatColor.GRAY + "");

            if(y == 1){
                // The bar has five cells, and one more is filled at each level. The level 2, 3 and
                // 4 bar lines are matched character for character when upgrades pick which charm
                // to remove, so their text and colour codes must stay the same as in
                // onInventoryClick.
                Charmslore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
            }
            else if(y == 2){
                Charmslore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
            }
            else if(y == 3){
                Charmslore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
            }
            else if(y == 4){
                Charmslore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
            }
            else if(y == 5){
                Charmslore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
            }

            Charmslore.add(ChatColor.GRAY + "");
            Charmslore.add(ChatColor.GRAY + "Effects:");
            // These effect lines repeat the odds and factors coded in getXP but are text only.
            // Changing a number here does not change the game, and changing getXP does not update
            // this text.
            if(y == 1){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 6x XP gain.");
            }
            else if(y == 2){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "50% chance for 7x XP gain.");
            }
            else if(y == 3){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 8x XP gain.");
            }
            else if(y == 4){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 9x XP gain.");
            }
            else if(y == 5){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "80% chance for 12x XP gain.");
            }

            // Durations are shown here only: 4 minutes for levels 1 and 2, 5 for levels 3 and 4,
            // and 6 for level 5. Nothing in this class times the charm.
            if(y == 1){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
            }
            else if(y == 2){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
            }
            else if(y == 3){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            }
            else if(y == 4){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            }
            else if(y == 5){
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");
            }
            Charmslore.add(ChatColor.GRAY + "");
            // The cooldown and tier lines are the same at every level, so they sit outside the
            // per-level branches.
            Charmslore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
            Charmslore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
            CharmsMeta.setLore(Charmslore);
            Charmslore.clear();
            // This name is the same display name the upgrade scan uses to spot charms in the
            // player's inventory.
            CharmsMeta.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect");
            Charms.setItemMeta(CharmsMeta);

            // Level 1 sits alone at slot 10 (row 1 × 9 + column 1), and levels 2 to 5 fill slots
            // 13 to 16, the last four columns of that row. Each upgrade button below sits exactly
            // 18 slots (two rows) lower than its book: 10 becomes 28 and 13 becomes 31.
            if(y == 1){
                inv.setItem(10, Charms);
            }
            else if(y == 2){
                inv.setItem(13, Charms);
            }
            else if(y == 3){
                inv.setItem(14, Charms);
            }
            else if(y == 4){
                inv.setItem(15, Charms);
            }
            else if(y == 5){
                inv.setItem(16, Charms);
            }
        }
        // yy is the level a button leads to. Level 1 cannot be reached by an upgrade, so it gets
        // an emerald block that the click handler only cancels. Levels 2 to 5 get redstone blocks,
        // and a click on one of them starts an upgrade.
        for(int yy = 1; yy < 6 ; yy++) {
            final ItemStack Upgrade;
            if(yy == 1){
                Upgrade = new ItemStack(Material.EMERALD_BLOCK);
            }
            else{
                Upgrade = new ItemStack(Material.REDSTONE_BLOCK);
            }
            ItemMeta UpgradeMeta = Upgrade.getItemMeta();
            ArrayList<String> Upgradelore = new ArrayList<String>();
            if(yy==1){
                // No costs are listed here, matching the click handler, which does nothing but
                // cancel clicks on the emerald block.
                Upgradelore.add(ChatColor.GRAY + "This is the default charm. You cannot");
                Upgradelore.add(ChatColor.GRAY + "upgrade or downgrade to this.");
            }
            else if(yy==2) {
                // The costs written in this lore are text only. The real amounts are the
                // containsAtLeast counts and the take amounts in onInventoryClick, so changing a
                // cost means editing the lore line, the check and the take call together.
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 2, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Aura of Intellect: Lvl 1.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Ice Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Earth Shard");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            }
            else if(yy==3) {
                // Level 3 adds Sky and Shadow Shards and drops Earth Shards from the cost.
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 3, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Aura of Intellect: Lvl 2.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Ice Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            }
            else if(yy==4) {
                // Level 4 is the first cost that needs Light and Thunder Shards, and it no longer
                // needs Ice Shards.
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 4, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Aura of Intellect: Lvl 3.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Light Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Thunder Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            }
            else if(yy==5) {
                // Level 5 is the only level that needs Nature Shards.
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 5, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Aura of Intellect: Lvl 4.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Light Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Nature Shard");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Thunder Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            }

            UpgradeMeta.setLore(Upgradelore);
            Upgradelore.clear();
            // The click handler matches this coloured and bolded name against fixed strings such
            // as "Upgrade to Lvl 2", ignoring case only. The colour, the bold code and the wording
            // here therefore decide which upgrade branch runs, so they must change together with
            // the handler.
            if(yy != 1) {
                UpgradeMeta.setDisplayName(ChatColor.BLUE.toString() + ChatColor.BOLD + "Upgrade to Lvl " + yy);
            }
            else{
                // The red "Default Charm" name matches no upgrade branch, and the emerald material
                // makes the handler cancel the click without any further action.
                UpgradeMeta.setDisplayName(ChatColor.RED.toString() + ChatColor.BOLD + "Default Charm");
            }
            Upgrade.setItemMeta(UpgradeMeta);

            // The buttons mirror the book slots 18 further on: 28, then 31 to 34.
            if(yy ==1){
                inv.setItem(28, Upgrade);
            }
            else if(yy ==2){
                inv.setItem(31, Upgrade);
            }
            else if(yy ==3){
                inv.setItem(32, Upgrade);
            }
            else if(yy ==4){
                inv.setItem(33, Upgrade);
            }
            else if(yy ==5){
                inv.setItem(34, Upgrade);
            }
        }

        // Fills every slot not used above. Of the 54 slots, 11 are taken by the arrow, five books
        // and five buttons, which leaves 43 panes. Any new item placed elsewhere must also be
        // added to this exclusion list, or a pane will overwrite it.
        for (int x = 0; x < 54; x++) {
            if ((x != 45 && x != 10 && x != 13 && x != 14 && x != 15 && x != 16 && x !=28 && x != 31 && x != 32 && x != 33 && x != 34)) {
                // The short 15 is the pane's damage value, which picks which variant of the pane
                // is shown. All filler panes are identical.
                final ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
                ItemMeta GlassMeta = Glass.getItemMeta();
                // Filler panes are named " " so onInventoryClick can cancel clicks on them.
                GlassMeta.setDisplayName(" ");
                Glass.setItemMeta(GlassMeta);
                inv.setItem(x, Glass);
            }
        }

        // The menu is opened only after all 54 slots are filled, so the player never sees a
        // half-built layout.
        player.openInventory(inv);
    }
    /**
     * Runs for every inventory click on the server. It builds the shard and charm templates first,
     * and only afterwards checks the title to see whether this menu is involved.
     * containsAtLeast counts only stacks that match a template's type and meta, ignoring amount.
     * So the templates below must match what Shards and GiveCharm hand out: same material,
     * enchantment, flag, name and lore line for line.
     */
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        /*FOR LEVEL 2*/
        final ItemStack ice = new Shards(plugin).shards("ice");
        // Each shard template comes from a new Shards object, asked by a lowercase key. The keys
        // used in this handler are ice, earth, fire, sky, shadow, light, thunder and nature, and
        // Earth is needed only for the level 2 upgrade.
        final ItemStack Earth = new Shards(plugin).shards("earth");
        final ItemStack Fire = new Shards(plugin).shards("fire");

        /*FOR LEVEL 3*/
        final ItemStack sky = new Shards(plugin).shards("sky");
        final ItemStack shadow = new Shards(plugin).shards("shadow");

        /*FOR LEVELS 4 AND 5*/
        final ItemStack Light = new Shards(plugin).shards("light");
        final ItemStack thunder = new Shards(plugin).shards("thunder");
        final ItemStack Nature = new Shards(plugin).shards("nature");


        // Four charm templates follow, and each numeric suffix is one less than the level the
        // template holds: auraCharm is level 1, auraCharm1 is level 2, auraCharm2 is level 3 and
        // auraCharm3 is level 4. Each one is the charm a player must hand in for the next upgrade,
        // which is why there is no level 5 template.
        final ItemStack auraCharm = new ItemStack(Material.BOOK);
        ItemMeta auraCharmMeta = auraCharm.getItemMeta();
        auraCharmMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        auraCharmMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        auraCharmMeta.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect");
        ArrayList<String> auraCharmLore = new ArrayList<String>();
        auraCharmLore.add(ChatColor.GRAY + "This charm gives you");
        auraCharmLore.add(ChatColor.GRAY + "more XP from fishing!");
        auraCharmLore.add(ChatColor.GRAY + "");
        // The level bar line, together with the effect and duration lines, is what tells the four
        // templates apart. All other lines are shared.
        auraCharmLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
        auraCharmLore.add(ChatColor.GRAY + "");
        auraCharmLore.add(ChatColor.GRAY + "Effects:");
        auraCharmLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 6x XP gain.");
        auraCharmLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
        auraCharmLore.add(ChatColor.GRAY + "");
        auraCharmLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
        auraCharmLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        auraCharmMeta.setLore(auraCharmLore);
        auraCharm.setItemMeta(auraCharmMeta);

        // The level 2 template, required by the upgrade to level 3.
        final ItemStack auraCharm1 = new ItemStack(Material.BOOK);
        ItemMeta auraCharmMeta1 = auraCharm1.getItemMeta();
        auraCharmMeta1.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        auraCharmMeta1.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        auraCharmMeta1.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect");
        ArrayList<String> auraCharmLore1 = new ArrayList<String>();
        auraCharmLore1.add(ChatColor.GRAY + "This charm gives you");
        auraCharmLore1.add(ChatColor.GRAY + "more XP from fishing!");
        auraCharmLore1.add(ChatColor.GRAY + "");
        auraCharmLore1.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
        auraCharmLore1.add(ChatColor.GRAY + "");
        auraCharmLore1.add(ChatColor.GRAY + "Effects:");
        auraCharmLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "50% chance for 7x XP gain.");
        auraCharmLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
        auraCharmLore1.add(ChatColor.GRAY + "");
        auraCharmLore1.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
        auraCharmLore1.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        auraCharmMeta1.setLore(auraCharmLore1);
        auraCharm1.setItemMeta(auraCharmMeta1);

        // The level 3 template, required by the upgrade to level 4.
        final ItemStack auraCharm2 = new ItemStack(Material.BOOK);
        ItemMeta auraCharmMeta2 = auraCharm2.getItemMeta();
        auraCharmMeta2.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        auraCharmMeta2.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        auraCharmMeta2.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect");
        ArrayList<String> auraCharmLore2 = new ArrayList<String>();
        auraCharmLore2.add(ChatColor.GRAY + "This charm gives you");
        auraCharmLore2.add(ChatColor.GRAY + "more XP from fishing!");
        auraCharmLore2.add(ChatColor.GRAY + "");
        auraCharmLore2.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
        auraCharmLore2.add(ChatColor.GRAY + "");
        auraCharmLore2.add(ChatColor.GRAY + "Effects:");
        auraCharmLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 8x XP gain.");
        auraCharmLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
        auraCharmLore2.add(ChatColor.GRAY + "");
        auraCharmLore2.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
        auraCharmLore2.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        auraCharmMeta2.setLore(auraCharmLore2);
        auraCharm2.setItemMeta(auraCharmMeta2);

        // The level 4 template, required by the upgrade to level 5.
        final ItemStack auraCharm3 = new ItemStack(Material.BOOK);
        ItemMeta auraCharmMeta3 = auraCharm3.getItemMeta();
        auraCharmMeta3.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        auraCharmMeta3.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        auraCharmMeta3.setDisplayName(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect");
        ArrayList<String> auraCharmLore3 = new ArrayList<String>();
        auraCharmLore3.add(ChatColor.GRAY + "This charm gives you");
        auraCharmLore3.add(ChatColor.GRAY + "more XP from fishing!");
        auraCharmLore3.add(ChatColor.GRAY + "");
        auraCharmLore3.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
        auraCharmLore3.add(ChatColor.GRAY + "");
        auraCharmLore3.add(ChatColor.GRAY + "Effects:");
        auraCharmLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 9x XP gain.");
        auraCharmLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
        auraCharmLore3.add(ChatColor.GRAY + "");
        auraCharmLore3.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
        auraCharmLore3.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        auraCharmMeta3.setLore(auraCharmLore3);
        auraCharm3.setItemMeta(auraCharmMeta3);



        // getInventory() gives the top inventory of the open view, so clicks in the player's own
        // inventory while this menu is open also pass this test. Removing colours and ignoring
        // case lets the title's colour prefix differ while the plain text still matches.
        if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Aura of Intellect")) {
            // getWhoClicked returns a HumanEntity. It is cast to Player so that messages, sounds,
            // the player inventory and GiveCharm can be reached.
            Player player = (Player) event.getWhoClicked();
            // Clicking an empty slot gives null. Returning here leaves such clicks uncancelled.
            if (event.getCurrentItem() == null) {
                return;
            }
            // Items without meta, such as plain stacks in the player's own inventory, are let
            // through untouched. Every item this menu places had meta set when it was built.
            if (!event.getCurrentItem().hasItemMeta()) {
                return;
            }
            // Cases are chosen by material alone, so they also apply to matching items in the
            // player's own inventory while the menu is open. For example, a named book clicked
            // there is cancelled as well.
            switch(event.getCurrentItem().getType()) {
                case BOOK:
                    event.setCancelled(true);
                    break;
                case ARROW:
                    event.setCancelled(true);
                    player.closeInventory();
                    // The menu is closed first, and then UpgradeGUI opens the level charm menu in
                    // its place.
                    new UpgradeGUI(plugin).openLevelupGUI(player);
                    break;
                case EMERALD_BLOCK:
                    // Cancelling is the only action taken, so the default-charm button cannot be
                    // moved and starts nothing.
                    event.setCancelled(true);
                    break;
                case REDSTONE_BLOCK:
                    // Every redstone click is cancelled first, so the button stays in place even
                    // when the upgrade fails. Which upgrade runs is then chosen by the button's
                    // exact coloured name.
                    event.setCancelled(true);
                    /* UPGRADE 1 TO 2 */
                    if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE.toString() + ChatColor.BOLD + "Upgrade to Lvl 2")) {
                        // The checks run in a fixed order, and the first missing item stops the
                        // upgrade with the same message every time, even when only the charm is
                        // missing. For example, 5 Ice, 5 Earth and 3 Fire Shards without a level 1
                        // charm pass three checks and fail at the fourth.
                        if (player.getInventory().containsAtLeast(ice, 5)) {
                            if (player.getInventory().containsAtLeast(Earth, 5)) {
                                if (player.getInventory().containsAtLeast(Fire, 3)) {
                                    if(player.getInventory().containsAtLeast(auraCharm, 1)) {
                                        // The scan runs from slot 35 down to 0, the 36 storage
                                        // slots of the player inventory. Armour and off-hand slots
                                        // are never looked at, and later slots are drained before
                                        // earlier ones.
                                        int x = 35;
                                        // One map is made per click and shared by every take call
                                        // in this scan, so amounts taken from earlier stacks count
                                        // toward the same total. Because it starts empty, nothing
                                        // carries over from another click.
                                        HashMap<String, Integer> taken = new HashMap<String, Integer>();
                                        // Because all checks have already passed, the message, the
                                        // sound and the closing of the menu come before anything
                                        // is removed.
                                        player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " to level 2!");
                                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                                        player.closeInventory();
                                        for (; x > -1; --x) {
                                            if (player.getInventory().getItem(x) != null) {
                                                ItemStack item = player.getInventory().getItem(x);
                                                // Only prismarine shards and books with meta are
                                                // examined. Among those, items are told apart by
                                                // exact, case-sensitive display names, unlike the
                                                // case-insensitive button match above.
                                                if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.BOOK)) {
                                                    // Takes from the stacks the scan meets until the
                                                    // required count is taken. For example, a lone
                                                    // stack of 8 Ice Shards drops to 3.
                                                    if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE.toString() + ChatColor.BOLD + "Ice Shard")) {
                                                        int amount = item.getAmount();
                                                        amount = amount - UpgradeGUI.take(taken, item, 5);
                                                        item.setAmount(amount);
                                                        // The stack is written back into slot x so that the
                                                        // inventory stores its new amount.
                                                        player.getInventory().setItem(x, item);
                                                    } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN.toString() + ChatColor.BOLD + "Earth Shard")) {
                                                        int amount = item.getAmount();
                                                        amount = amount - UpgradeGUI.take(taken, item, 5);
                                                        item.setAmount(amount);
                                                        player.getInventory().setItem(x, item);
                                                    } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED.toString() + ChatColor.BOLD + "Fire Shard")) {
                                                        int amount = item.getAmount();
                                                        amount = amount - UpgradeGUI.take(taken, item, 3);
                                                        item.setAmount(amount);
                                                        player.getInventory().setItem(x, item);
                                                    } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect")) {
                                                        // Here the level 1 charm is recognised through
                                                        // UseCharm.getCharmLevel. The later upgrades instead
                                                        // look for the exact level bar line in the lore.
                                                        if (new UseCharm(plugin).getCharmLevel(item) == 1) {
                                                            // Only charms that getCharmLevel reports as level 1
                                                            // lose a copy. Charm books at any other level pass
                                                            // through the scan untouched.
                                                            int amount = item.getAmount();
                                                            amount = amount - UpgradeGUI.take(taken, item, 1);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The level 2 charm is given only after the whole scan has
                                        // finished, through GiveCharm with the key "xp" and the
                                        // target level.
                                        new GiveCharm(plugin).giveCharm(player, "xp", 2);
                                    }
                                    else{
                                        // This else belongs to the charm check, so a player with
                                        // enough shards but no level 1 charm still sees the
                                        // message about shards.
                                        player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                    }
                                }
                                else{
                                    player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                }
                            }
                            else{
                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                            }
                        }
                        else{
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    }
                    /* UPGRADE 2 to 3 */
                    else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE.toString() + ChatColor.BOLD + "Upgrade to Lvl 3")) {
                        // Level 3 needs 10 Ice, 5 Sky, 5 Fire and 2 Shadow Shards plus a level 2
                        // charm, the same counts as the lore on the button in slot 32.
                        if (player.getInventory().containsAtLeast(ice, 10)) {
                            if (player.getInventory().containsAtLeast(sky, 5)) {
                                if (player.getInventory().containsAtLeast(Fire, 5)) {
                                    if (player.getInventory().containsAtLeast(shadow, 2)) {
                                        // auraCharm1 is the level 2 template, so only a charm
                                        // whose meta matches it in full, level bar included,
                                        // passes this check.
                                        if(player.getInventory().containsAtLeast(auraCharm1, 1)) {
                                            // Same scan as the level 2 upgrade: slots 35 down to
                                            // 0, taking the required counts from the stacks.
                                            int x = 35;
                                            HashMap<String, Integer> taken = new HashMap<String, Integer>();
                                            player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " to level 3!");
                                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                                            player.closeInventory();
                                            for (; x > -1; --x) {
                                                if (player.getInventory().getItem(x) != null) {
                                                    ItemStack item = player.getInventory().getItem(x);
                                                    if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.BOOK)) {
                                                        if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE.toString() + ChatColor.BOLD + "Ice Shard")) {
                                                            int amount = item.getAmount();
                                                            // Here 10 is the total Ice taken across all the
                                                            // stacks the scan meets, not an amount per stack.
                                                            amount = amount - UpgradeGUI.take(taken, item, 10);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE.toString() + ChatColor.BOLD + "Sky Shard")) {
                                                            int amount = item.getAmount();
                                                            amount = amount - UpgradeGUI.take(taken, item, 5);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED.toString() + ChatColor.BOLD + "Fire Shard")) {
                                                            int amount = item.getAmount();
                                                            amount = amount - UpgradeGUI.take(taken, item, 5);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY.toString() + ChatColor.BOLD + "Shadow Shard")) {
                                                            int amount = item.getAmount();
                                                            amount = amount - UpgradeGUI.take(taken, item, 2);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]")) {
                                                            int amount = item.getAmount();
                                                            amount = amount - UpgradeGUI.take(taken, item, 1);
                                                            item.setAmount(amount);
                                                            player.getInventory().setItem(x, item);
                                                        }
                                                    }
                                                }
                                            }
                                            // The level 3 charm is given after the scan, in the
                                            // same way as the level 2 upgrade.
                                            new GiveCharm(plugin).giveCharm(player, "xp", 3);
                                        }
                                        else{
                                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                        }
                                    }
                                    else{
                                        player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                    }
                                }
                                else{
                                    player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                }
                            }
                            else{
                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                            }
                        }
                        else{
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    }
                    /* UPGRADE 3 to 4 */
                    else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE.toString() + ChatColor.BOLD + "Upgrade to Lvl 4")) {
                        // Level 4 checks Thunder before Shadow and Light. The order only decides
                        // which check fails first, because every failure gives the same message.
                        if (player.getInventory().containsAtLeast(sky, 10)) {
                            if (player.getInventory().containsAtLeast(Fire, 10)) {
                              if(player.getInventory().containsAtLeast(thunder, 1)) {
                                    if (player.getInventory().containsAtLeast(shadow, 5)) {
                                        if (player.getInventory().containsAtLeast(Light, 5)) {
                                            // auraCharm2 is the level 3 template, the only charm
                                            // accepted for this upgrade.
                                            if (player.getInventory().containsAtLeast(auraCharm2, 1)) {
                                                // This scan uses the same slot range, the same map
                                                // and the same order as the earlier upgrades.
                                                int x = 35;
                                                HashMap<String, Integer> taken = new HashMap<String, Integer>();
                                                player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " to level 4!");
                                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                                                player.closeInventory();
                                                for (; x > -1; --x) {
                                                    if (player.getInventory().getItem(x) != null) {
                                                        ItemStack item = player.getInventory().getItem(x);
                                                        if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.BOOK)) {
                                                            if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE.toString() + ChatColor.BOLD + "Sky Shard")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 10);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED.toString() + ChatColor.BOLD + "Fire Shard")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 10);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY.toString() + ChatColor.BOLD + "Light Shard")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 5);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY.toString() + ChatColor.BOLD + "Shadow Shard")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 5);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            } else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW.toString() + ChatColor.BOLD + "Thunder Shard")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]")) {
                                                                int amount = item.getAmount();
                                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                                item.setAmount(amount);
                                                                player.getInventory().setItem(x, item);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The level 4 charm is handed over after all of the
                                                // cost has been removed.
                                                new GiveCharm(plugin).giveCharm(player, "xp", 4);
                                            }
                                            else{
                                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                            }
                                        }
                                        else{
                                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                        }
                                    }
                                    else{
                                        player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                    }
                                }
                              else{
                                  player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                              }
                            }
                            else{
                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                            }
                        }
                        else{
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    }
                    /* UPGRADE 4 to 5 */
                    else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE.toString() + ChatColor.BOLD + "Upgrade to Lvl 5")) {
                        // Level 5 is the costliest upgrade: 20 Fire, 20 Sky, 10 Shadow, 10 Light,
                        // 3 Thunder and 2 Nature Shards plus a level 4 charm, in line with the
                        // lore on the slot 34 button.
                        if (player.getInventory().containsAtLeast(Fire, 20)) {
                            if (player.getInventory().containsAtLeast(sky, 20)) {
                                if (player.getInventory().containsAtLeast(shadow, 10)) {
                                    if(player.getInventory().containsAtLeast(Light, 10)) {
                                        if (player.getInventory().containsAtLeast(thunder, 3)) {
                                            if (player.getInventory().containsAtLeast(Nature, 2)) {
                                                // auraCharm3 is the level 4 template, so this check
                                                // needs a level 4 charm whose meta matches in full.
                                                if(player.getInventory().containsAtLeast(auraCharm3, 1)) {
                                                    int x = 35;
                                                    HashMap<String, Integer> taken = new HashMap<String, Integer>();
                                                    player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GREEN + "Aura of Intellect" + ChatColor.GRAY + " to level 5!");
                                                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                                                    player.closeInventory();
                                                    for (; x > -1; --x) {
                                                        if (player.getInventory().getItem(x) != null) {
                                                            ItemStack item = player.getInventory().getItem(x);
                                                            if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.BOOK)) {
                                                                if (item.getItemMeta().getDisplayName().equals(ChatColor.RED.toString() + ChatColor.BOLD + "Fire Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 20);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE.toString() + ChatColor.BOLD + "Sky Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 20);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY.toString() + ChatColor.BOLD + "Light Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 10);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY.toString() + ChatColor.BOLD + "Shadow Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 10);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW.toString() + ChatColor.BOLD + "Thunder Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 3);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GREEN.toString() + ChatColor.BOLD + "Nature Shard")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 2);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN.toString() + ChatColor.BOLD + "Aura of Intellect") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]")) {
                                                                    int amount = item.getAmount();
                                                                    amount = amount - UpgradeGUI.take(taken, item, 1);
                                                                    item.setAmount(amount);
                                                                    player.getInventory().setItem(x, item);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The level 5 charm is the last level given. No
                                                    // button leads beyond it and no template exists for
                                                    // it.
                                                    new GiveCharm(plugin).giveCharm(player, "xp", 5);
                                                }
                                                else{
                                                    player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                                }
                                            }
                                            else{
                                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                            }
                                        }
                                        else{
                                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                        }
                                    }
                                    else{
                                        player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                    }
                                }
                                else{
                                    player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                                }
                            }
                            else{
                                player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                            }
                        }
                        else{
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    }
                // The redstone case has no break and falls into default, which only breaks, so
                // control reaches the pane check below in either case.
                default:
                    break;
            }
            // Filler panes are stained glass, so they land in default, and their clicks are
            // cancelled here by their single-space name. getItemMeta cannot be null at this point,
            // because items without meta returned earlier.
            if(event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
                event.setCancelled(true);
            }

        }
    }
}
