package net.beltarel.commerce.bank;

import java.util.ArrayList;
import java.util.List;

/**
 * A bank account, distinguished only by its id (see {@code Bank}).
 *
 * <p>The ledger keeps the account's own last {@link #HISTORY} transactions.</p>
 */
public class Account {

    /**
     * Upper bound on kept entries; record() drops the oldest beyond it.
     */
    public static final int HISTORY = 40;

    public String id;
    /** Display name: player name, company name… Never money-relevant. */
    public String name;
    /** Balance in cents. Can run negative through a charge. */
    public long balance;
    /** Outstanding loan, in cents. */
    public long loan;
    /** Newest-first. Rolling: see HISTORY. */
    public List<Tx> history = new ArrayList<>();

    public Account() {}

    public Account(String id, String name) {
        this.id = id;
        this.name = name;
    }

    void record(long gameTime, long amount, String memo) {
        // The public history field may have been set to null; it is rebuilt instead of failing.
        if (history == null) history = new ArrayList<>();
        // Inserted at index 0 to keep newest-first. The snapshot is the balance after the caller
        // already applied the amount.
        history.add(0, new Tx(gameTime, amount, memo, balance));
        while (history.size() > HISTORY) history.remove(history.size() - 1);
    }

    public static class Tx {
        /** Game time of booking, for the statement. */
        public long time;
        /** Signed, cents. */
        public long amount;
        /** Booking reason. */
        public String memo;
        /** Balance after this entry. */
        public long balance;

        public Tx() {}

        public Tx(long time, long amount, String memo, long balance) {
            this.time = time;
            this.amount = amount;
            this.memo = memo;
            this.balance = balance;
        }
    }
}
