package net.beltarel.commerce.item;

import java.util.ArrayList;
import java.util.List;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.registry.ModItems;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * How coins become money and back: {@link #value} / {@link #cash} / {@link #take} / {@link #give}.
 */
public final class Coins {
    private Coins() {}

    /** Cents a single coin stack is worth; non-coins are worth 0. */
    public static long value(ItemStack stack) {
        // The cast to long comes before multiplying, so a large stack can't overflow int, e.g.
        // value 5 times 64 coins times 100 is 32000 cents.
        return stack.getItem() instanceof CoinItem coin ? (long) coin.value() * stack.getCount() * Money.UNIT : 0L;
    }

    /** Total carried cash on a player, in cents. */
    public static long cash(Player player) {
        long sum = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) sum += value(inv.getItem(i));
        return sum;
    }

    /** Cash totals are whole units: any sub-unit dust rounds UP so it is never silently lost as change. */
    public static long cashPrice(long cents) {
        // Rounds up to a multiple of 100, e.g. 250 gives 300, while 300 and 0 stay as they are.
        return ((cents + Money.UNIT - 1) / Money.UNIT) * Money.UNIT;
    }

    /**
     * Consumes the player's coins to cover {@code cents} (rounded up to whole units) and returns the change in
     * coins. Returns false without touching anything when short.
     */
    public static boolean take(Player player, long cents) {
        long due = cashPrice(cents);
        long have = cash(player);
        // The check happens before any change, so a short player keeps every coin.
        if (have < due) return false;
        Inventory inv = player.getInventory();
        // Every coin stack goes, then the surplus is paid back. have is whole units and due is
        // rounded, so the difference divides by 100 exactly, e.g. have 1500, due 1200 gives 3
        // units.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() instanceof CoinItem) inv.setItem(i, ItemStack.EMPTY);
        }
        give(player, (have - due) / Money.UNIT);   // change, largest coins first
        return true;
    }

    /** Consumes ALL carried coins and returns their cash value in cents. */
    public static long takeAll(Player player) {
        long sum = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Only stacks with value count, meaning coins with a nonzero count.
            long v = value(inv.getItem(i));
            if (v > 0) {
                sum += v;
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
        return sum;
    }

    /** Dispenses a whole-unit amount as coins, largest first; what doesn't fit is dropped at the player's feet. */
    public static void give(Player player, long units) {
        for (ItemStack s : stacks(units)) {
            // Whatever add leaves in s goes to the ground, so no coin is lost.
            if (!player.getInventory().add(s)) dropAt(player, s);
        }
    }

    /** Drops a leftover coin stack at the player's feet. */
    public static void dropAt(Player player, ItemStack stack) {
        player.level().addFreshEntity(new ItemEntity(player.level(),
                player.getX(), player.getY() + 0.5, player.getZ(), stack));
    }

    /** A whole-unit amount as coin stacks, largest denominations first. */
    public static List<ItemStack> stacks(long units) {
        List<ItemStack> out = new ArrayList<>();
        // Largest first, so each pass takes as many of that denomination as fit before moving
        // down.
        CoinItem[] coins = {ModItems.PLATINUM_COIN, ModItems.GOLD_COIN, ModItems.SILVER_COIN, ModItems.COPPER_COIN};
        long left = units;
        for (CoinItem c : coins) {
            long n = left / c.value();
            left -= n * c.value();
            while (n > 0) {
                // Splits into stacks of at most 64, e.g. 130 coins become 64, 64 and 2.
                int k = (int) Math.min(n, 64);
                out.add(new ItemStack(c, k));
                n -= k;
            }
        }
        return out;
    }
}
