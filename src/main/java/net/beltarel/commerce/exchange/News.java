package net.beltarel.commerce.exchange;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.beltarel.commerce.Tr;

/** A published headline that moves a ticker. */
public class News {
    public long time;
    public String ticker;
    public String text;         // a generated headline
    public double percent;      // the move it caused (+ up, - down)

    public News() {}
    public News(long time, String ticker, String text, double percent) {
        this.time = time; this.ticker = ticker; this.text = text; this.percent = percent;
    }

    /**
     * Headlines tied to the company's sector, so news reads as about THIS company rather than generic market
     * chatter. One time in three we try a sector-specific line; otherwise (or when the sector has none for this
     * tone) we fall back to the generic pools. Every resource key resolves through Tr.key.
     *
     * {sector, "+"/"-"} pairs that have a sector-specific headline resource.
     */
    private static final List<String[]> SECTOR = List.of(
            new String[]{"Energy","+"}, new String[]{"Energy","-"},
            new String[]{"Defense","+"}, new String[]{"Defense","-"},
            new String[]{"Mining","+"}, new String[]{"Mining","-"},
            new String[]{"Food","+"}, new String[]{"Food","-"},
            new String[]{"Media","+"}, new String[]{"Media","-"},
            new String[]{"Utilities","+"}, new String[]{"Utilities","-"},
            new String[]{"Services","+"},
            new String[]{"Finance","+"}, new String[]{"Finance","-"},
            new String[]{"Technology","+"},
            new String[]{"City","+"}, new String[]{"City","-"});
    /**
     * Generic pools hold keys 0 to 9 per tone, so "commerce.news.good.0" through ".good.9" and the
     * matching ".bad" keys must all exist.
     */
    private static final int GENERIC = 10;

    public static String headline(Random random, String name, String sector, boolean good) {
        // One call in three tries a sector line first.
        if (random.nextInt(3) == 0) {
            // only ever offer a sector line that actually exists for this tone
            List<String[]> fit = SECTOR.stream()
                    .filter(s -> s[0].equalsIgnoreCase(sector) && s[1].equals(good ? "+" : "-")).toList();
            // A null or unknown sector matches nothing and falls through to the generic pool, as
            // does bad news for Services and Technology, which have only a "+" entry.
            if (!fit.isEmpty()) {
                String[] pick = fit.get(random.nextInt(fit.size()));
                // Locale.ROOT keeps the key spelling the same under any default locale, e.g.
                // Energy good gives "commerce.news.energy.good".
                return Tr.key("commerce.news." + pick[0].toLowerCase(Locale.ROOT)
                        + (good ? ".good" : ".bad"), name);
            }
        }
        // For example, "commerce.news.bad.7".
        return Tr.key("commerce.news." + (good ? "good." : "bad.") + random.nextInt(GENERIC), name);
    }
}
