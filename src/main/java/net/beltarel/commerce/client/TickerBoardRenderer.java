/*
 * Turns the client's latest ticker snapshot into colored text pieces and draws them as one band
 * that scrolls across a row of boards. extractRenderState records each board's facing and its
 * integer position along the row. submit gives each board a 28-pixel window of the band at that
 * offset, so neighbouring boards show consecutive slices. The scroll offset comes from game time,
 * which keeps every board in the row in step.
 */
package net.beltarel.commerce.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.block.entity.TickerBoardBlockEntity;
import net.beltarel.commerce.network.Dto;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Renders the scrolling exchange ticker onto board faces using font glyph quads. */
public class TickerBoardRenderer implements BlockEntityRenderer<TickerBoardBlockEntity, TickerBoardRenderer.State> {
    public static class State extends BlockEntityRenderState {
        Direction facing = Direction.NORTH;
        int along;
    }

    /** Width of one board in text pixels. */
    private static final float PX = 28f;
    /**
     * One board, one block wide, spans PX text pixels.
     */
    private static final float SCALE = 1 / PX;
    /** Scroll speed in text pixels per second. */
    private static final float SPEED = 30f;

    private final Font font;

    public TickerBoardRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.font();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TickerBoardBlockEntity be, State state, float partialTicks, Vec3 cameraPosition,
        ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPosition, breakProgress);
        state.facing = be.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        Direction right = state.facing.getCounterClockWise();
        // position of this board along the row (stable, so scrolling is continuous)
        state.along = be.getBlockPos().getX() * right.getStepX() + be.getBlockPos().getZ() * right.getStepZ();
    }

    /** One colored run of text in the band. */
    record Piece(String text, int color) {}

    /**
     * With no snapshot or no quotes, returns a single placeholder piece. Otherwise each quote
     * gives symbol, last price, and an arrow with the percent change (zero counts as up, shown
     * green), followed by the first news headline in blue.
     */
    static List<Piece> band() {
        List<Piece> out = new ArrayList<>();
        Dto.Ticker t = ClientState.ticker;
        if (t == null || t.quotes.isEmpty()) {
            out.add(new Piece(Ui.tr("commerce.exchange.title") + " · " + Ui.tr("commerce.ticker.waiting") + " ·", Ui.GOLD));
            return out;
        }
        for (Dto.Quote q : t.quotes) {
            out.add(new Piece(q.t + " ", Ui.GOLD));
            out.add(new Piece(Money.plain(q.last) + " ", 0xFFE8E8E8));
            out.add(new Piece((q.chg >= 0 ? "▲" : "▼")
                    + String.format(Locale.ROOT, "%.2f%%", Math.abs(q.chg)) + "   ",
                    q.chg >= 0 ? Ui.GREEN : Ui.RED));
        }
        if (!t.news.isEmpty())
            out.add(new Piece("+++ " + Tr.decode(t.news.get(0).text).getString() + " +++   ", Ui.BLUE));
        return out;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        List<Piece> band = band();
        // Width of one copy of the band in text pixels; if it is zero, nothing is drawn, which
        // also keeps the modulo below from dividing by zero.
        int total = 0;
        for (Piece p : band) total += font.width(p.text());
        if (total <= 0) return;

        // Game ticks × 50 converts to milliseconds at 20 ticks per second; the wall clock is used
        // only when no level is loaded.
        long ms = Minecraft.getInstance().level == null ? System.currentTimeMillis()
                : Minecraft.getInstance().level.getGameTime() * 50;
        // E.g. ms = 10000 moves 300 pixels; with total = 250, scroll = 50.
        float scroll = (ms / 1000f * SPEED) % total;

        // view corridor along the row so adjacent boards are continuous, not duplicated
        float start = state.along * PX;
        float end = start + PX;

        pose.pushPose();
        // map the text plane onto the board face
        pose.translate(0.5, 0.5, 0.5);
        pose.rotate(Axis.YP.rotationDegrees(-state.facing.toYRot()));
        // sit just proud of the face toward -Z in this rotated frame
        pose.translate(-0.5f, 0.15f, -0.3085f);
        // The negative Y scale keeps glyphs upright, since font coordinates grow downward.
        pose.scale(SCALE, -SCALE, SCALE);

        // The first copy that can reach the window; start may be negative or far from zero.
        int rep = (int) Math.floor(start / total) - 1;
        for (; rep <= (int) (end / total) + 1; rep++) {
            float x = rep * total - scroll;
            for (Piece p : band) {
                for (int i = 0; i < p.text().length(); i++) {
                    String ch = p.text().substring(i, i + 1);
                    float w = font.width(ch);
                    float mid = x + w / 2f;
                    // A glyph is drawn only when its centre lies in the window, so a glyph
                    // straddling two boards appears on exactly one; x - start places it relative
                    // to the board's left edge.
                    if (mid >= start && mid < end) {
                        collector.submitText(pose, x - start, 0, FormattedCharSequence.forward(ch, Style.EMPTY),
                            false, Font.DisplayMode.POLYGON_OFFSET,
                            15728880, p.color(), 0, 0);
                    }
                    x += w;
                }
            }
        }
        pose.popPose();
    }

    public boolean shouldRenderOffScreen() {
        return false;
    }
}
