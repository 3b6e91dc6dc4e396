// Stand-in for Brigadier's Suggestion (the real library is not served here): only what this project calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion {
	private final StringRange range;
	private final String text;

	public Suggestion(StringRange range, String text) {
		this.range = range;
		this.text = text;
	}

	public StringRange getRange() {
		return range;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only range and text. Brigadier's Suggestion also compares its tooltip, which
		// this stub lacks.
		return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text);
	}

	@Override
	public int hashCode() {
		return 31 * range.hashCode() + text.hashCode();
	}

	@Override
	public String toString() {
		return "Suggestion{range=" + range + ", text='" + text + "'}";
	}
}
