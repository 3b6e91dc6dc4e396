/*
 * Registers one item data component type holding a CardOwner value; calling the empty init() loads
 * the class and so runs the registration.
 */
package net.beltarel.commerce.registry;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.item.CardOwner;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

/** Data component types. */
public final class ModComponents {

    private ModComponents() {
    }

    /**
     * The value is saved with the item stack through CODEC and sent to clients through
     * STREAM_CODEC.
     */
    public static final DataComponentType<CardOwner> CARD_OWNER = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Commerce.id("card_owner"),
            DataComponentType.<CardOwner>builder()
                    .persistent(CardOwner.CODEC)
                    .networkSynchronized(CardOwner.STREAM_CODEC)
                    .build());

    public static void init() {
    }
}
