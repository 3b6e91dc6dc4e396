package net.beltarel.commerce.exchange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Bank;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** The virtual stock exchange: companies, the order book matching engine, news,
 *  the market maker, dividends, and commodity prices. Everything of consequence
 *  settles through the Bank treasury. */
public class Exchange {
    /** Ticks between price history points. */
    public static final int SAMPLE_TICKS = 600;
    /** Pseudo-account collecting trading fees. */
    public static final String FEES = "x:exchange";

    /** Synthetic market-maker quote levels mirrored on each side. */
    private static final int LEVELS = 6;
    /** News ticker entries kept. */
    private static final int NEWS_KEPT = 40;

    private final Bank bank;
    private final Random random = new Random();
    final Map<String, Company> companies = new LinkedHashMap<>();
    /** Account -> ticker -> position. */
    final Map<String, Map<String, Position>> positions = new HashMap<>();
    final Map<String, Commodity> commodities = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    long nextId = 1L;
    private long time;

    /** Accounts whose portfolios changed this step (order reserve updates too). */
    private final Set<String> touched = new HashSet<>();

    /** Fired when a resting player order gets a fill: (account, message). */
    public @Nullable BiConsumer<String, String> fillListener;
    /** Fired for every news entry (any source). */
    public @Nullable Consumer<News> newsListener;

    public Exchange(Bank bank) {
        this.bank = bank;
    }

    // --- persistence ----------------------------------------------------------

    public static class State {
        public List<Company> companies = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public Map<String, Map<String, Position>> positions = new HashMap<>();
        public List<Commodity> commodities = new ArrayList<>();
        public List<News> news = new ArrayList<>();
        public long nextId = 1L;
    }

    public State save() {
        State s = new State();
        s.companies.addAll(companies.values());
        for (Company c : companies.values()) {
            for (Order o : c.book().all()) {
                // Synthetic quotes are not persisted; requote() rebuilds them on every step.
                if (!o.synthetic) {
                    s.orders.add(o);
                }
            }
        }
        // The live positions map is handed over, not copied, so any change made to positions
        // before the state is written out shows up in it.
        s.positions = positions;
        s.commodities.addAll(commodities.values());
        s.news.addAll(news);
        s.nextId = nextId;
        return s;
    }

    public void load(@Nullable State s) {
        companies.clear();
        positions.clear();
        commodities.clear();
        news.clear();
        if (s == null) {
            return;
        }
        for (Company c : s.companies) {
            if (c.history == null) {
                c.history = new ArrayList<>();
            }
            if (c.daily == null) {
                c.daily = new ArrayList<>();
            }
            companies.put(c.ticker, c);
        }
        for (Order o : s.orders) {
            Company c = companies.get(o.ticker);
            // Orders with nothing left are not restored.
            if (c != null && o.remaining > 0L) {
                c.book().add(o);
            }
        }
        if (s.positions != null) {
            positions.putAll(s.positions);
        }
        for (Commodity c : s.commodities) {
            if (c.history == null) {
                c.history = new ArrayList<>();
            }
            commodities.put(c.item, c);
        }
        if (s.news != null) {
            news.addAll(s.news);
        }
        // Player ids start at 1, and id 0 belongs to synthetic orders.
        nextId = Math.max(1L, s.nextId);
    }

