/*
 * Builds a 54-slot chest menu for the five levels of the Call of the Storm charm and, as a Bukkit
 * listener, handles clicks in that menu. openCallCharmGUI puts a display nugget for each level on
 * the second row, an upgrade button two rows below each one, and named glass panes in every other
 * slot. onInventoryClick recognises the menu by its colour-stripped title. For an upgrade button
 * it first checks the player's inventory with containsAtLeast, then scans slots 35 down to 0 to
 * remove the shards and the previous-level charm. GiveCharm hands out the new charm only after
 * that scan, and the back arrow returns to UpgradeGUI's level menu.
 */
package me.calrovo.FishCharms.Charms;

import java.util.ArrayList;
import java.util.HashMap;

import me.calrovo.FishCharms.GiveCharm;
import me.calrovo.FishCharms.Shards;
import me.calrovo.FishCharms.UpgradeGUI;
import me.calrovo.FishCharms.UseCharm;
import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds both the menu builder and its click listener. The listener matches the window by its title
 * text, so the title built in openCallCharmGUI and the string compared in onInventoryClick must
 * agree once colour codes are removed.
 */
public class CallOfTheStorm implements Listener {

    /**
     * This is the only field, so the listener keeps no state between clicks. It supplies
     * GUITitleColours for the title and is passed to the Shards, UseCharm, GiveCharm and
     * UpgradeGUI objects, which are created fresh each time they are used.
     */
    private PyroFishing plugin;

