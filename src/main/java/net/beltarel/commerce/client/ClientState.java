package net.beltarel.commerce.client;

import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.network.Dto;
import net.minecraft.network.chat.Component;

/**
 * Everything the client knows about the economy: the synced currency name, the player's own
 * banking numbers and every visible menu's latest snapshot. Each of these is replaced wholesale
 * on receipt so open screens never need to merge or diff — they just read the current fields.
 */
public final class ClientState {
    public static long balance, loan;
    public static Dto.Exchange exchange;
    public static Dto.Atm atm;
    public static Dto.Shop shop;
    public static Dto.Ticker ticker;

    public static Component message = Component.empty();
    public static boolean messageOk;
    public static long messageTime;

    private ClientState() {}

    /** Parse and store an incoming JSON payload by its {@link net.beltarel.commerce.network.Payloads.State} channel. */
    public static void accept(String kind, String json) {
        // Runs on the client thread (CommerceClient hands it over via execute), so screens read
        // these fields without locking. Unknown kinds are ignored.
        switch (kind) {
            case "currency" -> {
                Dto.Currency c = Dto.GSON.fromJson(json, Dto.Currency.class);
                // The currency names live in Money rather than here, so all formatting follows the
                // server's currency.
                Money.set(c.name, c.plural, c.symbol);
            }
            case "balance" -> {
                Dto.Balance b = Dto.GSON.fromJson(json, Dto.Balance.class);
                balance = b.balance;
                loan = b.loan;
            }
            case "exchange" -> exchange = Dto.GSON.fromJson(json, Dto.Exchange.class);
            case "atm" -> atm = Dto.GSON.fromJson(json, Dto.Atm.class);
            case "shop" -> shop = Dto.GSON.fromJson(json, Dto.Shop.class);
            case "ticker" -> ticker = Dto.GSON.fromJson(json, Dto.Ticker.class);
            case "message" -> {
                Dto.Message m = Dto.GSON.fromJson(json, Dto.Message.class);
                message = Tr.decode(m.text);
                messageOk = m.ok;
                // Uses the client's own clock; AtmScreen shows the message for 8 seconds from this
                // time.
                messageTime = System.currentTimeMillis();
            }
            default -> {
            }
        }
    }

    /** Drop world/session data when the client disconnects so another server never inherits it. */
    public static void reset() {
        balance = 0;
        loan = 0;
        exchange = null;
        atm = null;
        shop = null;
        ticker = null;
        message = Component.empty();
    }
}
