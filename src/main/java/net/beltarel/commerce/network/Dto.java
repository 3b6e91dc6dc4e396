/*
 * Plain Gson-mapped classes for JSON bodies: the exchange, ATM, shop and ticker views bundle
 * quotes, details, holdings, orders, news, commodities, transactions and offers. The action
 * classes carry an op string with its parameters, and Message carries a reply text with a success
 * flag. One shared Gson instance serializes them all, with HTML escaping off so characters such as
 * < and & are written literally.
 */
package net.beltarel.commerce.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON bodies as Gson DTOs. Field names must match the JSON keys exactly.
 */
public final class Dto {

    /**
     * One shared instance for every DTO; Gson instances are thread-safe, so callers can reuse it.
     */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Dto() {}

    public static class Currency { public String name, plural, symbol; }
    public static class Balance { public long balance, loan; }

    public static class Quote {
        public String t, n, s;
        public long last, prev, high, low, vol;
        public double chg;
        public boolean halted;
    }

    public static class Detail {
        public String t, n, s;
        public long shares, cap;
        public double div;
        /**
         * Lists start empty, so a body that omits the key leaves an empty list rather than null.
         */
        public List<Long> hist = new ArrayList<>();
        public List<Long> daily = new ArrayList<>();
        /**
         * Bids, asks and trades decode from JSON number arrays into long[] rows, with no named
         * fields.
         */
        public List<long[]> bids = new ArrayList<>();
        public List<long[]> asks = new ArrayList<>();
        public List<long[]> trades = new ArrayList<>();
        public long own, free, avg;
    }

    public static class Holding { public String t; public long shares, reserved, avg, last; }

    public static class OrderRow {
        public long id;
        public String t;
        public boolean buy;
        public long qty, rem, limit;
    }

    public static class NewsRow { public long age; public String t, text; public double pct; }

    public static class Commo {
        public String item;
        public long bid, ask, mid;
        public double chg;
        public long vol;
        public int have, lot;
        public List<Long> hist = new ArrayList<>();
    }

    public static class Exchange {
        public long balance, cash, portfolio;
        public double feePercent;
        public List<Quote> quotes = new ArrayList<>();
        /**
         * Unlike the lists, detail has no initializer, so it stays null when the body omits it.
         */
        public Detail detail;
        public List<Holding> holdings = new ArrayList<>();
        public List<OrderRow> orders = new ArrayList<>();
        public List<NewsRow> news = new ArrayList<>();
        public List<Commo> commodities = new ArrayList<>();
    }

    public static class TxRow { public long amount; public String memo; public long balance; }

    public static class Atm {
        public long balance, loan, maxLoan, cash, cardPrice;
        public double savingsRate, loanRate;
        public long portfolio;
        public List<TxRow> tx = new ArrayList<>();
    }

    public static class Offer { public String stack; public long price; public int stock; }

    public static class Shop {
        public int x, y, z;
        public String owner, name;
        public boolean editable;
        public long till, sales, balance, cash;
        public boolean card;
        public List<Offer> offers = new ArrayList<>();
    }

    public static class Ticker {
        public List<Quote> quotes = new ArrayList<>();
        public List<NewsRow> news = new ArrayList<>();
    }

    public static class ExchangeAction {
        public String op, ticker;
        /**
         * One class serves every exchange operation; fields a given op leaves out keep their
         * defaults of zero or null.
         */
        public long qty, limit, id;
        public String item;
    }

    public static class AtmAction { public String op; public long amount; public String target; }

    public static class ShopAction {
        /**
         * The shop block position, sent as three separate integers as in Shop.
         */
        public int x, y, z;
        public String op;
        public int index;
        public long value;
        public String text;
    }

    public static class Message { public String text; public boolean ok; }
}
