/*
 * A bank card item whose owner is stored in the CARD_OWNER data component. Using it on the server
 * shows the bank balance as an overlay only when the card's UUID matches the player's; otherwise
 * the player gets a red refusal. The tooltip shows the stored owner name, or a blank-card line if
 * there is none. carriesOwnCard scans the whole inventory for a card that matches the player.
 */
package net.beltarel.commerce.item;

import java.util.function.Consumer;

import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.registry.ModComponents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class BankCardItem extends Item {
    public BankCardItem(Properties properties) { super(properties); }

    /**
     * Null when the stack has no owner component, which is the blank-card case.
     */
    public static @Nullable CardOwner owner(ItemStack stack) {
        return stack.get(ModComponents.CARD_OWNER);
    }

    /** True if the player carries a bank card issued to them. */
    public static boolean carriesOwnCard(Player player) {
        // Returns at the first matching card. Blank cards and cards owned by someone else don't
        // count.
        for (ItemStack s : player.getInventory()) {
            if (s.getItem() instanceof BankCardItem) {
                CardOwner o = owner(s);
                if (o != null && o.uuid().equals(player.getUUID())) return true;
            }
        }
        return false;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server side acts, and CommerceData.get() is checked before require() is called
        // below.
        if (player instanceof ServerPlayer sp && CommerceData.get() != null) {
            CardOwner o = owner(player.getItemInHand(hand));
            if (o == null || !o.uuid().equals(player.getUUID())) {
                sp.sendOverlayMessage(Component.translatable("message.commerce.not_your_card")
                        .withStyle(ChatFormatting.RED));
            } else {
                // The balance comes from an id derived from the player's own UUID, not from the
                // card data.
                long bal = CommerceData.require().bank.balance(Bank.playerId(player.getUUID()));
                sp.sendOverlayMessage(Component.translatable(
                        "message.commerce.balance", Money.format(bal)).withStyle(ChatFormatting.GOLD));
            }
        }
        // SUCCESS is returned on both sides, whether or not the card matched.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag tooltipFlag) {
        // The tooltip uses the name stored on the card, not a live lookup of the player.
        CardOwner o = owner(itemStack);
        builder.accept(o == null
                ? Component.translatable("tooltip.commerce.card_blank").withStyle(ChatFormatting.GRAY)
                : Component.translatable("tooltip.commerce.card_owner", o.name()).withStyle(ChatFormatting.GRAY));
    }
}
