// Stand-in for Minecraft's LanguageManager (the game is not served here): the selected language.
package net.minecraft.client.resources.language;

public class LanguageManager {
	private String selected;

	public LanguageManager(String selected) { this.selected = selected; }

	public String getSelected() { return selected; }

	public void setSelected(String code) { selected = code; }
}
