package net.beltarel.commerce.item;

import net.beltarel.commerce.Money;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A physical coin. Its worth is the item's denomination in whole units. */
public class CoinItem extends Item {
    /**
     * Whole units, not cents. Coins.value multiplies by 100.
     */
    private final int value;

    /**
     * The denomination is fixed per item instance, one per coin type.
     */
    public CoinItem(int value, Properties properties) {
        super(properties);
        this.value = value;
    }

    /** The denomination in whole units. */
    public int value() { return value; }

    @Override
    public Component getName(ItemStack itemStack) {
        // Named after the server's money, so a re-skin renames the coins too.
        return Component.translatable("item.commerce.coin", value, Money.name);
    }
}
