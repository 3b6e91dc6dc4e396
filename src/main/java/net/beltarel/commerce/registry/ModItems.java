/*
 * Registers four coin items and the bank card through one helper. The static fields run in order
 * when the class loads, which calling the empty init() triggers.
 */
package net.beltarel.commerce.registry;

import java.util.function.Function;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.item.BankCardItem;
import net.beltarel.commerce.item.CoinItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** Items — coins and the bank card. */
public final class ModItems {

    private ModItems() {
    }

    /**
     * setId puts the key on the properties before the factory builds the item, so the item is
     * created already carrying its id. The registered instance is returned, so each field holds
     * exactly what the registry holds.
     */
    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties props) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Commerce.id(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(props.setId(key)));
    }

    /**
     * The integer given to each CoinItem grows tenfold per tier: copper 1, silver 10, gold 100,
     * platinum 1000.
     */
    public static final CoinItem COPPER_COIN = register("copper_coin", p -> new CoinItem(1, p), new Item.Properties());
    public static final CoinItem SILVER_COIN = register("silver_coin", p -> new CoinItem(10, p), new Item.Properties());
    public static final CoinItem GOLD_COIN = register("gold_coin", p -> new CoinItem(100, p), new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final CoinItem PLATINUM_COIN = register("platinum_coin", p -> new CoinItem(1000, p), new Item.Properties().rarity(Rarity.RARE));

    /**
     * stacksTo(1) keeps each card in its own slot.
     */
    public static final BankCardItem BANK_CARD = register("bank_card", BankCardItem::new, new Item.Properties().stacksTo(1));

    public static void init() {
    }
}
