/*
 * Draws the exchange screen and turns clicks, typing and scrolling into exchange actions sent to
 * the server. Each frame, extractBackground reads the latest snapshot in ClientState.exchange and
 * hands it to one of four tab renderers. mouseClicked maps clicks back onto the same row geometry
 * those renderers use. The tab index, the selected ticker, the selected item and the scroll offset
 * are shared between drawing and input. setTab must run after init has built the widgets, because
 * it toggles their visibility and may send a select action.
 */
package net.beltarel.commerce.client;

import java.util.List;
import java.util.Locale;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.menu.ExchangeMenu;
import net.beltarel.commerce.network.Dto;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The exchange screen with four tabs: stocks (quote list, chart, order book, order ticket and recent trades),
 *  commodities, portfolio and news. Actions are sent to the server one at a time. */
public class ExchangeScreen extends AbstractContainerScreen<ExchangeMenu> {
    /**
     * Panel size in pixels, passed to the base class as the image size; every layout offset below
     * is relative to leftPos and topPos inside this box.
     */
    public static final int W = 360, H = 226;
    /**
     * Tab keys, used both for the button labels and as the index stored in tab; 0 is stocks, 1
     * commodities, 2 portfolio and any other value falls to news.
     */
    private static final String[] TABS = {"stocks", "commodities", "portfolio", "news"};

    /**
     * Current tab index. It is public so it survives re-init, since init ends by calling
     * setTab(tab) with the kept value.
     */
    public int tab;
    /**
     * selected holds a ticker picked from the quote list or portfolio; selectedItem holds an item
     * id string from the commodity list. Empty means nothing is picked.
     */
    public String selected = "", selectedItem = "";
    /**
     * Index of the first visible list row. Only the stocks and commodities renderers clamp its
     * upper end, against their list size.
     */
    private int scroll;
    private EditBox qty, limit, cqty;
    private Button buy, sell, csell, csellAll, cbuy;
    private final Button[] tabs = new Button[TABS.length];

