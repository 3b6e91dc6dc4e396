// Stand-in for Minecraft's Screen (the game is not served here): widgets, focus, and the click, key and
// text routing the game does.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class Screen implements GuiEventListener {
	protected final Component title;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private @Nullable GuiEventListener focused;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		// Every call clears widgets and focus and runs init again, while the game's screen runs
		// init only the first time and repositions its widgets afterwards.
		widgets.clear();
		focused = null;
		init();
	}

	protected void init() {}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public List<AbstractWidget> widgets() { return widgets; }

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractBackground(graphics, mouseX, mouseY, partialTick);
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

	public @Nullable GuiEventListener getFocused() { return focused; }

	public void setFocused(@Nullable GuiEventListener listener) {
		if (focused != null) focused.setFocused(false);
		focused = listener;
		if (listener != null) listener.setFocused(true);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (AbstractWidget w : List.copyOf(widgets)) {
			if (w.mouseClicked(event, doubleClick)) {
				setFocused(w);
				return true;
			}
		}
		setFocused(null);
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Escape always closes here, while the game's screen asks shouldCloseOnEsc first and also
		// moves focus on Tab and the arrow keys.
		if (event.isEscape()) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) { return focused != null && focused.charTyped(event); }

	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

	public void onClose() { minecraft.setScreen(null); }

	public void removed() {}
}
