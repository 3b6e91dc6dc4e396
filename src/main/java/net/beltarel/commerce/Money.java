package net.beltarel.commerce;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** Fixed-point amounts: one unit is 100 cents, held as a {@code long}. */
public final class Money {

	public static final long UNIT = 100;

	/** Cached from config; see {@link #fromConfig}. */
	public static String name = "Eurodollar";
	public static String plural = "Eurodollars";
	public static String symbol = "€$";

	private Money() {
	}

	/** Name, plural and symbol come from the operator's config; see {@link CommerceConfig}. */
	public static void fromConfig(CommerceConfig c) {
		set(c.currencyName, c.currencyPlural, c.currencySymbol);
	}

	/** Blank names fall back to the stock names rather than leaving labels bare. */
	public static void set(String singular, String p, String s) {
		name = (singular == null || singular.isBlank()) ? "Eurodollar" : singular;
		// A blank plural becomes the singular plus "s".
		plural = (p == null || p.isBlank()) ? name + "s" : p;
		symbol = s == null ? "" : s;
	}

	/** Whole units to cents, rounding the half rather than truncating it. */
	public static long units(double whole) {
		// For example, 2.5 gives 250 and 0.125 gives 13.
		return Math.round(whole * UNIT);
	}

	public static String format(long cents) {
		return number(cents) + (symbol.isEmpty() ? "" : " " + symbol);
	}

	/** Carries a plus sign for positive amounts, for changes rather than balances. */
	public static String signed(long cents) {
		// Zero and negative amounts get no added plus sign.
		return (cents > 0 ? "+" : "") + format(cents);
	}

	public static String number(long cents) {
		boolean neg = cents < 0;
		long a = Math.abs(cents);
		// The sign is applied separately because -5 cents would otherwise lose it in a/UNIT, which
		// is 0. For example, 123456 gives "1,234.56" and -5 gives "-0.05".
		return (neg ? "-" : "") + String.format(Locale.ROOT, "%,d.%02d", a / UNIT, a % UNIT);
	}

	/** The count with the unit name, singular for one and plural otherwise. */
	public static String words(long wholeUnits) {
		return wholeUnits + " " + (wholeUnits == 1 ? name : plural);
	}

	/** Parses amounts like "100", "100.5" or "1,000.00" into cents; the symbol, commas and spaces are ignored. Negative = invalid. */
	public static long parse(String s) {
		if (s == null) return -1;
		String t = s.replace(symbol, "").replace(",", "").replace(" ", "").trim();
		if (t.isEmpty()) return -1;
		try {
			// More than two decimals are rounded, so "1.005" becomes 101 cents. Exponent forms
			// like "1e3" are also accepted.
			BigDecimal d = new BigDecimal(t).setScale(2, RoundingMode.HALF_UP);
			if (d.signum() < 0) return -1;
			// This throws ArithmeticException when the cents do not fit in a long.
			return d.movePointRight(2).longValueExact();
		} catch (NumberFormatException | ArithmeticException e) {
			return -1; // not a number, or too large for a long of cents
		}
	}

	/** Bare "units.cents" with no symbol or grouping, always with a period. */
	public static String plain(long cents) {
		long a = Math.abs(cents);
		return (cents < 0 ? "-" : "") + String.format(Locale.ROOT, "%d.%02d", a / UNIT, a % UNIT);
	}
}
