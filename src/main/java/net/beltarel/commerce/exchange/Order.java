package net.beltarel.commerce.exchange;

public class Order {
    public long id;
    public String account;      // account id
    public String owner;        // display name of the owner
    public String ticker;
    public boolean buy;
    public long qty;
    /**
     * OrderBook treats remaining of zero or below as filled.
     */
    public long remaining;
    public long limit;          // cents; <=0 means market order
    public long time;
    public long held;           // cents held for a buy
    public transient boolean synthetic;  // not persisted

    /**
     * Any limit of zero or below is a market order, not only zero.
     */
    public boolean isMarket() { return limit <= 0; }
}