    public ExchangeScreen(ExchangeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, W, H);
    }

    @Override
    protected void init() {
        super.init();
        int l = leftPos, t = topPos;
        // Tab buttons sit 72 px apart and are 70 px wide, leaving a 2 px gap.
        for (int i = 0; i < TABS.length; i++) {
            final int k = i;
            tabs[i] = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.tab." + TABS[i]),
                    b -> setTab(k)).bounds(l + 6 + i * 72, t + 20, 70, 16).build());
        }
        // Typed values are carried over when the screen is initialised again (e.g. on resize).
        String q = qty == null ? "10" : qty.getValue(), lim = limit == null ? "" : limit.getValue();
        String cq = cqty == null ? "64" : cqty.getValue();
        // Quantity box for stock orders; its value is read by number() for both the order and the
        // cost estimate.
        qty = addRenderableWidget(new EditBox(font, l + 300, t + 68, 52, 14, Component.translatable("commerce.exchange.qty")));
        qty.setValue(q);
        qty.setMaxLength(9);
        // An empty limit box means a market order, which order() sends as limit 0.
        limit = addRenderableWidget(new EditBox(font, l + 300, t + 86, 52, 14, Component.translatable("commerce.exchange.limit")));
        limit.setValue(lim);
        limit.setHint(Component.translatable("commerce.exchange.market_hint").withColor(0xFF6B7682));
        limit.setMaxLength(12);
        buy = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.buy_button").withColor(Ui.GREEN),
                b -> order(true)).bounds(l + 270, t + 104, 41, 18).build());
        sell = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.sell_button").withColor(Ui.RED),
                b -> order(false)).bounds(l + 313, t + 104, 41, 18).build());
        // Separate quantity box for commodities, so the stock and commodity amounts are kept apart
        // when switching tabs.
        cqty = addRenderableWidget(new EditBox(font, l + 300, t + 146, 52, 14, Component.translatable("commerce.exchange.qty")));
        cqty.setValue(cq);
        cqty.setMaxLength(5);
        csell = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.sell").withColor(Ui.GREEN),
                b -> commodity("csell", number(cqty))).bounds(l + 252, t + 164, 50, 16).build());
        // Sell-all sends Integer.MAX_VALUE as the quantity instead of reading cqty, so the amount
        // is left for the server to cap.
        csellAll = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.sell_all"),
                b -> commodity("csell", Integer.MAX_VALUE)).bounds(l + 304, t + 164, 50, 16).build());
        cbuy = addRenderableWidget(Button.builder(Component.translatable("commerce.exchange.buy").withColor(Ui.GOLD),
                b -> commodity("cbuy", number(cqty))).bounds(l + 252, t + 182, 102, 16).build());
        // Reapplies the current tab so widget visibility matches it after a rebuild.
        setTab(tab);
    }

    /**
     * Switching tab resets scrolling, disables only the button of the active tab, and shows just
     * the input widgets that tab draws labels for.
     */
    public void setTab(int tab) {
        this.tab = tab;
        scroll = 0;
        for (int i = 0; i < tabs.length; i++) tabs[i].active = i != tab;
        boolean stocks = tab == 0, commo = tab == 1;
        qty.visible = stocks;
        limit.visible = stocks;
        buy.visible = stocks;
        sell.visible = stocks;
        cqty.visible = commo;
        csell.visible = commo;
        csellAll.visible = commo;
        cbuy.visible = commo;
        // Re-sends the selection for the tab being entered, so the server can send the matching
        // detail data; the commodity check comes first, and the two never overlap because commo
        // and stocks are exclusive.
        if (commo && !selectedItem.isEmpty()) select(selectedItem);
        else if (stocks && !selected.isEmpty()) select(selected);
    }

    /**
     * Unparsable or empty text gives 0, which commodity() rejects and which makes the cost
     * estimate 0.
     */
    private long number(EditBox box) {
        try {
            return Long.parseLong(box.getValue().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The same select op serves both stock tickers and item ids; the key always travels in the
     * ticker field.
     */
    public void select(String key) {
        Dto.ExchangeAction a = new Dto.ExchangeAction();
        a.op = "select";
        a.ticker = key;
        Ui.send("exchange", a);
    }

    /**
     * Builds a buy or sell order for the ticker from current(), with the typed quantity and an
     * optional limit.
     */
    private void order(boolean buy) {
        Dto.ExchangeAction a = new Dto.ExchangeAction();
        a.op = buy ? "buy" : "sell";
        a.ticker = current();
        a.qty = number(qty);
        a.limit = limit.getValue().isBlank() ? 0 : Money.parse(limit.getValue());
        // A negative parsed limit is reported in the footer message for its 8-second display
        // window, and nothing is sent.
        if (a.limit < 0) {
            ClientState.message = Component.translatable("commerce.exchange.bad_limit");
            ClientState.messageOk = false;
            ClientState.messageTime = System.currentTimeMillis();
            return;
        }
        Ui.send("exchange", a);
    }

    private void commodity(String op, long n) {
        // No commodity is picked or the quantity is zero or negative: nothing is sent.
        if (selectedItem.isEmpty() || n <= 0) return;
        Dto.ExchangeAction a = new Dto.ExchangeAction();
        a.op = op;
        a.item = selectedItem;
        a.qty = n;
        Ui.send("exchange", a);
    }

    /**
     * Prefers the ticker the user clicked; otherwise falls back to whichever ticker the server's
     * detail block shows, or empty if there is none.
     */
    private String current() {
        Dto.Exchange d = ClientState.exchange;
        if (!selected.isEmpty()) return selected;
        return d != null && d.detail != null ? d.detail.t : "";
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape closes the screen even while a text box has focus.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        if (getFocused() instanceof EditBox box) {
            // A focused box keeps every key it can take, so typed letters do not reach the base
            // class key handling while editing.
            if (box.keyPressed(event) || box.canConsumeInput()) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Wheel up (positive scrollY) moves toward the top; the result never goes below 0. For
        // example, scroll 3 and one notch down gives 4.
        scroll = Math.max(0, scroll - (int) Math.signum(scrollY));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Dto.Exchange d = ClientState.exchange;
        // Converts to panel-relative coordinates so the hit boxes can use the same offsets as the
        // renderers.
        double mx = event.x() - leftPos, my = event.y() - topPos;
        if (d != null) {
            if (tab == 0 && Ui.inside(mx, my, 6, 52, 128, 208)) {
                // Quote rows are 12 px high from y 52; a click at my 77 with scroll 2 gives row
                // (25/12)+2 = 4. The 208 bottom edge equals 52 + 13 rows × 12.
                int row = (int) ((my - 52) / 12) + scroll;
                if (row >= 0 && row < d.quotes.size()) {
                    selected = d.quotes.get(row).t;
                    select(selected);
                    return true;
                }
            }
            if (tab == 1 && Ui.inside(mx, my, 6, 52, 244, 214)) {
                // Commodity rows are 18 px high, and 9 rows from 52 end at the 214 bottom edge.
                int row = (int) ((my - 52) / 18) + scroll;
                if (row >= 0 && row < d.commodities.size()) {
                    selectedItem = d.commodities.get(row).item;
                    select(selectedItem);
                    return true;
                }
            }
            if (tab == 2) {
                // Recomputes where the order list starts exactly as portfolio() does: one 12 px
                // line per holding (at least one for the empty notice), then 16 + 6 px of total
                // and heading.
                int y = 54 + Math.max(1, d.holdings.size()) * 12 + 22;
                for (int i = 0; i < d.orders.size(); i++) {
                    // Hit box is the ✕ column drawn at x 340, spanning 336 to 352.
                    if (Ui.inside(mx, my, W - 24, y + i * 12 - 1, W - 8, y + i * 12 + 10)) {
                        Dto.ExchangeAction cancel = new Dto.ExchangeAction();
                        cancel.op = "cancel";
                        cancel.id = d.orders.get(i).id;
                        Ui.send("exchange", cancel);
                        return true;
                    }
                }
                for (int i = 0; i < d.holdings.size(); i++) {
                    if (Ui.inside(mx, my, 6, 54 + i * 12, W - 6, 54 + (i + 1) * 12)) {
                        // Clicking a holding jumps to the stocks tab, and setTab then sends select
                        // for that ticker.
                        selected = d.holdings.get(i).t;
                        setTab(0);
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        super.extractBackground(g, mouseX, mouseY, a);
        int l = leftPos, t = topPos;
        Ui.frame(g, l, t, W, H);
        // Dark title strip across the top 17 px.
        g.fill(l, t, l + W, t + 17, 0xFF0C1A26);
        g.text(font, "◆ " + Ui.tr("commerce.exchange.title"), l + 6, t + 5, Ui.GOLD, false);
        Dto.Exchange d = ClientState.exchange;
        // Until the first snapshot arrives, only a connecting notice is drawn.
        if (d == null) {
            g.text(font, Ui.tr("commerce.ui.connecting"), l + 6, t + 50, Ui.MUTED, false);
            return;
        }
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.header",
                Money.format(d.balance), Money.format(d.portfolio)), l + W - 6, t + 6, Ui.TEXT);
        switch (tab) {
            case 0 -> stocks(g, d, l, t, mouseX, mouseY);
            case 1 -> commodities(g, d, l, t, mouseX, mouseY);
            case 2 -> portfolio(g, d, l, t);
            default -> news(g, d, l, t);
        }
        g.fill(l, t + H - 13, l + W, t + H, 0xFF0C1A26);
        // A status message shows for 8 seconds after messageTime and only if its text is
        // non-empty; otherwise the footer shows the first news row.
        boolean fresh = System.currentTimeMillis() - ClientState.messageTime < 8000
                && !ClientState.message.getString().isEmpty();
        if (fresh) g.text(font, ClientState.message, l + 6, t + H - 11, ClientState.messageOk ? Ui.GREEN : Ui.RED, false);
        else if (!d.news.isEmpty()) {
            Dto.NewsRow nw = d.news.get(0);
            g.text(font, "[" + nw.t + "] " + Tr.decode(nw.text).getString(), l + 6, t + H - 11, Ui.MUTED, false);
        }
    }

    private void stocks(GuiGraphicsExtractor g, Dto.Exchange d, int l, int t, int mx, int my) {
        // Quote list column: 122 px wide, 13 visible rows of 12 px from y 52.
        int left = l + 6, w = 122, top = t + 40;
        Ui.panel(g, left, top, left + w, t + 52 + 13 * 12 + 2, Ui.PANEL);
        Ui.small(g, font, Ui.tr("commerce.exchange.col.stock"), left + 3, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.last"), left + 86, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.chg"), left + 120, top + 3, Ui.MUTED);
        // Clamps scroll so the last page stays full; with 20 quotes the largest offset is 7, and
        // with 13 or fewer it is 0.
        scroll = Math.min(scroll, Math.max(0, d.quotes.size() - 13));
        String cur = d.detail == null ? "" : d.detail.t;
        for (int i = 0; i < 13 && i + scroll < d.quotes.size(); i++) {
            Dto.Quote q = d.quotes.get(i + scroll);
            int y = t + 52 + i * 12;
            // The row matching the server's detail ticker gets the selection shade, which takes
            // precedence over the hover shade.
            if (q.t.equals(cur)) g.fill(l + 7, y, l + 127, y + 12, 0xFF2B3A48);
            else if (Ui.inside(mx, my, l + 7, y, l + 127, y + 12)) g.fill(l + 7, y, l + 127, y + 12, 0xFF222D38);
            g.text(font, q.t, l + 9, y + 2, q.halted ? Ui.MUTED : Ui.TEXT, false);
            Ui.right(g, font, Money.plain(q.last), l + 92, y + 2, Ui.TEXT);
            Ui.smallRight(g, font, Ui.pct(q.chg), l + 126, y + 3, Ui.changeColor(q.chg));
        }
        Dto.Detail det = d.detail;
        if (det == null) return;
        // Detail panel.
        Ui.chart(g, font, det.hist, l + 132, t + 40, 130, 78);
        // Looks up the live quote for the detail ticker; it may be missing, so price, change and
        // volume are drawn only when found.
        Dto.Quote q = d.quotes.stream().filter(x -> x.t.equals(det.t)).findFirst().orElse(null);
        g.text(font, det.t, l + 135, t + 42, Ui.GOLD, false);
        if (q != null) Ui.small(g, font, Money.plain(q.last) + "  " + Ui.pct(q.chg),
                l + 135 + font.width(det.t) + 4, t + 43, Ui.changeColor(q.chg));
        Ui.small(g, font, det.n + " · " + Tr.sector(det.s).getString(), l + 132, t + 121, Ui.TEXT);
        Ui.small(g, font, Ui.tr("commerce.exchange.cap_div",
                compact(det.cap), String.format(Locale.ROOT, "%.2f", det.div))
                + (q == null ? "" : "  " + Ui.tr("commerce.exchange.vol", q.vol)), l + 132, t + 130, Ui.MUTED);
        // Book.
        Ui.panel(g, l + 132, t + 140, l + 262, t + H - 16, Ui.PANEL);
        Ui.small(g, font, Ui.tr("commerce.exchange.bid"), l + 135, t + 143, Ui.GREEN);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.ask"), l + 259, t + 143, Ui.RED);
        // Starts at 1 so the bar division below never divides by zero when every level is empty.
        long maxQ = 1;
        for (long[] lv : det.bids) maxQ = Math.max(maxQ, lv[1]);
        for (long[] lv : det.asks) maxQ = Math.max(maxQ, lv[1]);
        // Up to 7 levels per side, 8 px apart; bids grow left from x 196 and asks grow right from
        // x 198.
        for (int i = 0; i < 7; i++) {
            int y = t + 151 + i * 8;
            if (i < det.bids.size()) {
                long[] lv = det.bids.get(i);
                // Bar length is proportional to the deepest level shown: quantity 50 with maxQ 200
                // gives 60 × 50 / 200 = 15 px.
                int bar = (int) (60 * lv[1] / maxQ);
                g.fill(l + 196 - bar, y, l + 196, y + 7, 0x3322C55E);
                Ui.small(g, font, Money.plain(lv[0]), l + 135, y + 1, Ui.GREEN);
                Ui.smallRight(g, font, Long.toString(lv[1]), l + 195, y + 1, Ui.MUTED);
            }
            if (i < det.asks.size()) {
                long[] lv = det.asks.get(i);
                int bar = (int) (60 * lv[1] / maxQ);
                g.fill(l + 198, y, l + 198 + bar, y + 7, 0x33EF4444);
                Ui.small(g, font, Long.toString(lv[1]), l + 200, y + 1, Ui.MUTED);
                Ui.smallRight(g, font, Money.plain(lv[0]), l + 259, y + 1, Ui.RED);
            }
        }
        // Order ticket.
        Ui.panel(g, l + 266, t + 40, l + 356, t + 124, Ui.PANEL2);
        Ui.small(g, font, Ui.tr("commerce.exchange.order_head", det.t), l + 270, t + 43, Ui.GOLD);
        Ui.small(g, font, det.own > 0 ? Ui.tr("commerce.exchange.own_avg", det.own, Money.plain(det.avg))
                : Ui.tr("commerce.exchange.own", det.own), l + 270, t + 53, Ui.TEXT);
        g.text(font, Ui.tr("commerce.exchange.qty"), l + 270, t + 71, Ui.MUTED, false);
        g.text(font, Ui.tr("commerce.exchange.limit"), l + 270, t + 89, Ui.MUTED, false);
        long n = number(qty);
        // The estimate uses the typed limit (floored at 0), or the last quote price when the box
        // is blank, or 0 with no quote. For example, qty 10 at a price of 1250 passes 12500 to
        // Money.format.
        long px = limit.getValue().isBlank() ? (q == null ? 0 : q.last) : Math.max(0, Money.parse(limit.getValue()));
        Ui.small(g, font, "≈ " + Money.format(n * px), l + 270, t + 126, Ui.MUTED);
        // Recent trades.
        Ui.panel(g, l + 266, t + 136, l + 356, t + H - 16, Ui.PANEL);
        Ui.small(g, font, Ui.tr("commerce.exchange.trades"), l + 270, t + 139, Ui.MUTED);
        // Shows at most 8 trades; index 1 is the price, index 2 the quantity, index 3 equal to 1
        // picks green, and index 0 is divided by 20 and drawn with an "s" suffix.
        for (int i = 0; i < Math.min(8, det.trades.size()); i++) {
            long[] tr = det.trades.get(i);
            int y = t + 147 + i * 8;
            Ui.small(g, font, Money.plain(tr[1]), l + 270, y, tr[3] == 1 ? Ui.GREEN : Ui.RED);
            Ui.smallRight(g, font, Long.toString(tr[2]), l + 330, y, Ui.TEXT);
            Ui.smallRight(g, font, tr[0] / 20 + "s", l + 354, y, Ui.MUTED);
        }
    }

    /**
     * Shortens a cent amount with B/M/k suffixes: 1,234,567,890 cents is 12,345,678.9, shown as
     * "12.3M"; below 1000 it is rounded with no decimals.
     */
    static String compact(long cents) {
        double v = cents / 100.0;
        if (v >= 1e9) return String.format(Locale.ROOT, "%.1fB", v / 1e9);
        if (v >= 1e6) return String.format(Locale.ROOT, "%.1fM", v / 1e6);
        if (v >= 1e3) return String.format(Locale.ROOT, "%.1fk", v / 1e3);
        return String.format(Locale.ROOT, "%.0f", v);
    }

    /**
     * An id that fails to parse gives AIR rather than a registry lookup.
     */
    static Item item(String id) {
        Identifier key = Identifier.tryParse(id);
        return key == null ? Items.AIR : BuiltInRegistries.ITEM.getValue(key);
    }

    private void commodities(GuiGraphicsExtractor g, Dto.Exchange d, int l, int t, int mx, int my) {
        int left = l + 6, w = 240, top = t + 40;
        Ui.panel(g, left, top, left + w, t + 52 + 9 * 18 + 2, Ui.PANEL);
        Ui.small(g, font, Ui.tr("commerce.exchange.col.good"), left + 3, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.we_pay"), left + 144, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.we_ask"), left + 184, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.chg"), left + 212, top + 3, Ui.MUTED);
        Ui.smallRight(g, font, Ui.tr("commerce.exchange.col.you"), left + 237, top + 3, Ui.MUTED);
        // Same full-page clamp as the quote list, with 9 rows.
        scroll = Math.min(scroll, Math.max(0, d.commodities.size() - 9));
        Dto.Commo sel = null;
        // Finds the selected commodity across the whole list, not just the visible rows, so the
        // detail panel stays filled when it is scrolled out of view.
        for (Dto.Commo c : d.commodities) if (c.item.equals(selectedItem)) sel = c;
        for (int i = 0; i < 9 && i + scroll < d.commodities.size(); i++) {
            Dto.Commo c = d.commodities.get(i + scroll);
            int y = t + 52 + i * 18;
            if (c == sel) g.fill(l + 7, y, l + 245, y + 18, 0xFF2B3A48);
            else if (Ui.inside(mx, my, l + 7, y, l + 245, y + 18)) g.fill(l + 7, y, l + 245, y + 18, 0xFF222D38);
            ItemStack stack = new ItemStack(item(c.item));
            g.item(stack, l + 9, y + 1);
            String name = stack.getHoverName().getString();
            // Names over 16 characters are cut to 15 plus an ellipsis, keeping the text width
            // within the 16-character limit.
            Ui.small(g, font, name.length() > 16 ? name.substring(0, 15) + "…" : name, l + 28, y + 6, Ui.TEXT);
            Ui.smallRight(g, font, Money.plain(c.bid), l + 150, y + 6, Ui.GREEN);
            Ui.smallRight(g, font, Money.plain(c.ask), l + 190, y + 6, Ui.GOLD);
            Ui.smallRight(g, font, Ui.pct(c.chg), l + 218, y + 6, Ui.changeColor(c.chg));
            Ui.smallRight(g, font, Integer.toString(c.have), l + 243, y + 6, c.have > 0 ? Ui.TEXT : Ui.MUTED);
        }
        // Hint line just below the 9th row (52 + 9 × 18) when more rows exist.
        if (d.commodities.size() > 9)
            Ui.small(g, font, Ui.tr("commerce.exchange.scroll_more"), l + 9, t + 52 + 162 + 4, Ui.MUTED);
        // Detail.
        Ui.panel(g, l + 250, t + 40, l + 356, t + H - 16, Ui.PANEL2);
        // With nothing selected only a prompt is drawn, so the quantity label is hidden too.
        if (sel == null) {
            g.textWithWordWrap(font, Component.translatable("commerce.exchange.pick_good"), l + 254, t + 46, 98, Ui.MUTED, false);
            return;
        }
        ItemStack stack = new ItemStack(item(sel.item));
        g.item(stack, l + 254, t + 44);
        Ui.small(g, font, stack.getHoverName().getString(), l + 273, t + 46, Ui.GOLD);
        Ui.small(g, font, Ui.tr("commerce.exchange.lot_vol", sel.lot, sel.vol), l + 273, t + 54, Ui.MUTED);
        Ui.chart(g, font, sel.hist, l + 253, t + 64, 100, 58);
        Ui.small(g, font, Ui.tr("commerce.exchange.you_have", sel.have), l + 254, t + 126, Ui.TEXT);
        Ui.small(g, font, Ui.tr("commerce.exchange.mid", Money.plain(sel.mid)), l + 254, t + 135, Ui.MUTED);
        g.text(font, Ui.tr("commerce.exchange.qty"), l + 254, t + 149, Ui.MUTED, false);
    }

    private void portfolio(GuiGraphicsExtractor g, Dto.Exchange d, int l, int t) {
        int top = t + 40;
        Ui.panel(g, l + 6, top, l + 356, t + H - 16, Ui.PANEL);
        // Column x offsets, matched by index to the heading keys below.
        int[] cols = {10, 60, 130, 180, 240, 300};
        String[] heads = {"stock", "shares", "avg", "last", "value", "pl"};
        for (int i = 0; i < cols.length; i++)
            Ui.small(g, font, Ui.tr("commerce.exchange.col." + heads[i]), l + cols[i], top + 4, Ui.MUTED);
        int y = t + 54;
        long total = 0, pnl = 0;
        // The empty notice takes one row, which is why mouseClicked counts at least one holding
        // line.
        if (d.holdings.isEmpty()) { g.text(font, Ui.tr("commerce.exchange.no_shares"), l + 10, y + 2, Ui.MUTED, false); y += 12; }
        for (Dto.Holding h : d.holdings) {
            // Value and profit use whole-share products; for example 10 shares with last 1200 and
            // average 1000 give value 12000 and gain 2000.
            long value = h.shares * h.last, gain = value - h.shares * h.avg;
            total += value;
            pnl += gain;
            g.text(font, h.t, l + cols[0], y + 2, Ui.TEXT, false);
            // An asterisk marks a holding with reserved shares.
            g.text(font, h.shares + (h.reserved > 0 ? "*" : ""), l + cols[1], y + 2, Ui.TEXT, false);
            g.text(font, Money.plain(h.avg), l + cols[2], y + 2, Ui.MUTED, false);
            g.text(font, Money.plain(h.last), l + cols[3], y + 2, Ui.TEXT, false);
            g.text(font, Money.plain(value), l + cols[4], y + 2, Ui.TEXT, false);
            g.text(font, (gain >= 0 ? "+" : "") + Money.plain(gain), l + cols[5], y + 2,
                    gain >= 0 ? Ui.GREEN : Ui.RED, false);
            y += 12;
        }
        g.horizontalLine(l + 8, l + 354, y + 1, Ui.LINE);
        Ui.small(g, font, Ui.tr("commerce.exchange.portfolio_total",
                Money.format(total), Money.signed(pnl), d.feePercent), l + 10, y + 4, Ui.MUTED);
        y += 16;
        Ui.small(g, font, Ui.tr("commerce.exchange.open_orders"), l + 10, y - 2, Ui.GOLD);
        y += 6;
        if (d.orders.isEmpty()) Ui.small(g, font, Ui.tr("commerce.exchange.none"), l + 10, y + 2, Ui.MUTED);
        for (Dto.OrderRow o : d.orders) {
            g.text(font, "#" + o.id, l + 10, y + 2, Ui.MUTED, false);
            g.text(font, Ui.tr(o.buy ? "commerce.exchange.side_buy" : "commerce.exchange.side_sell"),
                    l + 50, y + 2, o.buy ? Ui.GREEN : Ui.RED, false);
            // Filled amount is qty minus rem; 40 remaining of 100 reads "60/100".
            g.text(font, (o.qty - o.rem) + "/" + o.qty + " " + o.t + " @ " + Money.plain(o.limit),
                    l + 82, y + 2, Ui.TEXT, false);
            g.text(font, "✕", l + 340, y + 2, Ui.RED, false);
            y += 12;
        }
    }

    private void news(GuiGraphicsExtractor g, Dto.Exchange d, int l, int t) {
        Ui.panel(g, l + 6, t + 40, l + 356, t + H - 16, Ui.PANEL);
        int y = t + 45;
        if (d.news.isEmpty()) g.text(font, Ui.tr("commerce.exchange.no_news"), l + 10, y, Ui.MUTED, false);
        for (Dto.NewsRow n : d.news) {
            // Stops before rows would run into the footer, so later news items are not drawn.
            if (y > t + H - 30) break;
            // age / 1200 gives the count shown with the minutes label; anything under 1 shows the
            // "now" label.
            long min = n.age / 1200;
            Ui.small(g, font, min < 1 ? Ui.tr("commerce.exchange.now")
                    : Ui.tr("commerce.exchange.minutes", min), l + 10, y + 1, Ui.MUTED);
            g.text(font, n.t, l + 40, y, Ui.GOLD, false);
            // Wraps each headline at 250 px; the row then advances 9 px per line plus 5 px of
            // spacing.
            List<FormattedCharSequence> lines = font.split(Tr.decode(n.text), 250);
            for (int i = 0; i < lines.size(); i++)
                g.text(font, lines.get(i), l + 72, y + i * 9, Ui.TEXT, false);
            // The percent tag is drawn only when the item carries a non-zero move.
            if (n.pct != 0) Ui.right(g, font, Ui.pct(n.pct), l + W - 8, y, Ui.changeColor(n.pct));
            y += Math.max(1, lines.size()) * 9 + 5;
        }
    }

    /**
     * Empty override: nothing is drawn in this pass, and the title is drawn in extractBackground
     * instead.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
    }
}
