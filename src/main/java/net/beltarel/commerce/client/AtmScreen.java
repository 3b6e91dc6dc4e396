/*
 * Builds the client screen for the ATM menu. init lays out the buttons and two edit boxes, and
 * every button calls act, which sends one Dto.AtmAction on the atm channel with an op string, the
 * parsed amount and the recipient text. extractBackground redraws each frame from ClientState.atm.
 * It shows a connecting notice until a snapshot arrives, then the account figures, a clipped
 * statement list and the latest status message. keyPressed sends keys to a focused edit box first,
 * so the container screen's own key handling doesn't see typed text.
 */
package net.beltarel.commerce.client;

import java.util.Locale;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.menu.AtmMenu;
import net.beltarel.commerce.network.Dto;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The ATM screen: left = banking controls, right = a rolling bank statement. All
 * authoritative amounts come from the server synced over the "atm" channel; every button
 * sends an {@link Dto.AtmAction} back, so the client never owns balance data itself.
 */
public class AtmScreen extends AbstractContainerScreen<AtmMenu> {
    /**
     * Passed to super as the panel size, and every layout offset is relative to leftPos/topPos. W
     * / 2 = 160 splits the screen into the controls half and the statement half.
     */
    public static final int W = 320, H = 208;

    private EditBox amount, target;
    /**
     * Kept as a field so extractBackground can relabel it with the card price each frame.
     */
    private Button card;

