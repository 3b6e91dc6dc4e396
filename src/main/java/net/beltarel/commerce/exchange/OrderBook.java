/*
 * Keeps resting orders in two price-keyed maps, bids sorted highest first and asks lowest first,
 * with each price level a FIFO queue so earlier orders at one price come out first. add files an
 * order under its limit, while best and bestPrice read the head of the best level. removeFilled,
 * removeIf, all and depth read or prune the same maps. A filled order can stay in its queue until
 * best, removeFilled or removeIf drops it, which is why depth skips levels whose summed remaining
 * is zero.
 */
package net.beltarel.commerce.exchange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

public class OrderBook {
    // Bids: highest price first. Asks: lowest price first. Each level is a FIFO queue.
    final TreeMap<Long, ArrayDeque<Order>> bids = new TreeMap<>(Comparator.reverseOrder());
    final TreeMap<Long, ArrayDeque<Order>> asks = new TreeMap<>();

    public void add(Order o) {
        TreeMap<Long, ArrayDeque<Order>> side = o.buy ? bids : asks;
        // computeIfAbsent creates a level's queue the first time that price is used, and addLast
        // keeps time priority within the price.
        side.computeIfAbsent(o.limit, k -> new ArrayDeque<>()).addLast(o);
    }

    /** Best live order on the bid side (bids=true) or the ask side. Never returns a filled order. */
    @Nullable Order best(boolean bids) {
        TreeMap<Long, ArrayDeque<Order>> side = bids ? this.bids : this.asks;
        while (!side.isEmpty()) {
            Map.Entry<Long, ArrayDeque<Order>> e = side.firstEntry();
            Order o = e.getValue().peekFirst();
            // An empty queue left at the top level is dropped, so the loop moves on to the next
            // price.
            if (o == null) { side.pollFirstEntry(); continue; }
            if (o.remaining > 0) return o;
            // Discarding the filled head changes the book, so a level holding [filled, 5 left]
            // yields the second order on the next pass.
            e.getValue().pollFirst(); // stale filled order
        }
        return null;
    }

    void removeFilled(Order o) {
        TreeMap<Long, ArrayDeque<Order>> side = o.buy ? bids : asks;
        ArrayDeque<Order> q = side.get(o.limit);
        // The lookup uses o.limit, so an order's limit must not change while it rests. An emptied
        // level is removed so that best and depth never see it.
        if (q != null) { q.remove(o); if (q.isEmpty()) side.remove(o.limit); }
    }

    /** Remove all orders matching a predicate; returns the removed set. */
    public List<Order> removeIf(Predicate<Order> test) {
        List<Order> out = new ArrayList<>();
        for (TreeMap<Long, ArrayDeque<Order>> side : List.of(bids, asks)) {
            Iterator<Map.Entry<Long, ArrayDeque<Order>>> it = side.entrySet().iterator();
            while (it.hasNext()) {
                ArrayDeque<Order> q = it.next().getValue();
                // The predicate runs once per order, and matches are collected bids first, then
                // asks, each in best-price-first order.
                q.removeIf(o -> { if (test.test(o)) { out.add(o); return true; } return false; });
                // Removing through the entry iterator avoids a ConcurrentModificationException on
                // the TreeMap.
                if (q.isEmpty()) it.remove();
            }
        }
        return out;
    }

    public List<Order> all() {
        List<Order> out = new ArrayList<>();
        bids.values().forEach(out::addAll);
        asks.values().forEach(out::addAll);
        return out;
    }

    /** [price, qty] aggregated depth for one side, best first. */
    public List<long[]> depth(boolean bids, int levels) {
        List<long[]> out = new ArrayList<>();
        for (Map.Entry<Long, ArrayDeque<Order>> e : (bids ? this.bids : this.asks).entrySet()) {
            long qty = 0;
            // Summing remaining rather than qty counts only unfilled shares, so orders with 10 and
            // 0 remaining give [price, 10].
            for (Order o : e.getValue()) qty += o.remaining;
            if (qty <= 0) continue;
            out.add(new long[]{e.getKey(), qty});
            if (out.size() >= levels) break;
        }
        return out;
    }

    public long bestPrice(boolean bids) {
        Order o = best(bids);
        // An empty side is reported as price 0.
        return o == null ? 0 : o.limit;
    }
}
