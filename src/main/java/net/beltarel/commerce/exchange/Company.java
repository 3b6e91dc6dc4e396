/*
 * Holds a listed company's quote, volume and history state, and lazily creates its order book and
 * trade queue, which are transient runtime state.
 */
package net.beltarel.commerce.exchange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** A listed company. */
public class Company {
    public static final int HISTORY = 240;
    public static final int DAILY = 90;

    public String ticker;
    public String name;
    public String sector;
    public long shares;
    public double value;
    public long listedAt;

    public String account = "";

    public boolean external;

    public long last;
    public long dayOpen;
    public long prevClose;
    public long dayHigh;
    public long dayLow;
    public long dayVolume;
    public double volatility;

    public List<Long> history = new ArrayList<>();
    public List<Long> daily = new ArrayList<>();
    public double dividendPercentPerDay;
    public boolean halted;

    // Runtime-only state, created on first use.
    transient OrderBook book;
    transient ArrayDeque<Trade> trades;

    /**
     * Creates the book on the first call and returns that same instance on later calls.
     */
    public OrderBook book() {
        if (book == null) { book = new OrderBook(); }
        return book;
    }

    public ArrayDeque<Trade> trades() {
        if (trades == null) { trades = new ArrayDeque<>(); }
        return trades;
    }

    public double changePercent() {
        // Uses the previous close, falling back to the day open: last 105 against 100 gives 5.0,
        // and no positive reference gives 0.
        long ref = prevClose > 0 ? prevClose : dayOpen;
        return ref <= 0 ? 0.0 : (last - ref) * 100.0 / ref;
    }

    public long marketCap() {
        return last * shares;
    }

    /**
     * Appends v, then drops from the front until at most max remain, keeping the newest samples in
     * arrival order.
     */
    void sample(int max, List<Long> list, long v) {
        list.add(v);
        while (list.size() > max) { list.remove(0); }
    }

    public record Trade(long time, long price, long qty, boolean buyerAggressor) {}
}
