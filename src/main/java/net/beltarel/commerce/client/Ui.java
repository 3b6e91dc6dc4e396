package net.beltarel.commerce.client;

import java.util.List;
import java.util.Locale;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.network.Dto;
import net.beltarel.commerce.network.Payloads;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.language.I18n;

/** Shared look for Commerce's screens: one palette, one frame, small helpers. */
public final class Ui {
    /**
     * All colors are ARGB with the alpha byte first.
     */
    public static final int BG = 0xF0101418;
    public static final int PANEL = 0xFF1A2128;
    public static final int PANEL2 = 0xFF222B33;
    public static final int LINE = 0xFF34414D;
    public static final int TEXT = 0xFFE4E8EC;
    public static final int MUTED = 0xFF8D99A6;
    public static final int GOLD = 0xFFFFC34D;
    public static final int GREEN = 0xFF4CD787;
    public static final int RED = 0xFFFF5A5A;
    public static final int BLUE = 0xFF5EB6FF;

    private Ui() {}

    /** Translation {@code key} formatted with {@code args}, resolved on the client. */
    public static String tr(String key, Object... args) {
        return I18n.get(key, args);
    }

    /** Serializes {@code action} and sends it to the server's action handler. */
    public static void send(String kind, Object action) {
        ClientPlayNetworking.send(
            new Payloads.Action(kind, Dto.GSON.toJson(action)));
    }

    /** A panel: fill plus 1px outline. */
    public static void panel(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int fill) {
        g.fill(x0, y0, x1, y1, fill);
        // Outline size is taken from the corners, so it traces the edge of the fill.
        g.outline(x0, y0, x1 - x0, y1 - y0, LINE);
    }

    /** The common backdrop frame around a menu body. */
    public static void frame(GuiGraphicsExtractor g, int x0, int y0, int w, int h) {
        // A 2 px dark border, then the body, then a 1 px outline just outside the body.
        g.fill(x0 - 2, y0 - 2, x0 + w + 2, y0 + h + 2, 0xFF05070A);
        g.fill(x0, y0, x0 + w, y0 + h, BG);
        g.outline(x0 - 1, y0 - 1, w + 2, h + 2, 0xFF3A4652);
    }

    /** Green/red/muted color for a percentage change. */
    public static int changeColor(double pct) {
        // Changes within ±0.005 count as flat, matching values that pct prints as 0.00%.
        return pct > 0.005 ? GREEN : pct < -0.005 ? RED : MUTED;
    }

    /** Signed percentage like +12.34%. */
    public static String pct(double pct) {
        // Always signed, with a dot decimal whatever the locale.
        return String.format(Locale.ROOT, "%+.2f%%", pct);
    }

    /** Draws text at 0.75 scale (column-dense screens). */
    public static void small(GuiGraphicsExtractor g, Font font, String s, int x, int y, int color) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(0.75f, 0.75f);
        g.text(font, s, 0, 0, color, false);
        g.pose().popMatrix();
    }

    /** Right-aligns text ending at xRight. */
    public static void right(GuiGraphicsExtractor g, Font font, String s, int xRight, int y, int color) {
        g.text(font, s, xRight - font.width(s), y, color, false);
    }

    /** Right-aligns small (0.75 scale) text ending at xRight. */
    public static void smallRight(GuiGraphicsExtractor g, Font font, String s, int xRight, int y, int color) {
        // Width is scaled to match the 0.75 text. For example, 40 px of text ends 30 px left of
        // xRight.
        small(g, font, s, xRight - Math.round(font.width(s) * 0.75f), y, color);
    }

    /** Mini chart of one series: gridlines, filled area and line, high/low labels. */
    public static void chart(GuiGraphicsExtractor g, Font font, List<Long> data,
                             int x0, int y0, int w, int h) {
        panel(g, x0, y0, x0 + w, y0 + h, 0xFF0B0F13);
        for (int i = 1; i < 4; i++) g.horizontalLine(x0 + 1, x0 + w - 2, y0 + h * i / 4, 0xFF18212A);
        // Fewer than two points cannot form a line, and n - 1 would be zero below.
        if (data == null || data.size() < 2) {
            small(g, font, tr("commerce.ui.no_data"), x0 + 4, y0 + 4, MUTED);
            return;
        }
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        for (long v : data) { min = Math.min(min, v); max = Math.max(max, v); }
        // A flat series is widened by one on each side so the range is nonzero. The line then sits
        // mid-height, and the labels show max + 1 and min - 1.
        if (max == min) { max++; min--; }
        int n = data.size();
        // Top 9 px are reserved for the high label.
        int top = y0 + 9, bottom = y0 + h - 3;
        int lastX = -1, lastY = -1;
        // Color follows last versus first. A tie counts as up.
        boolean up = data.get(n - 1) >= data.get(0);
        int color = up ? GREEN : RED;
        int area = up ? 0x3322C55E : 0x33EF4444;
        for (int i = 0; i < n; i++) {
            // For example, w = 100, n = 5, i = 2 gives 2 + round(47.5) = 50.
            int x = x0 + 2 + (int) Math.round((double) (w - 5) * i / (n - 1));
            // Higher values give smaller y, so they are drawn higher.
            int y = bottom - (int) Math.round((double) (bottom - top) * (data.get(i) - min) / (max - min));
            if (lastX >= 0) {
                // connect samples by filling every pixel column from the previous point: a straight
                // segment at any width, including exactly vertical swings
                if (x == lastX) g.fill(x, Math.min(lastY, y), x + 1, Math.max(lastY, y) + 1, color);
                int prev = lastY;
                for (int xx = lastX + 1; xx <= x; xx++) {
                    // Integer interpolation; the division truncates toward zero.
                    int yy = lastY + (y - lastY) * (xx - lastX) / (x - lastX);
                    g.fill(xx, yy, xx + 1, bottom, area);
                    // Joining each column to the previous one's y leaves no gaps on steep slopes.
                    g.fill(xx, Math.min(prev, yy), xx + 1, Math.max(prev, yy) + 1, color);
                    prev = yy;
                }
            }
            lastX = x;
            lastY = y;
        }
        smallRight(g, font, Money.plain(max), x0 + w - 2, y0 + 2, MUTED);
        smallRight(g, font, Money.plain(min), x0 + w - 2, y0 + h - 9, MUTED);
    }

    /** True when (mx,my) is inside the rectangle. */
    public static boolean inside(double mx, double my, int x0, int y0, int x1, int y1) {
        // Half-open bounds: x1 and y1 themselves lie outside.
        return mx >= x0 && mx < x1 && my >= y0 && my < y1;
    }
}
