/*
 * Client entry point. At startup it runs the one-time language switch, binds the three menu types
 * to their screens and the ticker board block entity to its renderer. It also routes every State
 * payload into ClientState. Disconnects clear ClientState, and a HUD element reads it back to show
 * money while a card or coins are held.
 */
package net.beltarel.commerce.client;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.item.BankCardItem;
import net.beltarel.commerce.item.CoinItem;
import net.beltarel.commerce.item.Coins;
import net.beltarel.commerce.network.Payloads;
import net.beltarel.commerce.registry.ModBlockEntities;
import net.beltarel.commerce.registry.ModMenus;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.ItemStack;

public class CommerceClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // switch the game language once, before the client has started
        AutoLanguage.apply();

        MenuScreens.register(ModMenus.ATM, AtmScreen::new);
        MenuScreens.register(ModMenus.EXCHANGE, ExchangeScreen::new);
        MenuScreens.register(ModMenus.SHOP, ShopScreen::new);
        BlockEntityRendererRegistry.register(ModBlockEntities.TICKER_BOARD, TickerBoardRenderer::new);

        // The receiver runs off the client thread, so execute moves the ClientState write onto it.
        // Screens and the HUD then read the fields on the thread that writes them.
        ClientPlayNetworking.registerGlobalReceiver(Payloads.State.TYPE, (p, ctx) -> ctx.client().execute(() -> ClientState.accept(p.kind(), p.json())));
        // Clearing on disconnect makes screens fall back to their connecting state on the next
        // server.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> ClientState.reset());

        // HUD: balance while a card is held, cash while coins are held
        HudElementRegistry.addLast(Commerce.id("balance"), CommerceClient::hud);
    }

    /**
     * The card takes priority over coins. With a card in the main hand and coins in the offhand,
     * the synced bank balance is shown. Cash comes from Coins.cash on the local player, not from
     * the server.
     */
    private static void hud(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        ItemStack main = mc.player.getMainHandItem(), off = mc.player.getOffhandItem();
        boolean card = main.getItem() instanceof BankCardItem || off.getItem() instanceof BankCardItem;
        boolean coins = main.getItem() instanceof CoinItem || off.getItem() instanceof CoinItem;
        if (!card && !coins) return;
        String line = card ? Ui.tr("commerce.hud.bank", Money.format(ClientState.balance))
                : Ui.tr("commerce.hud.cash", Money.format(Coins.cash(mc.player)));
        // Centred horizontally and placed 74 px above the bottom edge of the GUI.
        int x = g.guiWidth() / 2 - mc.font.width(line) / 2, y = g.guiHeight() - 74;
        // Translucent backdrop with 3 px side padding, from 2 px above to 10 px below the text's
        // y.
        g.fill(x - 3, y - 2, x + mc.font.width(line) + 3, y + 10, 0x90000000);
        g.text(mc.font, line, x, y, Ui.GOLD, false);
    }
}
