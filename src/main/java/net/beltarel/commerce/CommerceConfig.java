package net.beltarel.commerce;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Operator-tunable JSON in {@code <game>/config/commerce.json}, created with the
 * stock contents when missing and read once when first needed.
 */
public class CommerceConfig {

	/** A company's spec as listed. */
	public static class CompanyDef {
		/**
		 * Parsed from JSON, these fields are 0 or null when a key is absent.
		 */
		public String ticker, name, sector;
		public double price;
		public long shares;
		/** Dividend per share per day, as a percent of the price. */
		public double dividendPercentPerDay;
		public double volatilityPercent;
		/**
		 * Gson needs this no-argument constructor to build entries from JSON.
		 */
		public CompanyDef() {
		}
		CompanyDef(String ticker, String name, String sector, double price, long shares, double dividend, double vol) {
			this.ticker = ticker;
			this.name = name;
			this.sector = sector;
			this.price = price;
			this.shares = shares;
			this.dividendPercentPerDay = dividend;
			this.volatilityPercent = vol;
		}
	}

	/** A commodity's spec: an item id, its per-item price and the order lot. */
	public static class CommodityDef {
		public String item;
		public double price;
		public int lot;
		public CommodityDef() {
		}
		CommodityDef(String item, double price, int lot) {
			this.item = item;
			this.price = price;
			this.lot = lot;
		}
	}

	public static class Exchange {
		/**
		 * Game ticks between market steps. Values below 1 are treated as 1.
		 */
		public int stepTicks = 20;
		public double feePercent = 0.10;
		public double defaultVolatilityPercent = 3.0;
		/** Expected news items per company per in-game day. */
		public double newsPerCompanyPerDay = 0.4;
		/** Pay dividends at the daily rollover. */
		public boolean dividends = true;
		/** How far commodity prices revert per day. */
		public double commodityReversionPerDay = 0.5;
		/** Price impact of one order, as a percent of price. */
		public double commodityImpactPercent = 1.0;
		/** Spread around a commodity's price, in percent. */
		public double commoditySpreadPercent = 6.0;
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	/**
	 * This is read on first get() and never reset here, so later edits to the file are not picked
	 * up by get().
	 */
	private static CommerceConfig instance;

	public String currencyName = "Eurodollar";
	public String currencyPlural = "Eurodollars";
	public String currencySymbol = "€$";
	/** Whole units an account opens with. */
	public long startingBalance = 250;
	public double savingsInterestPercentPerDay = 0.05;
	public double loanInterestPercentPerDay = 0.5;
	public long maxLoan = 5000;
	public long bankCardPrice = 5;
	public boolean mobCoinDrops = true;
	/**
	 * This is a probability from 0 to 1 per qualifying kill, not a percent.
	 */
	public double mobCoinDropChance = 0.25;
	public boolean commandTrading = true;
	public Exchange exchange = new Exchange();
	/**
	 * Gson builds through the default constructor, so keys missing from the file keep these
	 * initial values. An explicit null in the file still arrives as null.
	 */
	public List<CompanyDef> companies = defaultCompanies();
	public List<CommodityDef> commodities = defaultCommodities();

	/**
	 * Each call builds a fresh list, so two configs never share one.
	 */
	static List<CompanyDef> defaultCompanies() {
		List<CompanyDef> c = new ArrayList<>();
		c.add(new CompanyDef("FUNK", "Funkstadt Rundfunk AG", "Media", 42.50, 2_000_000, 0.04, 2.5));
		c.add(new CompanyDef("GRID", "Gridworks Energie", "Utilities", 118.00, 1_500_000, 0.06, 1.8));
		c.add(new CompanyDef("FISS", "Fission Kernkraft AG", "Energy", 76.20, 1_200_000, 0.08, 4.5));
		c.add(new CompanyDef("RBTN", "RedButton Defense Systems", "Defense", 254.00, 800_000, 0.02, 3.5));
		c.add(new CompanyDef("RADX", "Radex Dekontamination", "Services", 18.75, 3_000_000, 0.00, 6.0));
		c.add(new CompanyDef("MONT", "Montan Bergbau AG", "Mining", 33.40, 2_500_000, 0.05, 3.0));
		c.add(new CompanyDef("HOFA", "Funkenhof Agrar", "Food", 27.10, 1_800_000, 0.07, 2.0));
		c.add(new CompanyDef("ATLS", "Atlas Kartographie", "Technology", 64.90, 1_000_000, 0.00, 5.0));
		c.add(new CompanyDef("BANK", "Eurodollar Bank", "Finance", 91.30, 2_200_000, 0.09, 2.2));
		return c;
	}

