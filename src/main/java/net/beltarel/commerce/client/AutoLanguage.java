package net.beltarel.commerce.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

/**
 * On first launch, switch the game language to German once if the system locale is German and
 * the game is still set to English.
 *
 * <p>Applied exactly once per game directory (see the {@code config/auto-language.done} marker), so
 * it never fights a player who later chooses their own language.
 */
public final class AutoLanguage {
    private static final String GERMAN = "de_de";
    private static boolean done;

    private AutoLanguage() {}

    public static void apply() {
        // Set before any check, so this runs at most once per process even if it fails.
        if (done) return;
        done = true;

        Path dir = FabricLoader.getInstance().getGameDir();
        Path marker = dir.resolve("config").resolve("auto-language.done");
        if (Files.exists(marker)) {
            return; // already applied once — never touch again
        }

        try {
            // Only the language part of the JVM default locale is compared, so every
            // German-language country matches.
            if ("de".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                switchToGerman(dir);
            }
            // Either we switched, or we decided the English default is fine — either way this is a
            // one-shot decision, so record that it happened.
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, "Game language was set from the system language ("
                    + Locale.getDefault() + ") once. Delete this file to do it again.\n",
                    StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            // never let a cosmetic preference break startup
        }
    }

    private static void switchToGerman(Path gameDir) throws IOException {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.options != null) {
            // Options already exist: set the code now and apply it once the client has started.
            if (!"en_us".equals(mc.options.languageCode)) {
                return; // another language is already chosen — leave it alone
            }
            mc.options.languageCode = GERMAN;
            // Selecting, saving and reloading resources must wait until the client has started and
            // its language manager exists.
            ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
                client.getLanguageManager().setSelected(GERMAN);
                client.options.save();
                client.reloadResourcePacks();
            });
            return;
        }

        // Normal startup: Minecraft hasn't instantiated Options yet, so edit options.txt directly.
        Path options = gameDir.resolve("options.txt");
        if (!Files.exists(options)) {
            // Fresh install: write a minimal options file.
            Files.writeString(options,
                    "version:" + SharedConstants.getCurrentVersion().dataVersion().version()
                            + "\nlang:" + GERMAN + "\n",
                    StandardCharsets.UTF_8);
            return;
        }
        List<String> lines = new ArrayList<>(Files.readAllLines(options, StandardCharsets.UTF_8));
        boolean found = false;
        // Every "lang:" line is checked, and any non-English one aborts. Changes are written only
        // after the loop, so an abort leaves the file as it was.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("lang:")) {
                found = true;
                if (!lines.get(i).equals("lang:en_us")) {
                    return; // player has their own language — leave their choice alone
                }
                lines.set(i, "lang:" + GERMAN);
            }
        }
        if (!found) {
            // Without a "lang:" line, one is appended.
            lines.add("lang:" + GERMAN);
        }
        Files.write(options, lines, StandardCharsets.UTF_8);
    }
}
