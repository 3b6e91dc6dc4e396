// Stand-in for Brigadier's Message (the real library is not served here): only what this project calls.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