    public AtmScreen(AtmMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, W, H);
    }

    @Override
    protected void init() {
        // init runs again whenever the screen is rebuilt, for example on a window resize, so the
        // old boxes' text is captured before new boxes replace them, and typed values survive.
        super.init();
        int l = leftPos, t = topPos;
        String amountText = amount == null ? "" : amount.getValue();
        String targetText = target == null ? "" : target.getValue();

        // Width W - 180 = 140 spans x 8..148, the same span as each pair of 69-wide buttons below
        // (8..77 and 79..148).
        addRenderableWidget(Button.builder(Component.translatable("commerce.atm.deposit_all"), b -> act("deposit"))
                .bounds(l + 8, t + 84, W - 180, 18).build());

        // Starts at 62 and is 86 wide, so it ends at 148 and lines up with the buttons' right
        // edge, leaving room for the label drawn at x 8.
        amount = addRenderableWidget(new EditBox(font, l + 62, t + 108, 86, 14,
                Component.translatable("commerce.atm.amount")));
        amount.setValue(amountText);
        amount.setHint(Component.literal("0.00").withColor(0xFF6B7682));
        amount.setMaxLength(14);

        addRenderableWidget(Button.builder(Component.translatable("commerce.atm.withdraw"), b -> act("withdraw"))
                .bounds(l + 8, t + 126, 69, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("commerce.atm.borrow"), b -> act("borrow"))
                .bounds(l + 79, t + 126, 69, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("commerce.atm.repay"), b -> act("repay"))
                .bounds(l + 8, t + 144, 69, 16).build());
        // The initial label is replaced in extractBackground by one that includes a.cardPrice once
        // a snapshot exists.
        card = addRenderableWidget(Button.builder(Component.translatable("commerce.atm.bank_card"), b -> act("card"))
                .bounds(l + 79, t + 144, 69, 16).build());

        target = addRenderableWidget(new EditBox(font, l + 62, t + 166, 86, 14,
                Component.translatable("commerce.atm.to")));
        target.setValue(targetText);
        target.setHint(Component.translatable("commerce.atm.player_name").withColor(0xFF6B7682));
        target.setMaxLength(32);

        addRenderableWidget(Button.builder(Component.translatable("commerce.atm.transfer"), b -> act("transfer"))
                .bounds(l + 8, t + 184, W - 180, 16).build());
    }

    /**
     * Every op sends the same three fields, and only the op string tells them apart. A negative
     * parse result is clamped to 0, so for example -500 goes out as 0.
     */
    private void act(String op) {
        Dto.AtmAction a = new Dto.AtmAction();
        a.op = op;
        long cents = Money.parse(amount.getValue());
        a.amount = Math.max(0, cents);
        a.target = target.getValue();
        // Only the request is sent here; the new balances arrive later as an atm state payload and
        // show up on the next frame.
        Ui.send("atm", a);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Escape closes the screen even while an edit box has focus.
        if (input.isEscape()) {
            onClose();
            return true;
        }
        // keep typing inside edit boxes
        if (getFocused() instanceof EditBox box && (box.keyPressed(input) || box.canConsumeInput())) {
            return true;
        }
        // Only keys that a focused edit box neither handled nor could consume reach the container
        // screen's default handling.
        return super.keyPressed(input);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {
        super.extractBackground(g, mx, my, delta);
        int l = leftPos, t = topPos;
        Ui.frame(g, l, t, W, H);
        // Dark title strip 17 px tall across the full width.
        g.fill(l, t, l + W, t + 17, 0xFF0D2418);
        g.text(font, "◆ " + Ui.tr("commerce.atm.title", Money.name.toUpperCase(Locale.ROOT)), l + 6, t + 5, Ui.GOLD, false);

        Dto.Atm a = ClientState.atm;
        // atm is null before the first atm payload and again after ClientState.reset on
        // disconnect, so the rest of the frame is skipped.
        if (a == null) {
            g.text(font, Ui.tr("commerce.ui.connecting"), l + 8, t + 30, Ui.MUTED, false);
            return;
        }
        // Relabelled every frame so the button always shows the latest synced card price.
        card.setMessage(Component.translatable("commerce.atm.card_price", Money.plain(a.cardPrice)));

        // ---- left card: account ----
        Ui.panel(g, l + 6, t + 22, l + W / 2 - 10, t + 80, Ui.PANEL2);
        Ui.small(g, font, Ui.tr("commerce.atm.balance_head"), l + 10, t + 26, Ui.MUTED);
        // Push, translate, scale and pop draw the balance at 1.5x with its top-left at (l+10,
        // t+34). popMatrix restores the pose so the following lines draw at normal size.
        g.pose().pushMatrix();
        g.pose().translate(l + 10, t + 34);
        g.pose().scale(1.5f, 1.5f);
        g.text(font, Money.format(a.balance), 0, 0, a.balance >= 0 ? Ui.TEXT : Ui.RED, false);
        g.pose().popMatrix();
        Ui.small(g, font, Ui.tr("commerce.atm.cash", Money.format(a.cash)), l + 10, t + 48, Ui.TEXT);
        Ui.small(g, font, Ui.tr("commerce.atm.shares", Money.format(a.portfolio)), l + 10, t + 56, Ui.TEXT);
        // The loan line turns red only while a.loan is positive.
        Ui.small(g, font, Ui.tr("commerce.atm.loan", Money.format(a.loan), Money.format(a.maxLoan)), l + 10, t + 64,
                a.loan > 0 ? Ui.RED : Ui.MUTED);
        Ui.small(g, font, Ui.tr("commerce.atm.rates",
                String.format(Locale.ROOT, "%.2f", a.savingsRate),
                String.format(Locale.ROOT, "%.2f", a.loanRate)), l + 10, t + 71, Ui.MUTED);

        // labels beside the edit boxes (the boxes themselves were built in init)
        g.text(font, Ui.tr("commerce.atm.amount"), l + 8, t + 111, Ui.MUTED, false);
        g.text(font, Ui.tr("commerce.atm.to"), l + 8, t + 169, Ui.MUTED, false);

        // ---- right card: statement ----
        Ui.panel(g, l + W / 2 - 4, t + 22, l + W - 6, t + H - 16, Ui.PANEL);
        Ui.small(g, font, Ui.tr("commerce.atm.statement"), l + W / 2, t + 26, Ui.MUTED);
        // Rows start at t+36 and step 9 px. The loop stops once y passes t+H-26 = t+182, so at
        // most 17 rows fit (t+36 through t+180), and older entries are dropped.
        int y = t + 36;
        for (Dto.TxRow tx : a.tx) {
            if (y > t + H - 26) break;
            String memo = Tr.decode(tx.memo).getString();
            // The width times 0.75 must stay within 100 px. Longer memos lose one character at a
            // time until memo plus an ellipsis fits, or until three characters remain.
            if (font.width(memo) * 0.75f > 100) {
                while (memo.length() > 3 && font.width(memo + "…") * 0.75f > 100) memo = memo.substring(0, memo.length() - 1);
                memo = memo + "…";
            }
            Ui.small(g, font, memo, l + W / 2, y, Ui.TEXT);
            // A zero amount leaves the column blank. Otherwise the signed string has " " plus the
            // currency symbol removed, so only the signed number shows, in green or red.
            Ui.smallRight(g, font, tx.amount == 0 ? "" : Money.signed(tx.amount).replace(" " + Money.symbol, ""),
                    l + W - 10, y, tx.amount > 0 ? Ui.GREEN : tx.amount < 0 ? Ui.RED : Ui.MUTED);
            y += 9;
        }

        // ---- bottom status line ----
        g.fill(l, t + H - 13, l + W, t + H, 0xFF0D2418);
        // A status message stays visible for 8000 ms after ClientState stamped its arrival time.
        if (System.currentTimeMillis() - ClientState.messageTime < 8000) {
            g.text(font, ClientState.message, l + 6, t + H - 11, ClientState.messageOk ? Ui.GREEN : Ui.RED, false);
        }
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the custom layout.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // everything is drawn in extractBackground; no default inventory label
    }
}