    /** Reconcile registry with config: create/refresh seeded companies, list
     *  configured commodities, and delist removed seeded companies (refunding
     *  holders at last price). External/player-listed companies are untouched. */
    public void syncWithConfig(CommerceConfig config) {
        Set<String> wanted = new HashSet<>();
        for (CommerceConfig.CompanyDef d : config.companies) {
            if (d.ticker == null || d.ticker.isBlank()) {
                continue;
            }
            String t = d.ticker.toUpperCase(Locale.ROOT);
            wanted.add(t);
            Company c = companies.get(t);
            double vol = (d.volatilityPercent > 0 ? d.volatilityPercent
                    : config.exchange.defaultVolatilityPercent) / 100.0;
            if (c == null) {
                // Listing price is at least 1 unit.
                long price = Math.max(1L, Money.units(d.price));
                c = newCompany(t, d.name, d.sector, Math.max(1L, d.shares), price);
                c.dividendPercentPerDay = d.dividendPercentPerDay;
                c.volatility = vol;
                companies.put(t, c);
            } else if (!c.external) {
                // Seeded companies track the config.
                c.name = d.name;
                c.sector = d.sector;
                c.shares = Math.max(1L, d.shares);
                c.dividendPercentPerDay = d.dividendPercentPerDay;
                c.volatility = vol;
            }
        }
        // Seeded (non-external) companies not in the config are delisted.
        for (Company c : List.copyOf(companies.values())) {
            if (!c.external && !wanted.contains(c.ticker)) {
                delist(c.ticker);
            }
        }

        for (CommerceConfig.CommodityDef d : config.commodities) {
            Identifier key =
                    d.item == null ? null : Identifier.tryParse(d.item);
            if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) {
                if (d.item != null) {
                    Commerce.LOGGER.warn(
                            "Commodity {} is not an item - left out", d.item);
                }
                continue;
            }
            Commodity c = commodities.get(d.item);
            if (c == null) {
                c = new Commodity();
                c.item = d.item;
                c.price = Money.units(d.price);
                c.prevClose = c.price;
                commodities.put(d.item, c);
            }
            c.base = Math.max(1L, Money.units(d.price));
            c.lot = Math.max(1, d.lot);
        }
        // Drops commodities that left the config or no longer name a registered item. Existing
        // ones keep their current price; only base and lot are refreshed above.
        commodities.keySet().removeIf(k -> config.commodities.stream().noneMatch(d -> k.equals(d.item))
                || !BuiltInRegistries.ITEM
                        .containsKey(Identifier.tryParse(k)));
    }

    private Company newCompany(String ticker, String name, String sector, long shares, long price) {
        Company c = new Company();
        c.ticker = ticker;
        c.name = name;
        c.sector = sector == null ? "" : sector;
        c.shares = shares;
        c.value = price;
        c.listedAt = price;
        c.last = price;
        c.dayOpen = price;
        c.prevClose = price;
        c.dayHigh = price;
        c.dayLow = price;
        c.history.add(price);
        return c;
    }

    // --- registry queries -----------------------------------------------------

    public Map<String, Company> companies() {
        return companies;
    }

    public @Nullable Company company(String ticker) {
        // Tickers are stored upper-case, so lookup is case-insensitive.
        return ticker == null ? null : companies.get(ticker.toUpperCase(Locale.ROOT));
    }

    public Map<String, Commodity> commodities() {
        return commodities;
    }

    public List<News> news() {
        return news;
    }

    /** The game time of the latest step, which stamps orders, trades and headlines. */
    public long time() {
        return time;
    }

    public Map<String, Position> positions(String account) {
        // Unknown accounts get an empty immutable map and no entry is created; position() creates
        // one.
        return positions.getOrDefault(account, Map.of());
    }

    public Position position(String account, String ticker) {
        return positions.computeIfAbsent(account, k -> new LinkedHashMap<>())
                .computeIfAbsent(ticker, k -> new Position());
    }

    /** Resting (player-facing) orders of an account, across all companies. */
    public List<Order> ordersOf(String account) {
        List<Order> out = new ArrayList<>();
        for (Company c : companies.values()) {
            for (Order o : c.book().all()) {
                if (!o.synthetic && o.account.equals(account)) {
                    out.add(o);
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.id, b.id));
        return out;
    }

    /** Market value of an account's shares at last prices. */
    public long portfolioValue(String account) {
        long sum = 0L;
        for (Map.Entry<String, Position> e : positions(account).entrySet()) {
            Company c = companies.get(e.getKey());
            if (c != null) {
                sum += c.last * e.getValue().shares;
            }
        }
        return sum;
    }

    /** Accounts whose shares or order mix changed since the last drain. */
    public Set<String> drainTouched() {
        Set<String> out = new HashSet<>(touched);
        touched.clear();
        return out;
    }

    /**
     * A positive fee is at least 1, e.g. value 10000 at 0.2% costs 20, and value 100 at 0.2% still
     * costs 1.
     */
    private long fee(long value) {
        double pct = CommerceConfig.get().exchange.feePercent;
        if (pct <= 0.0 || value <= 0L) {
            return 0L;
        }
        return Math.max(1L, Math.round(value * pct / 100.0));
    }

    // --- order entry (server thread) -------------------------------------------

    public record Result(boolean ok, String message, long filled, long average, long orderId) {
        static Result fail(String message) {
            return new Result(false, message, 0L, 0L, 0L);
        }
    }

    /**
     * Place an order. limit 0 = market order (fills now or dies). Limit buys
     * reserve their full worst-case cost from the bank up front;
     * market buys verify that at least one share can be afforded at the
     * current best ask. Sells reserve shares.
     */
    public Result place(String account, String owner, String ticker, boolean buy,
                        long qty, long limit) {
        Company c = company(ticker);
        if (c == null) {
            return Result.fail(Tr.key("commerce.exchange.unknown_stock", String.valueOf(ticker)));
        }
        if (c.halted) {
            return Result.fail(Tr.key("commerce.exchange.halted", c.ticker));
        }
        if (qty <= 0L || qty > 1_000_000_000L) {
            return Result.fail(Tr.key("commerce.exchange.invalid_quantity"));
        }
        if (limit < 0L) {
            return Result.fail(Tr.key("commerce.exchange.invalid_price"));
        }
        Order o = new Order();
        o.id = nextId++;
        o.account = account;
        o.owner = owner;
        o.ticker = c.ticker;
        o.buy = buy;
        o.qty = qty;
        o.remaining = qty;
        o.limit = limit;
        o.time = time;

        if (buy) {
            if (limit > 0L) {
                // Throws ArithmeticException on overflow instead of reserving a wrapped amount.
                long value = Math.multiplyExact(qty, limit);
                // The reserve covers the full cost at the limit plus its fee, e.g. 10 at 500 holds
                // 5000 + fee(5000).
                long hold = value + fee(value);
                if (!bank.burn(account, hold,
                        Tr.key("commerce.memo.order_hold", String.valueOf(qty), c.ticker, Money.plain(limit)))) {
                    return Result.fail(Tr.key("commerce.exchange.order_needs", Money.format(hold)));
                }
                o.held = hold;
            } else {
                // A market buy needs at least one real share to be worth
                // trading: paying for the best ask plus fee is enough, the
                // order then takes what it can get; unfilled parts die.
                long ask = c.book().bestPrice(false);
                if (ask <= 0L) {
                    return Result.fail(Tr.key("commerce.exchange.no_sellers", c.ticker));
                }
                // Only one share is checked here. match() later limits each fill to what the
                // balance still covers.
                if (bank.balance(account) < ask + fee(ask)) {
                    return Result.fail(Tr.key("commerce.exchange.not_one_share", Money.format(ask)));
                }
            }
        } else {
            Position p = position(account, c.ticker);
            if (p.free() < qty) {
                return Result.fail(Tr.key("commerce.exchange.only_have", String.valueOf(p.free()), c.ticker));
            }
            // Sold shares are reserved before matching; each fill lowers reserved again, and
            // finish() releases the rest.
            p.reserved += qty;
        }
        touched.add(account);

        long[] fill = match(c, o);

        // Market orders never rest; their unfilled remainder dies here.
        if (o.remaining > 0L && !o.isMarket()) {
            c.book().add(o);
        } else {
            finish(o);
        }

        // Average fill price rounded, e.g. 3 shares for 1000 total gives 333.
        long avg = fill[0] > 0L ? Math.round((double) fill[1] / fill[0]) : 0L;
        String side = buy ? "bought" : "sold";
        String msg;
        if (fill[0] == qty) {
            msg = Tr.key("commerce.exchange." + side, String.valueOf(qty), c.ticker, Money.plain(avg));
        } else if (fill[0] > 0L) {
            msg = Tr.key("commerce.exchange." + side + (o.isMarket() ? "_partial_market" : "_partial_rest"),
                    String.valueOf(fill[0]), String.valueOf(qty), c.ticker, Money.plain(avg));
        } else if (o.isMarket()) {
            msg = Tr.key("commerce.exchange.nothing_filled");
        } else {
            msg = Tr.key(buy ? "commerce.exchange.placed_buy" : "commerce.exchange.placed_sell",
                    String.valueOf(o.id), String.valueOf(qty), c.ticker, Money.plain(limit));
        }
        // Fails only for a market order with no fills; a resting limit order counts as ok.
        return new Result(fill[0] > 0L || !o.isMarket(), msg, fill[0], avg, o.id);
    }

    public boolean cancel(String account, long id) {
        for (Company c : companies.values()) {
            // The account check means an order can only be cancelled by its own account. Ids are
            // unique, so the loop stops at the first hit.
            List<Order> gone = c.book().removeIf(o -> o.id == id
                    && !o.synthetic && o.account.equals(account));
            if (!gone.isEmpty()) {
                gone.forEach(this::finish);
                return true;
            }
        }
        return false;
    }

    public int cancelAll(String account) {
        int n = 0;
        for (Company c : companies.values()) {
            List<Order> gone = c.book().removeIf(o -> !o.synthetic && o.account.equals(account));
            gone.forEach(this::finish);
            n += gone.size();
        }
        return n;
    }

    /** Release what a dead order still reserves (refund holds, free shares). */
    private void finish(Order o) {
        if (o.synthetic) {
            return;
        }
        // The hold and remaining are zeroed, so a second finish() on the same order refunds
        // nothing.
        if (o.buy && o.held > 0L) {
            bank.mint(o.account, o.held, Tr.key("commerce.memo.refund", o.ticker, String.valueOf(o.id)));
            o.held = 0L;
        }
        if (!o.buy && o.remaining > 0L) {
            Position p = position(o.account, o.ticker);
            // Clamped at 0, because fills have already reduced reserved.
            p.reserved = Math.max(0L, p.reserved - o.remaining);
        }
        o.remaining = 0L;
        touched.add(o.account);
    }

    /**
     * Cross the incoming order against the opposite side. Returns {filled,
     * total value}. Price is always the resting order's price (price
     * priority). Player orders from one account never match against each
     * other.
     */
    private long[] match(Company c, Order in) {
        long filled = 0L;
        long value = 0L;
        OrderBook book = c.book();
        while (in.remaining > 0L) {
            Order best = book.best(!in.buy);
            if (best == null
                    || (!in.isMarket() && (in.buy ? best.limit > in.limit : best.limit < in.limit))
                    // Self-trade prevention between player orders; the market
                    // maker is always crossable.
                    || (!in.synthetic && !best.synthetic && best.account.equals(in.account))
                    // A player's market order stops at quotes more than 20%
                    // away from the last price.
                    || (in.isMarket() && !in.synthetic
                        && Math.abs(best.limit - c.last) > c.last / 5L)) {
                break;
            }
            long price = best.limit;
            long qty = Math.min(in.remaining, best.remaining);
            if (in.buy && !in.synthetic && in.held <= 0L) {
                // A market buyer without a reserve pays per fill: limit the
                // quantity to what the balance covers, fee included.
                long per = price + Math.max(1L, price * 2L / 1000L);
                qty = Math.min(qty, bank.balance(in.account) / Math.max(1L, per));
                while (qty > 0L
                        && bank.balance(in.account) < price * qty + fee(price * qty)) {
                    qty--;
                }
                if (qty <= 0L) {
                    break;
                }
            }
            Order buy = in.buy ? in : best;
            Order sell = in.buy ? best : in;
            fill(c, buy, sell, price, qty, in.buy);
            filled += qty;
            value += price * qty;
            // A fully consumed resting order is removed and finished, which refunds any leftover
            // hold.
            if (best.remaining <= 0L) {
                book.removeFilled(best);
                finish(best);
            }
            // Only resting player orders are notified here; the incoming order's owner gets the
            // Result.
            if (!best.synthetic && fillListener != null) {
                String msg = best.remaining <= 0L
                        ? Tr.key(best.buy ? "commerce.exchange.fill_bought_complete"
                                : "commerce.exchange.fill_sold_complete",
                                String.valueOf(best.id), String.valueOf(qty), c.ticker, Money.plain(price))
                        : Tr.key(best.buy ? "commerce.exchange.fill_bought_left"
                                : "commerce.exchange.fill_sold_left",
                                String.valueOf(best.id), String.valueOf(qty),
                                c.ticker, Money.plain(price), String.valueOf(best.remaining));
                fillListener.accept(best.account, msg);
            }
        }
        return new long[] {filled, value};
    }

    /** Settle one execution through the bank and update portfolios. */
    private void fill(Company c, Order buy, Order sell, long price, long qty, boolean buyerAggressor) {
        long value = price * qty;

        if (!buy.synthetic) {
            long fee = fee(value);
            long cost = value + fee;
            // A resting limit buy fills at or below its limit, so cost comes out of the hold.
            // Whatever surplus is left when the order dies is refunded by finish(). For example, a
            // 10 x 100 hold filled at 95 leaves about 50 plus the fee difference.
            if (buy.held > 0L) {
                buy.held -= Math.min(buy.held, cost);
            } else {
                // Unreserved (market) buyers pay at fill time. match() has already cut qty to what
                // the balance covers, fee included.
                bank.burn(buy.account, cost, Tr.key("commerce.memo.bought_shares",
                        String.valueOf(qty), c.ticker, Money.plain(price)));
            }
            if (fee > 0L) {
                // Both the buyer and the seller pay a fee, and each is credited to FEES.
                bank.mint(FEES, fee, Tr.key("commerce.memo.fee"));
            }
            Position p = position(buy.account, c.ticker);
            p.shares += qty;
            p.cost += cost;
            touched.add(buy.account);
        }
        if (!sell.synthetic) {
            long fee = fee(value);
            bank.mint(sell.account, value - fee, Tr.key("commerce.memo.sold_shares",
                    String.valueOf(qty), c.ticker, Money.plain(price)));
            if (fee > 0L) {
                bank.mint(FEES, fee, Tr.key("commerce.memo.fee"));
            }
            Position p = position(sell.account, c.ticker);
            long before = p.shares;
            p.shares -= qty;
            p.reserved = Math.max(0L, p.reserved - qty);
            // Average-cost reduction: sold share takes its pro-rata cost along.
            p.cost = before <= 0L ? 0L : p.cost - Math.round((double) p.cost * qty / before);
            if (p.shares <= 0L) {
                p.shares = 0L;
                p.cost = 0L;
            }
            touched.add(sell.account);
        }

        buy.remaining -= qty;
        sell.remaining -= qty;
        c.last = price;
        c.dayHigh = Math.max(c.dayHigh, price);
        // A dayLow of 0 is treated as not yet set.
        c.dayLow = c.dayLow <= 0L ? price : Math.min(c.dayLow, price);
        c.dayVolume += qty;
        // Player trades pull fair value toward the traded price, weighted by
        // size in lots (at most half the way).
        if (!buy.synthetic || !sell.synthetic) {
            // The weight is 2% per lot, capped at half. With lot 50, a 100-share trade moves value
            // 4% of the gap, and 1250 shares reach the cap.
            double weight = Math.min(0.5, 0.02 * qty / lot(c));
            c.value += (price - c.value) * weight;
        }
        // Keeps the 30 most recent trades, newest first.
        ArrayDequeHelper.push(c.trades(),
                new Company.Trade(time, price, qty, buyerAggressor), 30);
    }

    /** Lot size for synthetic liquidity: ~1/20000 of all shares, at least 5. */
    private long lot(Company c) {
        // Example: 1,000,000 shares give a lot of 50; any company under 100,000 shares gets 5.
        return Math.max(5L, c.shares / 20_000L);
    }

    // --- the simulation step ---------------------------------------------------

    /**
     * One price step across all companies and commodities: new fundamentals,
     * the market maker re-quotes the resting ladder, 0-2 synthetic trades pull
     * the price toward fair value. Cadence = exchange.stepTicks.
     */
    public void step(long gameTime, CommerceConfig config) {
        time = gameTime;
        int stepTicks = Math.max(1, config.exchange.stepTicks);
        // One game day is 24000 ticks, e.g. stepTicks 20 gives 1200 steps per day.
        double stepsPerDay = 24000.0 / stepTicks;

        for (Company c : companies.values()) {
            if (c.halted) {
                continue;
            }
            // Fundamental walk: per-step sigma scaled so daily vol matches.
            double sig = c.volatility / Math.sqrt(stepsPerDay);
            // Log-normal step: the -0.5*sig^2 term keeps the expected fair value unchanged, so
            // volatility alone adds no drift.
            c.value *= Math.exp(sig * random.nextGaussian() - 0.5 * sig * sig);

            // The per-step chance is set so that the expected number of events per day equals
            // newsPerCompanyPerDay.
            if (random.nextDouble() < config.exchange.newsPerCompanyPerDay / stepsPerDay) {
                newsEvent(c, 0.0);
            }
            // Fair value never drops below 2% of the listing price or below 1, even after bad
            // news.
            c.value = Math.max(c.value, Math.max(1.0, c.listedAt * 0.02));

            requote(c);

            // 0-2 synthetic trades: pull toward fair value with noise.
            int trades = random.nextInt(3);
            for (int i = 0; i < trades; i++) {
                // The chance of a buy leans toward fair value. With value 5% above last, the lean
                // is 0.6, clamped to 0.4, giving a 0.9 chance of a buy.
                double lean = Math.max(-0.4, Math.min(0.4, (c.value - c.last) / Math.max(1L, c.last) * 12.0));
                Order o = synthetic(c, random.nextDouble() < 0.5 + lean,
                        1 + random.nextInt((int) Math.min(Integer.MAX_VALUE, lot(c) * 2)), 0L);
                match(c, o);
            }
        }

        for (Commodity m : commodities.values()) {
            double rev = config.exchange.commodityReversionPerDay / stepsPerDay;
            double sig = 0.012 / Math.sqrt(stepsPerDay);
            // Reverts the given fraction of the gap to base on each step, then adds noise with
            // about 1.2% daily sigma.
            m.price += (m.base - m.price) * rev;
            m.price *= Math.exp(sig * random.nextGaussian());
            // Price stays within 0.1x to 10x of base.
            m.price = Math.max(m.base * 0.1, Math.min(m.base * 10.0, m.price));
        }

        // This is true for the one step in each 600-tick window that lands within stepTicks after
        // a multiple of SAMPLE_TICKS. With stepTicks 20, gameTime 1200 to 1219 samples, so regular
        // steps record exactly one point per window.
        if (gameTime % SAMPLE_TICKS < stepTicks) {
            for (Company c : companies.values()) {
                c.sample(Company.HISTORY, c.history, c.last);
            }
            for (Commodity m : commodities.values()) {
                m.history.add(Math.round(m.price));
                while (m.history.size() > 240) {
                    m.history.remove(0);
                }
            }
        }
    }

    /** A synthetic book order; limit 0 = market order. */
    private Order synthetic(Company c, boolean buy, long qty, long limit) {
        Order o = new Order();
        // Id 0 is never issued to a player order.
        o.id = 0L;
        o.account = "x:market";
        o.owner = "Market";
        o.ticker = c.ticker;
        o.buy = buy;
        o.qty = qty;
        o.remaining = qty;
        o.limit = limit;
        o.time = time;
        o.synthetic = true;
        return o;
    }

    /** Rebuild the synthetic quote ladder around the fair price, and let it
     *  cross real orders that have wandered into the spread. */
    private void requote(Company c) {
        // Only the old ladder is dropped; player orders keep their place.
        c.book().removeIf(o -> o.synthetic);
        // The quote centre is 70% last trade and 30% fair value, so fair value pulls on the quotes
        // gradually.
        double ref = c.last * 0.7 + c.value * 0.3;
        // Worked example: ref 1000 and volatility 0.2 give half = 1000 x (0.0015 + 0.006) = 7.5
        // and step 1.2. Level 0 then quotes 992 / 1008, level 1 quotes 991 / 1010.
        double half = Math.max(1.0, ref * (0.0015 + c.volatility * 0.03));
        double step = Math.max(1.0, ref * 0.0012);
        long lot = lot(c);
        for (int i = 0; i < LEVELS; i++) {
            long bid = (long) Math.floor(ref - half - i * step);
            long ask = (long) Math.ceil(ref + half + i * step);
            long qty = lot * (1 + i);
            if (bid >= 1L) {
                Order b = synthetic(c, true, qty, bid);
                // Each quote is matched before it rests, so player orders that sit inside the new
                // spread trade against the market maker first. Only the unfilled part of the quote
                // goes on the book.
                match(c, b);
                if (b.remaining > 0L) {
                    c.book().add(b);
                }
            }
            // An ask is never below 2, and a bid below 1 is skipped, so every rung has a positive
            // price.
            Order a = synthetic(c, false, qty, Math.max(ask, 2L));
            match(c, a);
            if (a.remaining > 0L) {
                c.book().add(a);
            }
        }
    }

    // --- news & events ----------------------------------------------------------

    /** Fire a news event for a company; percent 0 = random. Returns it. */
    public News newsEvent(Company c, double percent) {
        if (percent == 0.0) {
            // A random move of 3% to 15% in either direction.
            percent = (3.0 + random.nextDouble() * 12.0) * (random.nextBoolean() ? 1 : -1);
        }
        // News moves fair value only; the price follows through the quotes and trades.
        c.value *= 1.0 + percent / 100.0;
        News n = new News(time, c.ticker, News.headline(random, c.name, c.sector, percent > 0.0), percent);
        addNews(n);
        return n;
    }

    public void addNews(News n) {
        // Newest first, and only the 40 most recent are kept.
        news.add(0, n);
        while (news.size() > NEWS_KEPT) {
            news.remove(news.size() - 1);
        }
        if (newsListener != null) {
            newsListener.accept(n);
        }
    }

    // --- day rollover, dividends ------------------------------------------------

    /** Once a game day: dividends, day change baseline, daily chart point. */
    public void daily(CommerceConfig config) {
        for (Company c : companies.values()) {
            if (config.exchange.dividends && c.dividendPercentPerDay > 0.0 && !c.halted) {
                // Per-share dividend rounded, e.g. last 1000 at 0.5% pays 5.
                payDividend(c, Math.round(c.last * c.dividendPercentPerDay / 100.0));
            }
            // The day baseline resets to the last price after dividends have been paid at that
            // price.
            c.prevClose = c.last;
            c.dayOpen = c.last;
            c.dayHigh = c.last;
            c.dayLow = c.last;
            c.dayVolume = 0L;
            c.sample(Company.DAILY, c.daily, c.last);
        }
        for (Commodity m : commodities.values()) {
            m.prevClose = m.price;
            m.dayVolume = 0L;
        }
    }

    /** Pay a per-share dividend from the company account; announces a skip
     *  if the company cannot cover it. Returns the total paid. */
    public long payDividend(Company c, long perShare) {
        if (perShare <= 0L) {
            return 0L;
        }
        Map<String, Long> holders = new LinkedHashMap<>();
        long total = 0L;
        for (Map.Entry<String, Map<String, Position>> e : positions.entrySet()) {
            Position p = e.getValue().get(c.ticker);
            // The company's own account gets no dividend from itself.
            if (p != null && p.shares > 0L && !e.getKey().equals(c.account)) {
                holders.put(e.getKey(), p.shares * perShare);
                total += p.shares * perShare;
            }
        }
        if (total <= 0L) {
            return 0L;
        }
        // With no company account, holders are paid without a matching burn. With one, a failed
        // burn skips the whole payout and only posts news.
        if (c.account != null && !c.account.isEmpty()
                && !bank.burn(c.account, total, Tr.key("commerce.memo.dividend", c.ticker))) {
            addNews(new News(time, c.ticker, Tr.key("commerce.news.skips_dividend", c.name), 0.0));
            return 0L;
        }
        for (Map.Entry<String, Long> e : holders.entrySet()) {
            bank.mint(e.getKey(), e.getValue(), Tr.key("commerce.memo.dividend_per_share", c.ticker, Money.plain(perShare)));
        }
        return total;
    }

    // --- dynamic companies (IPO) --------------------------------------------------

    /** List an external company; ownerShares go to the given account. */
    public @Nullable Company list(String ticker, String name, String sector, long shares,
                                  long price, String account, long ownerShares) {
        String t = ticker.toUpperCase(Locale.ROOT);
        if (companies.containsKey(t)) {
            return null;
        }
        Company c = newCompany(t, name, sector, Math.max(1L, shares), Math.max(1L, price));
        c.account = account == null ? "" : account;
        c.external = true;
        c.volatility = CommerceConfig.get().exchange.defaultVolatilityPercent / 100.0;
        companies.put(t, c);
        if (account != null && ownerShares > 0L) {
            Position p = position(account, t);
            // Owner shares are credited with no cost basis.
            p.shares += ownerShares;
            touched.add(account);
        }
        return c;
    }

    /** External earnings report: pushes the fundamental value. */
    public void earnings(String ticker, long profit) {
        Company c = company(ticker);
        if (c == null || c.shares <= 0L) {
            return;
        }
        // Fair value moves by 8x the profit per share.
        c.value = Math.max(1.0, c.value + 8.0 * profit / c.shares);
    }

    /** Remove a company: cancel orders, pay holders at last price, news. */
    public void delist(String ticker) {
        Company c = companies.remove(ticker.toUpperCase(Locale.ROOT));
        if (c == null) {
            return;
        }
        // This removes every order, including synthetic ones; finish() ignores those.
        c.book().removeIf(o -> true).forEach(this::finish);
        for (Map.Entry<String, Map<String, Position>> e : positions.entrySet()) {
            // Removing the position also drops any reserved shares; holders are paid shares x
            // last.
            Position p = e.getValue().remove(c.ticker);
            if (p != null && p.shares > 0L) {
                bank.mint(e.getKey(), p.shares * c.last, Tr.key("commerce.memo.delisting", c.ticker));
                touched.add(e.getKey());
            }
        }
        addNews(new News(time, c.ticker, Tr.key("commerce.news.delisted", c.name), 0.0));
    }

    // --- commodities ----------------------------------------------------------------

    /** Total price of buying (sell=false) or selling (sell=true) n items,
     *  including spread and price impact per lot. -1 if untradable. */
    public long commodityQuote(String item, int n, boolean sell) {
        Commodity m = commodities.get(item);
        if (m == null || n <= 0) {
            return -1L;
        }
        CommerceConfig.Exchange x = CommerceConfig.get().exchange;
        double impact = x.commodityImpactPercent / 100.0;
        // Cost ~ average over the quantity: price drifts as you eat the order.
        double end = m.price * Math.pow(sell ? 1.0 - impact : 1.0 + impact, (double) n / m.lot);
        double avg = (m.price + end) / 2.0;
        // Dividing by 200 applies half the configured spread to each side.
        double spread = x.commoditySpreadPercent / 200.0;
        return sell ? (long) Math.floor(avg * (1.0 - spread) * n)
                    : (long) Math.ceil(avg * (1.0 + spread) * n);
    }

    /** Move the price after a shop trade of n items (sell lowers, buy raises). */
    public void commodityTrade(String item, int n, boolean sell) {
        Commodity m = commodities.get(item);
        if (m == null) {
            return;
        }
        double impact = CommerceConfig.get().exchange.commodityImpactPercent / 100.0;
        // This uses the same impact curve as commodityQuote, so after the trade the price equals
        // the quote's end price unless the clamp applies.
        m.price *= Math.pow(sell ? 1.0 - impact : 1.0 + impact, (double) n / m.lot);
        m.price = Math.max(m.base * 0.1, Math.min(m.base * 10.0, m.price));
        m.dayVolume += n;
    }

    public long commodityPrice(String item) {
        Commodity m = commodities.get(item);
        return m == null ? -1L : Math.round(m.price);
    }

    /** Tiny ArrayDeque push-front helper with bounded size. */
    static final class ArrayDequeHelper {
        static <T> void push(ArrayDeque<T> q, T t, int max) {
            q.addFirst(t);
            while (q.size() > max) {
                q.removeLast();
            }
        }
    }
}
