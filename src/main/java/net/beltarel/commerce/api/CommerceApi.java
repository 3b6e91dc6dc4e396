package net.beltarel.commerce.api;

import java.util.UUID;

import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.exchange.News;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * <h2>Commerce — public API</h2>
 *
 * <p>The supported way for <b>other mods</b> to read and change Beltarel's economy: accounts,
 * money, the Exchange (companies) and the commodity market. Everything here is
 * server-side; call from server threads only.</p>
 *
 * <p>This is a pure facade. It exposes only Minecraft and Java types plus plain strings and
 * {@code long} cents. Money is always long cents (see {@link Money}); show users {@link #format(long)}.
 * Account ids come from {@link #playerAccount(UUID)} or you may use any other string id namespaced
 * by your mod (e.g. {@code "yourmod:treasury"}). Methods return boolean/sentinel results when the
 * economy is not loaded instead of throwing.</p>
 */
public final class CommerceApi {

    /**
     * Static-only facade; never instantiated.
     */
    private CommerceApi() {}

    /** False while no economy data is loaded — guard cross-mod calls with this. */
    public static boolean available() {
        // Every method re-reads CommerceData.get() instead of caching it, so each call sees
        // whichever data is loaded at that moment, or none.
        return CommerceData.get() != null;
    }

    // =====================================================================================
    // Bank — accounts & money
    // =====================================================================================

    /** The account id a player's wallet lives on. */
    public static String playerAccount(UUID player) { return Bank.playerId(player); }
    /** Create (or rename) an account. Ids should be namespaced by your mod, e.g. "yourmod:treasury". */
    public static void openAccount(String id, String name) {
        var d = CommerceData.get();
        if (d != null) d.bank.open(id, name);
    }
    /** Balance in cents. */
    public static long balance(String account) {
        var d = CommerceData.get();
        return d == null ? 0 : d.bank.balance(account);
    }
    /** Move cents between accounts. Returns false (no change) when funds/amount are invalid. */
    public static boolean transfer(String from, String to, long cents, String memo) {
        var d = CommerceData.get();
        return d != null && d.bank.transfer(from, to, cents, memo);
    }
    /** Create cents (taxes, prizes, rewards). */
    public static void mint(String account, long cents, String memo) {
        var d = CommerceData.get();
        if (d != null) d.bank.mint(account, cents, memo);
    }
    /** Destroy cents (fines, upkeep). False if the account can't pay. */
    public static boolean burn(String account, long cents, String memo) {
        var d = CommerceData.get();
        return d != null && d.bank.burn(account, cents, memo);
    }

    /** Charge an account for a service, allowed to go overdrawn (upkeep, taxes…). */
    public static void charge(String account, long cents, String memo) {
        var d = CommerceData.get();
        if (d != null) d.bank.charge(account, cents, memo);
    }

    /** Format cents as a price. */
    public static String format(long cents) { return Money.format(cents); }
    /** The currency name — use inside translatable messages yourself. */
    public static String currencyName() { return Money.name; }

    // =====================================================================================
    // Market — the commodity market
    // =====================================================================================

    private static String id(Item item) { return BuiltInRegistries.ITEM.getKey(item).toString(); }

    /** Current price of an item per unit in cents, or -1 when the economy is not loaded. */
    public static long commodityPrice(Item item) {
        var d = CommerceData.get();
        // -1 can only mean "not loaded" here; a loaded economy's price comes straight from the
        // exchange.
        return d == null ? -1 : d.exchange.commodityPrice(id(item));
    }

    /** Sell {@code n} items to the market for {@code account}. Returns cents paid (0 = nothing). */
    public static long sellToMarket(String account, Item item, int n) {
        var d = CommerceData.get();
        // A request for n <= 0 and a missing economy both report 0, the same result as a sale that
        // pays nothing.
        if (d == null || n <= 0) return 0;
        // The quote comes before the trade. A non-positive quote returns before the market or the
        // bank is touched.
        long pay = d.exchange.commodityQuote(id(item), n, true);
        if (pay <= 0) return 0;
        d.exchange.commodityTrade(id(item), n, true);
        // The seller is paid with newly minted money rather than a transfer. The memo carries the
        // lot count and the item's name.
        d.bank.mint(account, pay, Tr.key("commerce.memo.market_sold",
            Component.translatable("commerce.lot", String.valueOf(n), new ItemStack(item).getHoverName())));
        return pay;
    }

    /** Buy {@code n} items from the market for {@code account}. Returns cents paid, or -1 if unaffordable. */
    public static long buyFromMarket(String account, Item item, int n) {
        var d = CommerceData.get();
        // -1 covers four cases alike: not loaded, n <= 0, a non-positive quote and a failed burn.
        if (d == null || n <= 0) return -1;
        long cost = d.exchange.commodityQuote(id(item), n, false);
        // Payment is burned before the trade. The || short-circuits, so a non-positive cost never
        // reaches burn. The market moves only after burn succeeded, and burn changes nothing when
        // the account is missing or short.
        if (cost <= 0 || !d.bank.burn(account, cost, Tr.key("commerce.memo.market_bought",
                Component.translatable("commerce.lot", String.valueOf(n), new ItemStack(item).getHoverName())))) return -1;
        d.exchange.commodityTrade(id(item), n, false);
        return cost;
    }

    // =====================================================================================
    // Exchange — companies
    // =====================================================================================

    /** List a company with {@code ownerShares} held by {@code account}. False if the listing fails. */
    public static boolean listCompany(String ticker, String name, String sector, long shares,
                                      long priceCents, String account, long ownerShares, double dividendPercentPerDay) {
        var d = CommerceData.get();
        if (d == null) return false;
        var c = d.exchange.list(ticker, name, sector, shares, priceCents, account, ownerShares);
        // The dividend is set only when list returned a company; a failed listing leaves nothing
        // to configure.
        if (c != null) c.dividendPercentPerDay = dividendPercentPerDay;
        return c != null;
    }

    /** Is a company with this ticker listed? */
    public static boolean isListed(String ticker) {
        var d = CommerceData.get();
        return d != null && d.exchange.company(ticker) != null;
    }

    /** Report a company's profit in cents. */
    public static void reportEarnings(String ticker, long profitCents) {
        var d = CommerceData.get();
        if (d != null) d.exchange.earnings(ticker, profitCents);
    }

    /** Publish company-specific news that moves one company by {@code percent} (e.g. -10 for a scandal). */
    public static void news(String ticker, String text, double percent) {
        var d = CommerceData.get();
        // An unknown ticker or missing data does nothing at all: no value change and no news
        // entry.
        var c = d == null ? null : d.exchange.company(ticker);
        if (c == null) return;
        // Multiplicative: percent -10 scales value by 0.9, and 25 scales it by 1.25. The value
        // changes before the news is added.
        c.value *= 1.0 + percent / 100.0;
        d.exchange.addNews(new News(d.exchange.time(), c.ticker, text, percent));
    }

    /** Latest share price in cents, or -1 if unknown. */
    public static long sharePrice(String ticker) {
        var d = CommerceData.get();
        var c = d == null ? null : d.exchange.company(ticker);
        // Reads c.last; news() changes c.value, which is a separate field.
        return c == null ? -1 : c.last;
    }

    /** Set a company's daily dividend (percent per day; 0 = no dividend). */
    public static void setDividend(String ticker, double percentPerDay) {
        var d = CommerceData.get();
        var c = d == null ? null : d.exchange.company(ticker);
        // Negative percentages clamp to 0, which means no dividend.
        if (c != null) c.dividendPercentPerDay = Math.max(0, percentPerDay);
    }

    /** Halt (no trading) or resume a company. */
    public static void setHalted(String ticker, boolean halted) {
        var d = CommerceData.get();
        var c = d == null ? null : d.exchange.company(ticker);
        if (c != null) c.halted = halted;
    }

    /** Delist a company immediately. */
    public static void delist(String ticker) {
        var d = CommerceData.get();
        if (d != null) d.exchange.delist(ticker);
    }

    /** Display name of an account, or null. */
    public static @Nullable String accountName(String id) {
        var d = CommerceData.get();
        var a = d == null ? null : d.bank.get(id);
        // Null both when the economy is not loaded and when the account is unknown.
        return a == null ? null : a.name;
    }
}
