// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// an item's meta: display name, lore, enchantments with levels and flags.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    /** An empty lore is no lore. */
    @Override
    public void setLore(List<String> lines) {
        lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored and any level is stored, where Bukkit refuses a level
        // outside the enchantment's range and returns false unless that flag is true.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    public StandInMeta copy() {
        StandInMeta copy = new StandInMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        return copy;
    }

    public boolean isEmpty() {
        return equals(new StandInMeta());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInMeta)) {
            return false;
        }
        StandInMeta other = (StandInMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants) && flags.equals(other.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags);
    }

    /** The parts the meta has: "NAME" lore=[LINE, LINE] enchants=[ENCHANTMENT LEVEL] flags=[FLAG]. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (displayName != null) {
            text.append(" \"").append(displayName).append('"');
        }
        if (lore != null) {
            text.append(" lore=").append(lore);
        }
        if (!enchants.isEmpty()) {
            List<String> levels = new ArrayList<>();
            for (Map.Entry<Enchantment, Integer> enchant : enchants.entrySet()) {
                levels.add(enchant.getKey() + " " + enchant.getValue());
            }
            text.append(" enchants=").append(levels);
        }
        if (!flags.isEmpty()) {
            text.append(" flags=").append(flags);
        }
        return text.toString();
    }
}
