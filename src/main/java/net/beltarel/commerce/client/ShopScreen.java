/*
 * Draws a shop's nine-cell offer board, then either owner controls (price, name, collect, stock
 * grid) or buyer controls (lot count, cash and card buttons), chosen once in init by
 * menu.open.owner(). A click on the board sets the selected cell index, which buy and setPrice
 * read. Every action goes through act, which packs the shop's block position into a ShopAction and
 * sends it with Ui.send. Display data comes from ClientState.shop, which state() accepts only when
 * its coordinates match this menu's position. extractBackground calls decode to refresh the cached
 * stacks before drawing the cells that read them.
 */
package net.beltarel.commerce.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.menu.ShopMenu;
import net.beltarel.commerce.network.Dto;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Storefront: item board with click selection, owner controls, and buying. */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    /**
     * Board geometry relative to leftPos/topPos: cells start at (8,20) and each takes 24 pixels
     * across (22 drawn plus a 2-pixel gap) and 40 down, so the nine cells span x 8 to 224.
     */
    private static final int CELL_X = 8, CELL_Y = 20, CELL_W = 24;

    /**
     * Board cell index, -1 until a click lands on the board; buy and setPrice send nothing while
     * it is negative.
     */
    private int selected = -1;
    /**
     * init creates price and name only for the owner and lots only for a buyer, so the other group
     * stays null; mouseClicked checks price for null before using it.
     */
    private EditBox lots, price, name;
    private Button cash, card;
    /** Item stacks for the client's shop view, decoded from the synced offers. */
    private final ItemStack[] stacks = new ItemStack[9];
    /**
     * JSON of the last decoded offers list; decode compares against it so the stacks are not
     * re-parsed every frame.
     */
    private String lastJson = "";

    public ShopScreen(ShopMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ShopMenu.WIDTH, ShopMenu.HEIGHT);
        this.inventoryLabelX = ShopMenu.INV_X;
        this.inventoryLabelY = 144;
        // Starts all nine slots empty so drawing before the first decode never reads null.
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    protected void init() {
        super.init();
        int l = leftPos, t = topPos;
        boolean owner = menu.open.owner();
        if (owner) {
            price = addRenderableWidget(new EditBox(font, l + 8, t + 66, 56, 14, Component.translatable("commerce.shop.price")));
            price.setHint(Component.translatable("commerce.shop.price_hint").withColor(0xFF6B7682));
            addRenderableWidget(Button.builder(Component.translatable("commerce.shop.set"), b -> setPrice())
                    .bounds(l + 66, t + 65, 30, 16).build());
            name = addRenderableWidget(new EditBox(font, l + 104, t + 66, 76, 14, Component.translatable("commerce.shop.name")));
            name.setHint(Component.translatable("commerce.shop.name_hint").withColor(0xFF6B7682));
            name.setMaxLength(32);
            addRenderableWidget(Button.builder(Component.translatable("commerce.shop.name"), b -> act("name", 0, 0, name.getValue()))
                    .bounds(l + 182, t + 65, 40, 16).build());
            addRenderableWidget(Button.builder(Component.translatable("commerce.shop.collect"), b -> act("collect", 0, 0, ""))
                    .bounds(l + 176, t + 3, 46, 13).build());
        } else {
            lots = addRenderableWidget(new EditBox(font, l + 34, t + 66, 30, 14, Component.translatable("commerce.shop.lots")));
            lots.setValue("1");
            lots.setMaxLength(2);
            cash = addRenderableWidget(Button.builder(Component.translatable("commerce.shop.pay_cash"), b -> buy(false))
                    .bounds(l + 70, t + 65, 74, 16).build());
            card = addRenderableWidget(Button.builder(Component.translatable("commerce.shop.pay_card"), b -> buy(true))
                    .bounds(l + 148, t + 65, 74, 16).build());
        }
    }

    /**
     * index is a board cell and value is a lot count or price; unused fields go out as 0 or "".
     * The block position tells the receiver which shop is meant.
     */
    private void act(String op, int index, long value, String text) {
        Dto.ShopAction a = new Dto.ShopAction();
        a.x = menu.open.pos().getX();
        a.y = menu.open.pos().getY();
        a.z = menu.open.pos().getZ();
        a.op = op;
        a.index = index;
        a.value = value;
        a.text = text;
        Ui.send("shop", a);
    }

    private void buy(boolean card) {
        if (selected < 0) return;
        long n;
        try {
            // The box holds at most two characters. Blank or non-numeric text falls back to 1, and
            // Math.max(1, n) turns "0" or "-5" into 1.
            n = Long.parseLong(lots.getValue().trim());
        } catch (NumberFormatException e) {
            n = 1;
        }
        act(card ? "buycard" : "buy", selected, Math.max(1, n), "");
    }

    private void setPrice() {
        // The price action is sent only when a cell is selected and the parsed amount is not
        // negative.
        long p = Money.parse(price.getValue());
        if (selected >= 0 && p >= 0) act("price", selected, p, "");
    }

    private Dto.Shop state() {
        Dto.Shop d = ClientState.shop;
        if (d == null) return null;
        // A snapshot for a different block position is ignored, so a stale shop's data is never
        // drawn here.
        if (d.x != menu.open.pos().getX() || d.y != menu.open.pos().getY() || d.z != menu.open.pos().getZ()) return null;
        return d;
    }

    /** Decodes the offer stacks from their JSON whenever the offers change. */
    private void decode(Dto.Shop d) {
        // The serialized offers act as a change key. If there is no level, it returns before
        // updating lastJson, so the next frame tries again.
        String json = Dto.GSON.toJson(d.offers);
        if (json.equals(lastJson) || minecraft.level == null) return;
        lastJson = json;
        RegistryOps<JsonElement> ops = minecraft.level.registryAccess()
                .createSerializationContext(JsonOps.INSTANCE);
        // Slots past the end of the offers list, null stacks, and stacks whose JSON fails to parse
        // all become EMPTY; each stack is parsed with registry-aware ops from the current level.
        for (int i = 0; i < stacks.length; i++) {
            Dto.Offer o = i < d.offers.size() ? d.offers.get(i) : null;
            stacks[i] = (o == null || o.stack == null) ? ItemStack.EMPTY : ItemStack.CODEC
                    .parse(ops, JsonParser.parseString(o.stack))
                    .result().orElse(ItemStack.EMPTY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x() - leftPos, my = event.y() - topPos;
        if (my >= CELL_Y && my < CELL_Y + 40 && mx >= CELL_X && mx < CELL_X + CELL_W * 9) {
            // Cell index from the relative x, e.g. mx = 60 gives (60 - 8) / 24 = 2.16, so cell 2;
            // gap pixels belong to the cell on their left.
            int i = (int) ((mx - CELL_X) / CELL_W);
            // For the owner, clicking with a carried stack or right-clicking (button 1) also sends
            // setoffer for that cell; selection updates either way.
            if (menu.open.owner() && (!menu.getCarried().isEmpty() || event.button() == 1))
                act("setoffer", i, 0, "");
            selected = i;
            Dto.Shop d = state();
            // Prefills the owner's price box with the offer's price, leaving it empty when the
            // price is zero or less.
            if (price != null && d != null && i < d.offers.size())
                price.setValue(d.offers.get(i).price > 0 ? Money.plain(d.offers.get(i).price) : "");
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            onClose();
            return true;
        }
        // While an edit box has focus, any key it handles or can consume stops here, so typing
        // does not reach container shortcuts; Escape is checked first and always closes.
        if (getFocused() instanceof EditBox box && (box.keyPressed(event) || box.canConsumeInput())) return true;
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        super.extractBackground(g, mouseX, mouseY, a);
        int l = leftPos, t = topPos;
        Ui.frame(g, l, t, imageWidth, imageHeight);
        g.fill(l, t, l + imageWidth, t + 17, 0xFF2A1C0E);

        Dto.Shop d = state();
        // A non-empty shop name replaces the menu title.
        String title = d != null && d.name != null && !d.name.isEmpty() ? d.name : this.title.getString();
        // The owner's header leaves less room because sales, till and the collect button sit on
        // the right. Overlong titles are cut to room - 6 pixels and given an ellipsis.
        int room = menu.open.owner() ? 70 : 120;
        if (font.width(title) > room) title = font.plainSubstrByWidth(title, room - 6) + "…";
        g.text(font, title, l + 6, t + 5, Ui.GOLD, false);
        // Without a matching snapshot, only the frame and title are drawn.
        if (d == null) return;
        decode(d);

        if (!menu.open.owner()) {
            Ui.smallRight(g, font, Ui.tr("commerce.shop.by", d.owner), l + imageWidth - 6, t + 6, Ui.MUTED);
        } else {
            Ui.smallRight(g, font, Ui.tr("commerce.shop.sales_till",
                    Money.plain(d.sales), Money.format(d.till)), l + 172, t + 6, Ui.TEXT);
        }

        for (int i = 0; i < 9; i++) {
            int x = l + CELL_X + i * CELL_W, y = t + CELL_Y;
            boolean hover = Ui.inside(mouseX, mouseY, x, y, x + CELL_W - 2, y + 40);
            Ui.panel(g, x, y, x + CELL_W - 2, y + 40, i == selected ? 0xFF3A2E1C : hover ? 0xFF2A2F36 : Ui.PANEL);
            ItemStack s = stacks[i];
            if (!s.isEmpty()) {
                g.item(s, x + 3, y + 3);
                g.itemDecorations(font, s, x + 3, y + 3);
                // A non-empty stack at i was decoded from offers index i, so this lookup is in
                // range.
                Dto.Offer o = d.offers.get(i);
                Ui.small(g, font, Money.plain(o.price), x + 2, y + 22, Ui.GOLD);
                Ui.small(g, font, o.stock > 0 ? "×" + o.stock : Ui.tr("commerce.shop.sold_out"),
                        x + 2, y + 30, o.stock > 0 ? Ui.MUTED : Ui.RED);
            } else if (menu.open.owner()) {
                Ui.small(g, font, "+", x + 9, y + 15, Ui.MUTED);
                if (hover) g.setTooltipForNextFrame(font, Component.translatable("commerce.shop.drop_hint"), mouseX, mouseY);
            }
        }

        int y = t + 86;
        if (menu.open.owner()) {
            // Dark backdrop and 3×9 slot frames for the owner's stock slots, at an 18-pixel pitch
            // and drawn 1 pixel outside each slot.
            g.fill(l + ShopMenu.STOCK_X - 1, t + ShopMenu.STOCK_Y - 1, l + ShopMenu.STOCK_X + 162 - 1, t + ShopMenu.STOCK_Y + 54 - 1, 0xFF0B0F13);
            for (int r = 0; r < 3; r++)
                for (int c = 0; c < 9; c++)
                    Ui.panel(g, l + ShopMenu.STOCK_X + c * 18 - 1, t + ShopMenu.STOCK_Y + r * 18 - 1, l + ShopMenu.STOCK_X + c * 18 + 17, t + ShopMenu.STOCK_Y + r * 18 + 17, 0xFF161B21);
            Ui.small(g, font, Ui.tr("commerce.shop.stock_head"), l + 8, t + 86 + 2, Ui.MUTED);
        } else {
            g.text(font, Ui.tr("commerce.shop.lots"), l + 8, t + 69, Ui.MUTED, false);
            // The card button is enabled only when the snapshot reports card payment available.
            card.active = d.card;
            if (selected >= 0 && !stacks[selected].isEmpty()) {
                Dto.Offer o = d.offers.get(selected);
                ItemStack s = stacks[selected];
                g.text(font, s.getCount() + "× " + s.getHoverName().getString(), l + 8, y + 2, Ui.TEXT, false);
                g.text(font, Ui.tr("commerce.shop.per_lot", Money.format(o.price), o.stock), l + 8, y + 14, Ui.GOLD, false);
            } else {
                g.text(font, Ui.tr("commerce.shop.pick"), l + 8, y + 2, Ui.MUTED, false);
            }
            Ui.small(g, font, Ui.tr("commerce.shop.cash", Money.format(d.cash)), l + 8, y + 32, Ui.TEXT);
            Ui.small(g, font, Ui.tr(d.card ? "commerce.shop.bank" : "commerce.shop.bank_no_card",
                    Money.format(d.balance)), l + 8, y + 41, Ui.TEXT);
            Ui.small(g, font, Ui.tr("commerce.shop.change"), l + 8, y + 52, Ui.MUTED);
        }

        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 9; c++) {
                // Rows 0–2 frame the main inventory at INV_Y + r*18; row 3 frames the hotbar at a
                // fixed y of 212.
                int sy = r == 3 ? 212 : ShopMenu.INV_Y + r * 18;
                Ui.panel(g, l + ShopMenu.INV_X + c * 18 - 1, t + sy - 1, l + ShopMenu.INV_X + c * 18 + 17, t + sy + 17, 0xFF161B21);
            }

        // The status message stays below the frame for six seconds after messageTime, green when
        // ok and red otherwise.
        if (System.currentTimeMillis() - ClientState.messageTime < 6000)
            g.text(font, ClientState.message, l + 6, t + imageHeight + 4, ClientState.messageOk ? Ui.GREEN : Ui.RED, true);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
        // Only the inventory label is drawn here; the screen title is drawn in the header by
        // extractBackground.
        graphics.text(font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, Ui.MUTED, false);
    }
}