    /**
     * Only stores the plugin instance; no items or menus are prepared ahead of time.
     */
    public CallOfTheStorm(PyroFishing plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds a new inventory on every call, so each player gets their own copy and nothing is
     * cached. The click handler tells buttons apart by material and display name, not by slot, so
     * the materials and names written here are what it depends on.
     */
    public void openCallCharmGUI(Player player) {
        // The holder is null and 54 is six rows of nine. The handler strips colour codes before
        // comparing, so any text in the GUITitleColours prefix that is not a colour code would
        // stop the handler from recognising this menu.
        Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Call of the Storm"));
        // The back button is the only ARROW in the menu, and the handler answers any clicked ARROW
        // that has meta by returning to the level-up menu.
        ItemStack Back = new ItemStack(Material.ARROW);
        ItemMeta BackMeta = Back.getItemMeta();

        ArrayList<String> Backlore = new ArrayList<String>();
        Backlore.add(ChatColor.GRAY + "Click to go back to the level charm menu!");

        BackMeta.setLore(Backlore);
        // The handler never reads this name, because the ARROW material alone picks out the back
        // button.
        BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");

        Back.setItemMeta(BackMeta);
        // Slot 45 is the first slot of the bottom row (5 rows × 9 = 45).
        inv.setItem(45, Back);

        // One pass per charm level, y = 1 to 5. Each pass builds a fresh nugget and lore list, so
        // the five display items never share meta.
        for (int y = 1; y < 6; y++) {
            // GOLD_NUGGET is the charm material throughout. The handler cancels clicks on it, and
            // the upgrade scans treat GOLD_NUGGET items as candidates for the charm to consume.
            ItemStack Charms = new ItemStack(Material.GOLD_NUGGET);
            ItemMeta CharmsMeta = Charms.getItemMeta();
            // The enchantment gives the nugget the enchanted glint, and HIDE_ENCHANTS keeps the
            // enchantment name out of the tooltip.
            CharmsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
            CharmsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            ArrayList<String> Charmslore = new ArrayList<String>();

            Charmslore.add(ChatColor.GRAY + "This charm has a chance");
            Charmslore.add(ChatColor.GRAY + "to give more fish from fishing!");
            Charmslore.add(ChatColor.GRAY + "");

            // Each branch adds a five-square progress bar with y squares filled, then the chance
            // and duration for that level. The same Lvl. N bar strings are written out again in
            // onInventoryClick, where the Lvl. 2 to 4 bars are matched against the lore of the
            // player's own charms.
            if (y == 1) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 3x catch.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
            } else if (y == 2) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 3x catch.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
            } else if (y == 3) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 4x catch.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            } else if (y == 4) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 4x catch.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            } else if (y == 5) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "50% chance to 6x catch.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            }

            // The cooldown and tier lines are the same for all five levels, so they sit outside
            // the branch.
            Charmslore.add(ChatColor.GRAY + "");
            Charmslore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
            Charmslore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");

            CharmsMeta.setLore(Charmslore);
            Charmslore.clear();

            // All five nuggets share one display name, so the click handler cannot tell them apart
            // by name and simply cancels every GOLD_NUGGET click.
            CharmsMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
            Charms.setItemMeta(CharmsMeta);

            // Level 1 goes in slot 10 and levels 2 to 5 in slots 13 to 16, which leaves slots 11
            // and 12 as glass between the default charm and the upgradable ones.
            if (y == 1) {
                inv.setItem(10, Charms);
            } else if (y == 2) {
                inv.setItem(13, Charms);
            } else if (y == 3) {
                inv.setItem(14, Charms);
            } else if (y == 4) {
                inv.setItem(15, Charms);
            } else if (y == 5) {
                inv.setItem(16, Charms);
            }
        }

        // The second pass builds the button under each charm. Level 1 gets an EMERALD_BLOCK and
        // levels 2 to 5 get a REDSTONE_BLOCK, which is the first thing the handler switches on.
        for (int yy = 1; yy < 6; yy++) {
            ItemStack Upgrade;
            if (yy == 1) {
                Upgrade = new ItemStack(Material.EMERALD_BLOCK);
            } else {
                Upgrade = new ItemStack(Material.REDSTONE_BLOCK);
            }
            ItemMeta UpgradeMeta = Upgrade.getItemMeta();

            ArrayList<String> Upgradelore = new ArrayList<String>();

            // The recipe lines are display only. Their counts must be kept equal by hand to the
            // containsAtLeast and take amounts in the matching branch of onInventoryClick; for
            // example, Lvl 2 lists 7 Ice, 7 Earth and 5 Fire, and the handler checks and takes
            // exactly those.
            if (yy == 1) {
                Upgradelore.add(ChatColor.GRAY + "This is the default charm. You cannot");
                Upgradelore.add(ChatColor.GRAY + "upgrade or downgrade to this.");
            } else if (yy == 2) {
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 2, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Call of the Storm: Lvl 1.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "7x " + ChatColor.GRAY + "Ice Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "7x " + ChatColor.GRAY + "Earth Shard");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            } else if (yy == 3) {
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 3, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Call of the Storm: Lvl 2.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "15x " + ChatColor.GRAY + "Ice Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "8x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "8x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            } else if (yy == 4) {
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 4, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Call of the Storm: Lvl 3.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "12x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "12x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "8x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "8x " + ChatColor.GRAY + "Light Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "9x " + ChatColor.GRAY + "Thunder Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            } else if (yy == 5) {
                Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 5, you need:");
                Upgradelore.add(ChatColor.GRAY + "");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Call of the Storm: Lvl 4.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Fire Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Sky Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "15x " + ChatColor.GRAY + "Shadow Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "15x " + ChatColor.GRAY + "Light Shard.");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "4x " + ChatColor.GRAY + "Nature Shard");
                Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "18x " + ChatColor.GRAY + "Thunder Shard.");
                Upgradelore.add("");
                Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
            }

            UpgradeMeta.setLore(Upgradelore);
            Upgradelore.clear();

            // 'Upgrade to Lvl ' + yy must equal the names compared in the handler. For example, yy
            // = 3 gives a blue bold 'Upgrade to Lvl 3', which matches the third REDSTONE_BLOCK
            // branch. No branch compares the red 'Default Charm' name.
            if (yy != 1) {
                UpgradeMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl " + yy);
            } else {
                UpgradeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Default Charm");
            }
            Upgrade.setItemMeta(UpgradeMeta);

            // Each button sits 18 slots (two rows) below its charm: 10→28, 13→31, 14→32, 15→33 and
            // 16→34.
            if (yy == 1) {
                inv.setItem(28, Upgrade);
            } else if (yy == 2) {
                inv.setItem(31, Upgrade);
            } else if (yy == 3) {
                inv.setItem(32, Upgrade);
            } else if (yy == 4) {
                inv.setItem(33, Upgrade);
            } else if (yy == 5) {
                inv.setItem(34, Upgrade);
            }
        }

        // Fill every slot not used by the back button, charms or upgrade buttons with glass
        for (int x = 0; x < 54; x++) {
            // This list must contain every slot filled above. The glass loop runs last, so a
            // button slot missing from the list would be covered by a pane.
            if (x != 45 && x != 10 && x != 13 && x != 14 && x != 15 && x != 16 && x != 28 && x != 31 && x != 32 && x != 33 && x != 34) {
                // In this legacy ItemStack constructor, damage value 15 selects the pane's colour
                // variant.
                ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
                ItemMeta GlassMeta = Glass.getItemMeta();
                // The click handler recognises filler panes by this single-space name and cancels
                // clicks on them.
                GlassMeta.setDisplayName(" ");
                Glass.setItemMeta(GlassMeta);

                inv.setItem(x, Glass);
            }
        }

        player.openInventory(inv);
    }

    /**
     * Bukkit calls this for every inventory click on the server, in any window. The shard and
     * charm templates below are built before the title check, so they are created even for clicks
     * in unrelated menus.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Shard templates from Shards, one per element name. They are used only as comparison
        // items for containsAtLeast; the removal scans match shards by material and exact display
        // name instead.
        ItemStack ice = new Shards(plugin).shards("ice");
        ItemStack Earth = new Shards(plugin).shards("earth");
        ItemStack Fire = new Shards(plugin).shards("fire");
        ItemStack sky = new Shards(plugin).shards("sky");
        ItemStack shadow = new Shards(plugin).shards("shadow");
        ItemStack Light = new Shards(plugin).shards("light");
        ItemStack thunder = new Shards(plugin).shards("thunder");
        ItemStack Nature = new Shards(plugin).shards("nature");

        // Templates for charm levels 1 to 4; each is the previous level required by one upgrade
        // branch. containsAtLeast compares items by isSimilar, so the item meta, enchantment
        // included, must match as well as the material and count.
        ItemStack CommonCharm = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta commonMeta = CommonCharm.getItemMeta();
        commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        commonMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
        // These lore lines follow the level 1 display nugget in openCallCharmGUI line for line,
        // including the progress bar.
        ArrayList<String> commonLore = new ArrayList<String>();
        commonLore.add(ChatColor.GRAY + "This charm has a chance");
        commonLore.add(ChatColor.GRAY + "to give more fish from fishing!");
        commonLore.add(ChatColor.GRAY + "");
        commonLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
        commonLore.add(ChatColor.GRAY + "");
        commonLore.add(ChatColor.GRAY + "Effects:");
        commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 3x catch.");
        commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
        commonLore.add(ChatColor.GRAY + "");
        commonLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
        commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        commonMeta.setLore(commonLore);
        CommonCharm.setItemMeta(commonMeta);

        // Level 2 template; only the Lvl 3 upgrade uses it.
        ItemStack common2Charm = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta common2Meta = common2Charm.getItemMeta();
        common2Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        common2Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        common2Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
        ArrayList<String> common2Lore = new ArrayList<String>();
        common2Lore.add(ChatColor.GRAY + "This charm has a chance");
        common2Lore.add(ChatColor.GRAY + "to give more fish from fishing!");
        common2Lore.add(ChatColor.GRAY + "");
        common2Lore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
        common2Lore.add(ChatColor.GRAY + "");
        common2Lore.add(ChatColor.GRAY + "Effects:");
        common2Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 3x catch.");
        common2Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
        common2Lore.add(ChatColor.GRAY + "");
        common2Lore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
        common2Lore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        common2Meta.setLore(common2Lore);
        common2Charm.setItemMeta(common2Meta);

        // Level 3 template; only the Lvl 4 upgrade uses it.
        ItemStack common3Charm = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta common3Meta = common3Charm.getItemMeta();
        common3Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        common3Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        common3Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
        ArrayList<String> common3Lore = new ArrayList<String>();
        common3Lore.add(ChatColor.GRAY + "This charm has a chance");
        common3Lore.add(ChatColor.GRAY + "to give more fish from fishing!");
        common3Lore.add(ChatColor.GRAY + "");
        common3Lore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
        common3Lore.add(ChatColor.GRAY + "");
        common3Lore.add(ChatColor.GRAY + "Effects:");
        common3Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 4x catch.");
        common3Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
        common3Lore.add(ChatColor.GRAY + "");
        common3Lore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
        common3Lore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        common3Meta.setLore(common3Lore);
        common3Charm.setItemMeta(common3Meta);

        // Level 4 template; only the Lvl 5 upgrade uses it.
        ItemStack common4Charm = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta common4Meta = common4Charm.getItemMeta();
        common4Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
        common4Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        common4Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
        ArrayList<String> common4Lore = new ArrayList<String>();
        common4Lore.add(ChatColor.GRAY + "This charm has a chance");
        common4Lore.add(ChatColor.GRAY + "to give more fish from fishing!");
        common4Lore.add(ChatColor.GRAY + "");
        common4Lore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
        common4Lore.add(ChatColor.GRAY + "");
        common4Lore.add(ChatColor.GRAY + "Effects:");
        common4Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 4x catch.");
        common4Lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
        common4Lore.add(ChatColor.GRAY + "");
        common4Lore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
        common4Lore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
        common4Meta.setLore(common4Lore);
        common4Charm.setItemMeta(common4Meta);

        // event.getInventory() is the window's top inventory. While this menu is open, clicks in
        // the player's own slots below it also pass this check and go through the same switch.
        if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Call of the Storm")) {
            Player player = (Player) event.getWhoClicked();
            // Empty slots and items without meta are ignored and their clicks are not cancelled.
            // Every later getItemMeta() call depends on this check having passed.
            if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                return;
            }
            // Dispatch is by material, since the menu gives each role its own material. Glass
            // panes fall through to default and are cancelled by the name test after the switch.
            switch (event.getCurrentItem().getType()) {
                // The default-charm button only cancels the click, so the emerald block cannot be
                // taken.
                case EMERALD_BLOCK:
                    event.setCancelled(true);
                    break;
                // All four upgrade buttons are REDSTONE_BLOCK, so the click is cancelled first and
                // the level is then chosen by display name.
                case REDSTONE_BLOCK:
                    event.setCancelled(true);
                    // equalsIgnoreCase also compares the colour-code characters, so changing the
                    // name's colour on either side breaks the match and the click does nothing but
                    // cancel.
                    if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 2")) {
                        // Every requirement is checked before anything is removed, so a player who
                        // is short loses nothing. For example, with 7 Ice and 7 Earth but only 4
                        // Fire, the check fails and the else message is sent.
                        if (player.getInventory().containsAtLeast(ice, 7) && player.getInventory().containsAtLeast(Earth, 7) && player.getInventory().containsAtLeast(Fire, 5)
                                && player.getInventory().containsAtLeast(CommonCharm, 1)) {
                            // The scan counts down from slot 35 to 0, covering main storage (9 to
                            // 35) and then the hotbar (0 to 8), so storage stacks are used up
                            // before hotbar ones. Armor and off-hand slots are not visited.
                            int x = 35;
                            // Every take call in this upgrade shares this map, so the amount
                            // already removed carries over from one stack to the next. A new map
                            // for each upgrade starts every requirement at zero.
                            HashMap<String, Integer> taken = new HashMap<String, Integer>();

                            // The confirmation and sound come, and the menu closes, before the
                            // scan; nothing after the containsAtLeast check can refuse the
                            // upgrade.
                            player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.BLUE + "Call of the Storm" + ChatColor.GRAY + " to level 2!");
                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                            player.closeInventory();
                            // Every slot is visited even after the requirements are met. Each
                            // matching stack gives what is still required as it is reached.
                            while (x > -1) {
                                if (player.getInventory().getItem(x) != null) {
                                    ItemStack item = player.getInventory().getItem(x);
                                    // Only PRISMARINE_SHARD and GOLD_NUGGET items that have meta
                                    // are examined. Shards are then matched by exact display name,
                                    // colour code included, so a shard name in a different colour
                                    // is left untouched.
                                    if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_NUGGET)) {
                                        if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard")) {
                                            int amount = item.getAmount();
                                            // The stacks give the requirement between them. For
                                            // example, a lone stack of 10 Ice Shards is left with
                                            // 3.
                                            amount = amount - UpgradeGUI.take(taken, item, 7);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "" + ChatColor.BOLD + "Earth Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 7);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 5);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm")) {
                                            // The Level 1 charm is picked out by getCharmLevel
                                            // returning 1. The higher levels below pick out the
                                            // charm to consume by its progress-bar lore line
                                            // instead.
                                            if (new UseCharm(plugin).getCharmLevel(item) == 1) {
                                                // Only one charm is owed. For example, a stack of 3
                                                // level 1 charms keeps 2, and once the charm is
                                                // taken, later level 1 stacks give nothing.
                                                int amount = item.getAmount();
                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                item.setAmount(amount);
                                                player.getInventory().setItem(x, item);
                                            }
                                        }
                                    }
                                }
                                // x is decremented after every slot, matched or not, so the loop
                                // always makes 36 passes (35 down to 0).
                                x--;
                            }

                            // The level 2 charm is created by GiveCharm from the id
                            // 'callofthestorm' and the level, and only after the whole scan has
                            // finished.
                            new GiveCharm(plugin).giveCharm(player, "callofthestorm", 2);
                        } else {
                            // The same message is sent whether a shard or the level 1 charm is
                            // what is missing.
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 3")) {
                        // Same check-then-consume pattern as level 2, this time requiring the
                        // level 2 template common2Charm.
                        if (player.getInventory().containsAtLeast(ice, 15) && player.getInventory().containsAtLeast(sky, 8) && player.getInventory().containsAtLeast(Fire, 8)
                                && player.getInventory().containsAtLeast(shadow, 5) && player.getInventory().containsAtLeast(common2Charm, 1)) {
                            // Each upgrade branch has its own scan position and take map, so
                            // counts never leak between branches.
                            int x = 35;
                            HashMap<String, Integer> taken = new HashMap<String, Integer>();

                            player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.BLUE + "Call of the Storm" + ChatColor.GRAY + " to level 3!");
                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                            player.closeInventory();
                            while (x > -1) {
                                if (player.getInventory().getItem(x) != null) {
                                    ItemStack item = player.getInventory().getItem(x);
                                    if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_NUGGET)) {
                                        if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 15);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 8);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 8);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 5);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm")) {
                                            // The charm to consume is found by its Lvl. 2 bar in
                                            // the lore. A Call of the Storm nugget at any other
                                            // level fails this test and is kept.
                                            if (item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]")) {
                                                int amount = item.getAmount();
                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                item.setAmount(amount);
                                                player.getInventory().setItem(x, item);
                                            }
                                        }
                                    }
                                }

                                x--;
                            }

                            // The level 3 charm is given only after all 36 slots have been
                            // scanned.
                            new GiveCharm(plugin).giveCharm(player, "callofthestorm", 3);
                        } else {
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 4")) {
                        // Level 4 needs no Ice or Earth; it checks Sky, Fire, Thunder, Shadow,
                        // Light and one charm matching common3Charm.
                        if (player.getInventory().containsAtLeast(sky, 12) && player.getInventory().containsAtLeast(Fire, 12) && player.getInventory().containsAtLeast(thunder, 9)
                                && player.getInventory().containsAtLeast(shadow, 8) && player.getInventory().containsAtLeast(Light, 8) && player.getInventory().containsAtLeast(common3Charm, 1)) {
                            int x = 35;
                            HashMap<String, Integer> taken = new HashMap<String, Integer>();

                            player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.BLUE + "Call of the Storm" + ChatColor.GRAY + " to level 4!");
                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                            player.closeInventory();
                            while (x > -1) {
                                if (player.getInventory().getItem(x) != null) {
                                    ItemStack item = player.getInventory().getItem(x);
                                    if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_NUGGET)) {
                                        if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 12);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 12);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 8);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 8);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 9);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm")) {
                                            // Only a charm whose lore holds the Lvl. 3 bar is
                                            // consumed here; higher or lower levels are skipped.
                                            if (item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]")) {
                                                int amount = item.getAmount();
                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                item.setAmount(amount);
                                                player.getInventory().setItem(x, item);
                                            }
                                        }
                                    }
                                }
                                x--;
                            }

                            // The level 4 charm is created only after the scan has finished.
                            new GiveCharm(plugin).giveCharm(player, "callofthestorm", 4);
                        } else {
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 5")) {
                        // This is the widest recipe: six shard kinds plus the level 4 charm, and
                        // the only one that needs Nature Shards.
                        if (player.getInventory().containsAtLeast(Fire, 20) && player.getInventory().containsAtLeast(sky, 20) && player.getInventory().containsAtLeast(shadow, 15)
                                && player.getInventory().containsAtLeast(Light, 15) && player.getInventory().containsAtLeast(thunder, 18) && player.getInventory().containsAtLeast(Nature, 4)
                                && player.getInventory().containsAtLeast(common4Charm, 1)) {
                            int x = 35;
                            HashMap<String, Integer> taken = new HashMap<String, Integer>();

                            player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.BLUE + "Call of the Storm" + ChatColor.GRAY + " to level 5!");
                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                            player.closeInventory();
                            while (x > -1) {
                                if (player.getInventory().getItem(x) != null) {
                                    ItemStack item = player.getInventory().getItem(x);
                                    if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_NUGGET)) {
                                        if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 20);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 20);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 15);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 15);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 18);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Nature Shard")) {
                                            int amount = item.getAmount();
                                            amount = amount - UpgradeGUI.take(taken, item, 4);
                                            item.setAmount(amount);
                                            player.getInventory().setItem(x, item);
                                        } else if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm")) {
                                            // Only a charm whose lore holds the Lvl. 4 bar is
                                            // consumed for the top upgrade.
                                            if (item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]")) {
                                                int amount = item.getAmount();
                                                amount = amount - UpgradeGUI.take(taken, item, 1);
                                                item.setAmount(amount);
                                                player.getInventory().setItem(x, item);
                                            }
                                        }
                                    }
                                }
                                x--;
                            }

                            // The level 5 charm is created after the scan; no button in the menu
                            // goes beyond this level.
                            new GiveCharm(plugin).giveCharm(player, "callofthestorm", 5);
                        } else {
                            player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
                        }
                    }
                    // A REDSTONE_BLOCK whose name matches none of the four branches has already
                    // been cancelled and is otherwise ignored.
                    break;
                // Closes this menu, then opens UpgradeGUI's level-up menu, taking the player back
                // one step.
                case ARROW:
                    event.setCancelled(true);
                    player.closeInventory();
                    new UpgradeGUI(plugin).openLevelupGUI(player);
                    break;
                // Stops the display charms from being taken out. Any other gold nugget with meta
                // clicked while this window is open is cancelled as well.
                case GOLD_NUGGET:
                    event.setCancelled(true);
                    break;
                // Other materials fall through, and the glass test below decides whether the click
                // is cancelled.
                default:
                    break;
            }
            // Runs after the switch for every item that passed the meta check. Only the filler
            // panes carry the single-space name set in openCallCharmGUI, so clicks on them are
            // cancelled here.
            if (event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
                event.setCancelled(true);
            }
        }
    }
}
