/*
 * Holds a commodity's quote state and derives a clamped bid, ask and day change percent from the
 * current price.
 */
package net.beltarel.commerce.exchange;

import java.util.ArrayList;
import java.util.List;

/**
 * A traded commodity with a quoted price and a spread-based bid/ask.
 */
public class Commodity {
    public String item;
    public int lot;
    public double price;
    public double base;
    public double prevClose;
    public long dayVolume;
    public List<Long> history = new ArrayList<>();

    /**
     * Each side takes half the spread: price 100 with spread 2 gives bid floor(99.0)=99 and ask
     * ceil(101.0)=101, both held to at least 1.
     */
    public long bid(double spreadPercent) { return Math.max(1, (long) Math.floor(price * (1 - spreadPercent / 200.0))); }
    public long ask(double spreadPercent) { return Math.max(1, (long) Math.ceil(price * (1 + spreadPercent / 200.0))); }
    public double changePercent() { return prevClose <= 0 ? 0 : (price - prevClose) * 100.0 / prevClose; }
}
