// Stand-in for Brigadier's ImmutableStringReader (the real library is not served here): only what this project calls.
package com.mojang.brigadier;

public interface ImmutableStringReader {
	String getString();

	int getCursor();

	String getRemaining();

	int getRemainingLength();

	boolean canRead(int length);

	boolean canRead();

	char peek();
}
