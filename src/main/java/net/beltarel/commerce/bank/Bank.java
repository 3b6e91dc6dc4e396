package net.beltarel.commerce.bank;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * The ledger. Every booking is checked here and leaves a trace in the account history.
 *
 * <ul>
 * <li>{@link #transfer} — money moves between accounts; nothing appears or disappears.</li>
 * <li>{@link #mint} — money comes into being, always with a memo.</li>
 * <li>{@link #burn} — money goes out of being (fines).</li>
 * <li>{@link #charge} — a charge that may take an account negative.</li>
 * </ul>
 */
public class Bank {

    /**
     * LinkedHashMap keeps accounts() in opening or load order.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Ids whose account changed since the last {@link #drainChanged()}. */
    private final Set<String> changed = new HashSet<>();
    /**
     * Stamped on every booking; stays 0 until setTime is called.
     */
    private long gameTime;

    /** The account id of a player's wallet. */
    public static String playerId(UUID uuid) { return "p:" + uuid; }

    public Collection<Account> accounts() { return accounts.values(); }

    public void load(Collection<Account> list) {
        accounts.clear();
        // Accounts without an id are skipped; a later duplicate id replaces the earlier one.
        for (Account a : list) if (a.id != null) accounts.put(a.id, a);
    }

    /** Source of the ledger timestamps. */
    public void setTime(long gameTime) { this.gameTime = gameTime; }

    public @Nullable Account get(String id) { return accounts.get(id); }

    public boolean exists(String id) { return accounts.containsKey(id); }

    /** Open an account (or rename an existing one). */
    public Account open(String id, String name) {
        var a = accounts.get(id);
        if (a == null) {
            a = new Account(id, name);
            accounts.put(id, a);
        } else if (name != null && !name.equals(a.name)) {
            a.name = name;
        }
        return a;
    }

    /** The player's wallet — created on first contact with the bank. */
    public Account player(ServerPlayer player) {
        String id = playerId(player.getUUID());
        var a = accounts.get(id);
        if (a == null) {
            // Only a brand-new wallet gets the starting balance. It is minted, so it shows in the
            // history; an existing wallet is only renamed.
            a = open(id, player.getGameProfile().name());
            long start = Money.units(CommerceConfig.get().startingBalance);
            if (start > 0) mint(id, start, Tr.key("commerce.memo.welcome"));
        } else {
            open(id, player.getGameProfile().name()); // keep the name current
        }
        return a;
    }

    public long balance(String id) {
        var a = accounts.get(id);
        return a == null ? 0 : a.balance;
    }

    /** Newly created money, always with a booking record. */
    public void mint(String id, long amount, String memo) {
        // Zero amounts leave no booking. A missing account is opened with its id as name.
        if (amount == 0) return;
        var a = accounts.computeIfAbsent(id, k -> new Account(k, k));
        a.balance += amount;
        a.record(gameTime, amount, memo);
        changed.add(id);
    }

    /** Money out of circulation (fines). False — without changing anything — when uncovered. */
    public boolean burn(String id, long amount, String memo) {
        var a = accounts.get(id);
        // A missing account fails even for amount 0. An existing one with amount 0 succeeds
        // without a booking.
        if (amount < 0 || a == null || a.balance < amount) return false;
        if (amount > 0) {
            a.balance -= amount;
            a.record(gameTime, -amount, memo);
            changed.add(id);
        }
        return true;
    }

    /** Charge: may overdraw. */
    public void charge(String id, long amount, String memo) {
        // Always books, even for amount 0.
        var a = accounts.computeIfAbsent(id, k -> new Account(k, k)); // opened with the id as name if missing
        a.balance -= amount;
        a.record(gameTime, -amount, memo);
        changed.add(id);
    }

    /**
     * Money moves between two accounts. The memo reaches both sides, each with the
     * other side's name. False — without changing anything — when uncovered.
     */
    public boolean transfer(String from, String to, long amount, String memo) {
        // A self-transfer is rejected, so one account is never both debited and credited.
        if (amount < 0 || from.equals(to)) return false;
        var a = accounts.get(from);
        if (a == null || a.balance < amount) return false;
        // The receiver is opened only after the sender passed its checks, so a declined transfer
        // creates no account.
        var b = accounts.computeIfAbsent(to, k -> new Account(k, k));
        if (amount > 0) {
            a.balance -= amount;
            b.balance += amount;
            // Each side's memo gets the other side's name appended, when that name is set.
            a.record(gameTime, -amount, b.name == null ? memo : Tr.append(memo, " → " + b.name));
            b.record(gameTime, amount, a.name == null ? memo : Tr.append(memo, " ← " + a.name));
            changed.add(from);
            changed.add(to);
        }
        return true;
    }

    // =====================================================================================
    // Loans
    // =====================================================================================

    public boolean borrow(String id, long amount, long maxLoan) {
        var a = accounts.get(id);
        // maxLoan caps the total outstanding loan, not this single amount.
        if (a == null || amount <= 0 || a.loan + amount > maxLoan) return false;
        a.loan += amount;
        a.balance += amount;
        a.record(gameTime, amount, Tr.key("commerce.memo.loan"));
        changed.add(id);
        return true;
    }

    /** Repays at most existing balance and outstanding loan. Returns the amount repaid. */
    public long repay(String id, long amount) {
        var a = accounts.get(id);
        if (a == null || amount <= 0) return 0;
        // Example: amount 500, loan 300, balance 200 → 200 repaid. A negative balance repays 0.
        long pay = Math.min(amount, Math.min(a.loan, Math.max(0, a.balance)));
        if (pay > 0) {
            a.loan -= pay;
            a.balance -= pay;
            a.record(gameTime, -pay, Tr.key("commerce.memo.loan_repayment"));
            changed.add(id);
        }
        return pay;
    }

    // =====================================================================================
    // The daily tick: interest on savings and loans
    // =====================================================================================

    public void daily(CommerceConfig config) {
        for (var a : accounts.values()) {
            if (a.id.startsWith("x:")) continue; // "x:" accounts earn no interest
            if (a.balance > 0 && config.savingsInterestPercentPerDay > 0) {
                // Example: 10000 cents at 0.5 %/day → 50 cents. If the interest rounds below 1
                // cent, nothing is minted.
                long interest = Math.round(a.balance * config.savingsInterestPercentPerDay / 100.0);
                if (interest > 0) mint(a.id, interest, Tr.key("commerce.memo.interest"));
            }
            if (a.loan > 0 && config.loanInterestPercentPerDay > 0) {
                // Loan interest is at least 1 cent: 50 cents at 0.5 % rounds to 0, so 1 is
                // charged.
                long interest = Math.max(1, Math.round(a.loan * config.loanInterestPercentPerDay / 100.0));
                a.loan += interest; // grows the debt
                // The interest goes onto the loan, not the balance. The entry records amount 0 and
                // names the interest only in the memo.
                a.record(gameTime, 0, Tr.key("commerce.memo.loan_interest", Money.format(interest)));
                changed.add(a.id);
            }
        }
    }

    /** Ids changed since the last drain; the set starts over. */
    public Set<String> drainChanged() {
        // Copied before clearing, so later bookings never show up in the returned set.
        var out = new HashSet<>(changed);
        changed.clear();
        return out;
    }

    /** The live player behind a wallet id, if online. */
    public static @Nullable ServerPlayer owner(MinecraftServer server, String id) {
        if (!id.startsWith("p:")) return null;
        try {
            // substring(2) strips "p:". A malformed UUID gives null instead of an exception.
            return server.getPlayerList().getPlayer(UUID.fromString(id.substring(2)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
