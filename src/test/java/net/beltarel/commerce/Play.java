/*
 * Starts one GameConsole in a test folder and drives it by script. The constructor makes its
 * IOException unchecked, so callers need no throws clause. run feeds one line at a time and
 * returns what was printed, and stop ends the game.
 */
package net.beltarel.commerce;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import console.GameConsole;

/**
 * Plays the game as the console start does: the mod launched once per test process, a world in the
 * given folder, actions one a line, and what the game printed handed back.
 */
public final class Play {
	public final GameConsole console;

	public Play(Path dir) {
		try {
			console = new GameConsole(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the lines and returns everything printed meanwhile. */
	public String run(String script) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is swapped for the whole script and restored in finally, so a failing line still
		// leaves System.out as it was. The capture is then echoed to the real stream so the test
		// log shows it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			for (String line : script.split("\n")) console.exec(line);
		} finally {
			System.setOut(old);
		}
		String s = out.toString(StandardCharsets.UTF_8);
		old.print(s);
		return s;
	}

	public void stop() {
		console.stop();
	}
}
