package net.beltarel.commerce.exchange;

/** One account's holding of one ticker. */
public class Position {
    public long shares;     // total owned
    public long reserved;   // held by open sell orders
    public long cost;       // cents paid, for average-price / P&L display

    /**
     * Shares not tied up by open sell orders.
     */
    public long free() { return shares - reserved; }

    public long averagePrice() {
        // Rounded to the nearest cent, e.g. cost 1000 over 3 shares gives 333. No shares gives 0,
        // never a division by zero.
        return shares <= 0 ? 0 : Math.round((double) cost / shares);
    }
}