	static List<CommodityDef> defaultCommodities() {
		List<CommodityDef> c = new ArrayList<>();
		c.add(new CommodityDef("minecraft:wheat", 0.40, 64));
		c.add(new CommodityDef("minecraft:bread", 1.50, 32));
		c.add(new CommodityDef("minecraft:potato", 0.30, 64));
		c.add(new CommodityDef("minecraft:carrot", 0.35, 64));
		c.add(new CommodityDef("minecraft:beef", 2.20, 32));
		c.add(new CommodityDef("minecraft:porkchop", 2.00, 32));
		c.add(new CommodityDef("minecraft:leather", 1.80, 32));
		c.add(new CommodityDef("minecraft:white_wool", 1.20, 32));
		c.add(new CommodityDef("minecraft:oak_log", 0.80, 64));
		c.add(new CommodityDef("minecraft:cobblestone", 0.05, 64));
		c.add(new CommodityDef("minecraft:coal", 1.10, 64));
		c.add(new CommodityDef("minecraft:iron_ingot", 6.50, 32));
		c.add(new CommodityDef("minecraft:copper_ingot", 2.40, 32));
		c.add(new CommodityDef("minecraft:gold_ingot", 24.00, 16));
		c.add(new CommodityDef("minecraft:redstone", 1.60, 64));
		c.add(new CommodityDef("minecraft:lapis_lazuli", 3.20, 32));
		c.add(new CommodityDef("minecraft:emerald", 30.00, 16));
		c.add(new CommodityDef("minecraft:diamond", 120.00, 8));
		c.add(new CommodityDef("minecraft:gunpowder", 4.50, 32));
		return c;
	}

	public static CommerceConfig get() {
		if (instance == null) instance = load();
		return instance;
	}

	private static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(Commerce.MOD_ID + ".json");
	}

	private static CommerceConfig load() {
		CommerceConfig c = null;
		boolean unreadable = false;
		Path p = path();
		if (Files.exists(p)) {
			try (Reader r = Files.newBufferedReader(p)) {
				// fromJson returns null for an empty file, and that case falls through to
				// defaults.
				c = GSON.fromJson(r, CommerceConfig.class);
			} catch (Exception e) {
				Commerce.LOGGER.error("Could not read {}, using defaults and leaving the file as it is", p, e);
				unreadable = true;
			}
		}
		if (c == null) c = new CommerceConfig();
		// An older or hand-trimmed file may lack the sub-records; fill them rather
		// than make every reader null-check.
		if (c.exchange == null) c.exchange = new Exchange();
		if (c.companies == null) c.companies = defaultCompanies();
		if (c.commodities == null) c.commodities = defaultCommodities();
		// An unreadable file is not written back, so the operator's settings stay there to mend.
		if (!unreadable) c.save(); // write back so a newly added knob shows up in the file
		return c;
	}

	public void save() {
		try {
			Files.createDirectories(path().getParent());
			// This writes in place, truncating first, with no temporary file.
			try (Writer w = Files.newBufferedWriter(path())) {
				GSON.toJson(this, w);
			}
		} catch (Exception e) {
			Commerce.LOGGER.error("Could not write {}", path(), e);
		}
	}
}
