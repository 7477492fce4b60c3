/*
 * Builds charm items and hands them to players through the plugin. One method matches the
 * requested name against five charm keys, ignoring case. The matching branch creates a stack of
 * its own material, adds a hidden enchantment and sets a bold coloured name. It then assembles the
 * lore in a fixed order: two description lines, a blank spacer, a block picked by level 1 to 5,
 * then a spacer, the cooldown and the tier. The finished stack goes to the plugin's give method;
 * the lore only describes effects, and nothing here applies a charm or tracks a cooldown.
 */
package me.calrovo.FishCharms;

import java.util.ArrayList;

import me.calrovo.PyroFishing;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Each call is independent: the only state is the plugin reference set at construction, so one
 * instance can serve every give request.
 */
public class GiveCharm {
    /**
     * Used solely to call give once a stack is finished.
     */
    private PyroFishing plugin;
    /**
     * The plugin passed here has to be non-null, because every matched branch ends by calling give
     * on it.
     */
    public GiveCharm(PyroFishing plugin)
    {
        this.plugin = plugin;
    }
    /**
     * Matches charmName against "callofthestorm", "fissure", "solarrage", "biome" and "xp",
     * ignoring case, so "FISSURE" and "Fissure" both pick the second branch. An unmatched name
     * falls through every branch, and the player receives nothing and no message. A null charmName
     * throws at the first equalsIgnoreCase. A null level throws when it is unboxed in a matched
     * branch's first level comparison. A level outside 1 to 5 still yields an item, but its lore
     * skips the level block and holds six lines.
     */
    public void giveCharm(Player player, String charmName, Integer level)
    {
        // Branches are tested in order and at most one runs, since each else-if is reached only
        // after every earlier name failed.
        if(charmName.equalsIgnoreCase("callofthestorm"))
        {
            // Each branch uses a different material (nugget, rabbit foot, gold ingot, slime ball,
            // book), so the item type alone tells the five charms apart in an inventory.
            ItemStack CommonCharm = new ItemStack(Material.GOLD_NUGGET);
            ItemMeta commonMeta = CommonCharm.getItemMeta();
            // The true argument tells Bukkit to ignore the enchantment's level restriction.
            // Together with the flag on the next line, the enchantment shows only as the item's
            // glint.
            commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            // Hides the enchantment entry in the tooltip, so players see the glint without the
            // enchantment's name.
            commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // ChatColor constants are enum values, so the empty literal is what turns BLUE plus
            // BOLD into String concatenation. The colour comes before BOLD because a colour code
            // resets formatting in chat.
            commonMeta.setDisplayName(ChatColor.BLUE  + "" + ChatColor.BOLD + "Call of the Storm");
            // A fresh list is built on every call, so no lore list is shared between calls.
            ArrayList<String> commonLore = new ArrayList<>();
            commonLore.add(ChatColor.GRAY + "This charm has a chance");
            commonLore.add(ChatColor.GRAY + "to give more fish from fishing!");
            // A line holding only the grey colour code shows as an empty row, so it works as a
            // spacer; the same pattern separates the level block from the trailer.
            commonLore.add(ChatColor.GRAY + "");
            // The level picks exactly one of five blocks, and each adds five lines: the bar, a
            // spacer, the Effects heading and two effect lines. Comparing an Integer with an int
            // literal unboxes it, so the test is numeric rather than by reference.
            if(level == 1)
            {

                // The bar has five squares, and the number of filled ones equals the level; for
                // example, level 2 shows two filled squares and three empty ones.
                commonLore.add( ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                // For this charm the multiplier is 3x at levels 1 and 2 and 4x at levels 3 and 4,
                // with the chance alternating between 33% and 66%. Level 5 shows 50% at 6x. The
                // duration goes from 4 to 5 minutes at level 3.
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 3x catch.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");

            }
            else if(level == 2)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 3x catch.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");

            }
            else if(level == 3)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 4x catch.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 4)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "66% chance to 4x catch.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 5)
            {

                // Level 5 is the highest handled; any larger value matches no block.
                commonLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "50% chance to 6x catch.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }

            // The trailer is appended for every level, including unmatched ones, so the cooldown
            // and tier always come last. At level 3 this branch gives 3 + 5 + 3 = 11 lore lines.
            commonLore.add( ChatColor.GRAY + "");
            // The cooldown is display text and is the same for every level of a charm: 25 minutes
            // here, 10 for Fissure, 45 for Solar Rage, 20 for Biome Disruption and 15 for Aura of
            // Intellect.
            commonLore.add( ChatColor.GRAY + "Cooldown:"  + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY+".");
            commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
            // Called after all lines are added, so the meta receives the complete lore.
            commonMeta.setLore(commonLore);
            // Writes the finished meta back onto the stack; the name, lore, enchantment and flag
            // reach the given item through this call.
            CommonCharm.setItemMeta(commonMeta);
            // With a full inventory the charm is dropped at the player's feet.
            plugin.give(player, CommonCharm);
        }
        else if(charmName.equalsIgnoreCase("fissure"))
        {
            // Follows the same steps as the first branch with a rabbit foot. Only the material,
            // name colour, description, effect lines, cooldown and tier differ, so a change to the
            // shared layout has to be repeated in all five branches.
            ItemStack CommonCharm = new ItemStack(Material.RABBIT_FOOT);
            ItemMeta commonMeta = CommonCharm.getItemMeta();
            commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            commonMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
            ArrayList<String> commonLore = new ArrayList<>();
            commonLore.add(ChatColor.GRAY + "This charm gives you a");
            commonLore.add(ChatColor.GRAY + "positive potion effect!");
            commonLore.add(ChatColor.GRAY + "");
            // Fissure scales potency and duration together: level n shows potency n and n + 3
            // minutes, so level 3 reads potency 3 lasting 6 minutes.
            if(level == 1)
            {

                commonLore.add( ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 1");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");

            }
            else if(level == 2)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 2");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 3)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 3");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");

            }
            else if(level == 4)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 4");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");

            }
            else if(level == 5)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 5");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 8 minutes.");

            }

            commonLore.add( ChatColor.GRAY + "");
            commonLore.add( ChatColor.GRAY + "Cooldown:"  + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY+".");
            // Tier colours are fixed per tier across branches: white for Common, blue for
            // Uncommon, light purple for Rare and aqua for Legendary.
            commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
            commonMeta.setLore(commonLore);
            CommonCharm.setItemMeta(commonMeta);
            plugin.give(player, CommonCharm);
        }
        else if(charmName.equalsIgnoreCase("solarrage"))
        {
            // Solar Rage uses a gold ingot and a yellow name.
            ItemStack CommonCharm = new ItemStack(Material.GOLD_INGOT);
            ItemMeta commonMeta = CommonCharm.getItemMeta();
            commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            commonMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage");
            ArrayList<String> commonLore = new ArrayList<>();
            commonLore.add(ChatColor.GRAY + "This gives you more money");
            commonLore.add(ChatColor.GRAY + "from selling fish in /fish shop.");
            commonLore.add(ChatColor.GRAY + "");
            // The levels alternate the chance while stepping up the sell multiplier. Levels 1 and
            // 2 show 25% and 33% at 1.33x, levels 3 and 4 show the same pair at 1.50x, and level 5
            // shows 25% at 1.70x. The duration stays at 1 minute for every level.
            if(level == 1)
            {

                commonLore.add( ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.33x sell price per fish.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");

            }
            else if(level == 2)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.33x sell price per fish.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");

            }
            else if(level == 3)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.50x sell price per fish.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");

            }
            else if(level == 4)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.50x sell price per fish.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");

            }
            else if(level == 5)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                // These percentages and multipliers are display text only; nothing in this method
                // rolls a chance or changes a price.
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.70x sell price per fish.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");

            }

            commonLore.add( ChatColor.GRAY + "");
            // This is the longest cooldown among the five charms and the only Legendary tier.
            commonLore.add( ChatColor.GRAY + "Cooldown:"  + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY+".");
            commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
            commonMeta.setLore(commonLore);
            CommonCharm.setItemMeta(commonMeta);
            plugin.give(player, CommonCharm);
        }
        else if(charmName.equalsIgnoreCase("biome"))
        {
            // Biome Disruption uses a slime ball and a dark green name.
            ItemStack CommonCharm = new ItemStack(Material.SLIME_BALL);
            ItemMeta commonMeta = CommonCharm.getItemMeta();
            commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            commonMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Biome Disruption");
            ArrayList<String> commonLore = new ArrayList<>();
            commonLore.add(ChatColor.GRAY + "This allows you to catch all");
            commonLore.add(ChatColor.GRAY + "fish in the same biome!");
            commonLore.add(ChatColor.GRAY + "");
            if(level == 1)
            {

                commonLore.add( ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                // Unlike the other charms, the effect line is the same at every level. Only the
                // duration changes: 5, 6, 7 and 8 minutes, then 10 minutes at level 5.
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 2)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");

            }
            else if(level == 3)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");

            }
            else if(level == 4)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 8 minutes.");

            }
            else if(level == 5)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 10 minutes.");

            }

            commonLore.add( ChatColor.GRAY + "");
            commonLore.add( ChatColor.GRAY + "Cooldown:"  + ChatColor.GREEN + " 20 minutes" + ChatColor.GRAY+".");
            // Rare is used only by this branch.
            commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
            commonMeta.setLore(commonLore);
            CommonCharm.setItemMeta(commonMeta);
            plugin.give(player, CommonCharm);
        }
        else if(charmName.equalsIgnoreCase("xp"))
        {
            // The "xp" key produces the book named Aura of Intellect, so here the lookup key and
            // the display name share no words.
            ItemStack CommonCharm = new ItemStack(Material.BOOK);
            ItemMeta commonMeta = CommonCharm.getItemMeta();
            commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            commonMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Aura of Intellect");
            ArrayList<String> commonLore = new ArrayList<>();
            commonLore.add(ChatColor.GRAY + "This charm gives you");
            commonLore.add(ChatColor.GRAY + "more XP from fishing!");
            commonLore.add(ChatColor.GRAY + "");
            // Both the chance and the multiplier rise with level: 33% at 6x, 50% at 7x, 67% at 8x,
            // 67% at 9x and 80% at 12x. The durations are 4, 4, 5, 5 and 6 minutes.
            if(level == 1)
            {

                commonLore.add( ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 6x XP gain.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");

            }
            else if(level == 2)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "50% chance for 7x XP gain.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");

            }
            else if(level == 3)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 8x XP gain.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 4)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "67% chance for 9x XP gain.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");

            }
            else if(level == 5)
            {

                commonLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
                commonLore.add(ChatColor.GRAY + "");
                commonLore.add(ChatColor.GRAY + "Effects:");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "80% chance for 12x XP gain.");
                commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");

            }

            commonLore.add( ChatColor.GRAY + "");
            commonLore.add( ChatColor.GRAY + "Cooldown:"  + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY+".");
            // Same white Common tier as Call of the Storm, but with a 15-minute cooldown.
            commonLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
            commonMeta.setLore(commonLore);
            CommonCharm.setItemMeta(commonMeta);
            // Each branch ends with exactly one give call, so a matched name hands over one stack
            // of a single item, and an unmatched name reaches none of these calls.
            plugin.give(player, CommonCharm);
        }
    }
}
