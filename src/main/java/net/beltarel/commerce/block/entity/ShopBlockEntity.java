package net.beltarel.commerce.block.entity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.item.BankCardItem;
import net.beltarel.commerce.item.Coins;
import net.beltarel.commerce.menu.ShopMenu;
import net.beltarel.commerce.registry.ModBlockEntities;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A shop counter — restock, set one price per offer, collect. Customers buy from a
 * fixed catalogue (9 "offers" = one template stack each, priced per lot); stock is
 * measured in whole lots, cash takings sit in the counter's till.
 */
public class ShopBlockEntity extends BaseContainerBlockEntity implements ExtendedMenuProvider<ShopMenu.OpenData> {

    /**
     * The 27 slots hold stock; the 9 offers are templates only and occupy no slot.
     */
    public static final int SLOTS = 27;
    public static final int OFFERS = 9;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    /** Template stack per offer (display/matching), price per lot in cents. */
    private final NonNullList<ItemStack> templates = NonNullList.withSize(OFFERS, ItemStack.EMPTY);
    /**
     * Price per lot in cents, indexed like templates.
     */
    private final long[] prices = new long[OFFERS];
    /** Cash takings not yet collected, cents. */
    private long till;
    /** Total sales, cents. */
    private long sales;
    /** The account the shop sells for. Empty = card payments are burned. */
    private String ownerAccount = "";
    /**
     * Only this UUID, plus operators, may edit; null leaves operators only.
     */
    private @Nullable UUID ownerUuid;
    private String ownerName = "";
    private String shopName = "";

    public ShopBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOP, pos, state);
    }

    public void setOwner(ServerPlayer player) {
        this.ownerUuid = player.getUUID();
        this.ownerName = player.getGameProfile().name();
        // Card sales go to the placing player's wallet.
        this.ownerAccount = Bank.playerId(player.getUUID());
        setChangedAndSync();
    }

    /** Assign the counter to an account; {@code editor} gets edit rights. */
    public void setOwnerAccount(String account, String name, @Nullable UUID editor) {
        this.ownerAccount = account;
        this.ownerName = name;
        this.ownerUuid = editor;
        setChangedAndSync();
    }

    /** The account this shop sells for (empty = no assignment). */
    public String ownerAccount() { return ownerAccount; }

    public String ownerName() { return ownerName; }

    public String shopName() { return shopName; }

    /** Set the shop's display name (capped at 32 chars); empty reverts to the plain block name. */
    public void setShopName(String name) {
        // Null becomes empty; longer names are cut to their first 32 chars.
        this.shopName = name == null ? "" : (name.length() > 32 ? name.substring(0, 32) : name);
        setChangedAndSync();
    }

    /** Who may configure the counter: its owner, or any operator. Ownerless shops have no owner editor. */
    public boolean canEdit(Player player) {
        return (ownerUuid != null && ownerUuid.equals(player.getUUID()))
            || (player instanceof ServerPlayer sp
                && sp.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER));
    }

    public long till() { return till; }

    /** Total sales, cents. */
    public long sales() { return sales; }

    public ItemStack template(int i) {
        // Out-of-range indices give EMPTY or 0 instead of throwing.
        return i >= 0 && i < OFFERS ? templates.get(i) : ItemStack.EMPTY;
    }

    public long price(int i) {
        return i >= 0 && i < OFFERS ? prices[i] : 0;
    }

    /** Set up an offer from a template stack. Leaves the stock untouched. */
    public void setOffer(int i, ItemStack template, long price) {
        if (i < 0 || i >= OFFERS) return;
        // Stored as a copy, so later changes to the caller's stack do not alter the offer.
        this.templates.set(i, template.copy());
        // Negative prices clamp to 0.
        this.prices[i] = Math.max(0, price);
        setChangedAndSync();
    }

    public void setPrice(int i, long price) {
        if (i < 0 || i >= OFFERS) return;
        this.prices[i] = Math.max(0, price);
        setChangedAndSync();
    }

    /** The first un-programmed offer slot, or -1 when all OFFERS are taken. */
    public int freeOffer() {
        for (int i = 0; i < OFFERS; i++) if (templates.get(i).isEmpty()) return i;
        return -1;
    }

    /** Whole lots of this offer currently on the shelves. */
    public int stock(int i) {
        var t = template(i);
        if (t.isEmpty()) return 0;
        int n = 0;
        for (var s : items) if (ItemStack.isSameItemSameComponents(s, t)) n += s.getCount();
        // Example: template count 16 with 40 matching items → 2 lots. Leftovers short of a lot
        // cannot be sold. Math.max guards a count of 0.
        return n / Math.max(1, t.getCount());
    }

    /** Take `lots` lots of an offer off the shelves. Shared by customer sales and wholesale sales. */
    private List<ItemStack> takeLots(int i, int lots) {
        var t = template(i);
        // Callers check stock(i) >= lots first; otherwise fewer items come back than asked.
        int need = t.getCount() * lots;
        var out = new ArrayList<ItemStack>();
        for (int s = 0; s < SLOTS && need > 0; s++) {
            var st = items.get(s);
            if (ItemStack.isSameItemSameComponents(st, t)) {
                int k = Math.min(need, st.getCount());
                // split removes the items from the shelf stack itself.
                out.add(st.split(k));
                need -= k;
            }
        }
        // Marks dirty without a client sync; the public callers sync afterwards.
        setChanged();
        return out;
    }

    /** Put goods to shelf; returns the remainder that did not fit (nothing is destroyed). */
    public ItemStack restock(ItemStack stack) {
        var left = stack.copy();
        // Fills the first empty slot or tops up matching stacks in slot order, and stops once
        // nothing is left.
        for (int s = 0; s < SLOTS && !left.isEmpty(); s++) {
            var st = items.get(s);
            if (st.isEmpty()) {
                items.set(s, left.copy());
                left = ItemStack.EMPTY;
            } else if (ItemStack.isSameItemSameComponents(st, left) && st.getCount() < st.getMaxStackSize()) {
                int k = Math.min(left.getCount(), st.getMaxStackSize() - st.getCount());
                st.grow(k);
                left.shrink(k);
            }
        }
        setChanged();
        return left;
    }

    public record Sale(boolean ok, String message) {}

    /**
     * `lots` lots of an offer to a customer. <b>Cash</b> is taken from the player's
     * coins and lands in the till. <b>Card</b> needs the customer's own bank card and
     * pays from the player's account to the shop's account (or is burned without one).
     */
    public Sale buy(ServerPlayer player, int i, int lots, boolean card) {
        var data = CommerceData.get();
        var t = template(i);
        if (data == null || t.isEmpty() || lots <= 0) return new Sale(false, Tr.key("commerce.shop.nothing_there"));
        // Stock is checked before any payment, so an out-of-stock request charges nothing.
        if (stock(i) < lots) return new Sale(false, Tr.key("commerce.shop.out_of_stock"));
        // Prices are per lot: 3 lots at 250 cents → 750.
        long price = prices[i] * lots;
        var what = Component.translatable("commerce.lot", String.valueOf(lots * t.getCount()), t.getHoverName());
        if (card) {
            if (!BankCardItem.carriesOwnCard(player))
                return new Sale(false, Tr.key("commerce.shop.need_card"));
            // Card payment always comes from the buyer's own wallet id.
            String from = Bank.playerId(player.getUUID());
            // With no owner account the payment is burned rather than credited anywhere.
            boolean ok = ownerAccount.isEmpty()
                ? data.bank.burn(from, price, Tr.key("commerce.memo.shop", what))
                : data.bank.transfer(from, ownerAccount, price, Tr.key("commerce.memo.shop", what));
            if (!ok) return new Sale(false, Tr.key("commerce.shop.card_declined"));
        } else {
            if (!Coins.take(player, price))
                return new Sale(false, Tr.key("commerce.shop.not_enough_cash", Money.format(Coins.cashPrice(price))));
            // The till grows by Coins.cashPrice(price), while sales below grows by the list price.
            till += Coins.cashPrice(price);
        }
        // sales counts the list price for both cash and card.
        sales += price;
        // Goods leave the shelves only after payment succeeded. Anything that does not fit the
        // inventory is dropped at the player.
        for (var s : takeLots(i, lots)) {
            if (!player.getInventory().add(s)) Coins.dropAt(player, s);
        }
        setChangedAndSync();
        return new Sale(true, Tr.key("commerce.shop.bought", what,
            Money.format(card ? price : Coins.cashPrice(price))));
    }

    /**
     * Wholesale: `lots` lots of an offer to another account — the buyer's account pays
     * the shop's account, no cash, no till. Returns the goods taken off the shelves
     * (empty list = declined). The account counterpart of {@link #buy}.
     */
    public List<ItemStack> sellToAccount(String buyer, int i, int lots) {
        var data = CommerceData.get();
        var t = template(i);
        if (data == null || t.isEmpty() || lots <= 0 || stock(i) < lots) return List.of();
        long price = prices[i] * lots;
        // A plain-text memo, unlike the translation key used in buy().
        String memo = "Shop: " + lots * t.getCount() + "× " + t.getHoverName().getString();
        // Same payment rule as a card sale: without an owner account the buyer's money is burned.
        boolean ok = ownerAccount.isEmpty()
            ? data.bank.burn(buyer, price, memo)
            : data.bank.transfer(buyer, ownerAccount, price, memo);
        if (!ok) return List.of();
        sales += price;
        var out = takeLots(i, lots);
        setChangedAndSync();
        return out;
    }

    /** Empty the till into the player's hand: only whole units of 100 cents go out, the rest stays in the till. */
    public long collect(ServerPlayer player) {
        // Example: till 250 → 2 whole units handed out, 50 cents stay in the till, 200 returned.
        long whole = till / Money.UNIT;
        if (whole > 0) {
            Coins.give(player, whole);
            till -= whole * Money.UNIT;
            setChangedAndSync();
        }
        return whole * Money.UNIT;
    }

    /** Deposit the whole till into the account behind the shop. */
    public long bankTill() {
        var data = CommerceData.get();
        if (data == null || till <= 0 || ownerAccount.isEmpty()) return 0;
        long t = till;
        // Till takings are minted into the owner account; the till itself is not an account.
        data.bank.mint(ownerAccount, t, Tr.key("commerce.memo.till_deposit"));
        till = 0;
        setChangedAndSync();
        return t;
    }

    // ---------- Container ----------

    @Override
    protected NonNullList<ItemStack> getItems() { return this.items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    public int getContainerSize() { return SLOTS; }

    @Override
    protected Component getDefaultName() {
        return shopName.isEmpty()
            ? Component.translatable("block.commerce.shop_counter")
            : Component.literal(shopName);
    }

    @Override
    public boolean stillValid(Player player) {
        return super.stillValid(player);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new ShopMenu(containerId, inventory, this,
            new ShopMenu.OpenData(worldPosition, canEdit(inventory.player)));
    }

    @Override
    public ShopMenu.OpenData getScreenOpeningData(ServerPlayer player) {
        return new ShopMenu.OpenData(worldPosition, canEdit(player));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Only whole units of 100 cents are dropped as coins when the block goes.
        if (level != null && till >= Money.UNIT) {
            for (var s : Coins.stacks(till / Money.UNIT)) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s);
            }
            till = 0;
        }
    }

    public void setChangedAndSync() {
        setChanged();
        // Flag 2 sends the block update to clients so the name and owner show up to date. On the
        // client it only marks the block dirty.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
    }

    // ---------- Persistence ----------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list, so slots absent from the save load as empty instead of keeping old
        // contents.
        this.items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        List<ItemStack> t = input.read("templates", ItemStack.OPTIONAL_CODEC.listOf()).orElse(List.of());
        List<Long> p = input.read("prices", Codec.LONG.listOf()).orElse(List.of());
        // Missing or short lists leave the remaining offers as EMPTY with price 0, so saves
        // without these keys still load.
        for (int i = 0; i < OFFERS; i++) {
            templates.set(i, i < t.size() ? t.get(i) : ItemStack.EMPTY);
            prices[i] = i < p.size() ? p.get(i) : 0L;
        }
        till = input.getLongOr("till", 0);
        sales = input.getLongOr("sales", 0);
        ownerAccount = input.getStringOr("owner_account", "");
        ownerUuid = input.read("owner_uuid", UUIDUtil.CODEC).orElse(null);
        ownerName = input.getStringOr("owner_name", "");
        shopName = input.getStringOr("shop_name", "");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
        output.store("templates", ItemStack.OPTIONAL_CODEC.listOf(), List.copyOf(templates));
        List<Long> p = new ArrayList<>();
        for (long v : prices) p.add(v);
        output.store("prices", Codec.LONG.listOf(), p);
        output.putLong("till", till);
        output.putLong("sales", sales);
        output.putString("owner_account", ownerAccount);
        // storeNullable writes nothing for null, and loading reads a missing key back as null.
        output.storeNullable("owner_uuid", UUIDUtil.CODEC, ownerUuid);
        output.putString("owner_name", ownerName);
        output.putString("shop_name", shopName);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive only the owner and shop names; stock, prices and till stay off the
        // update tag.
        var tag = new CompoundTag();
        tag.putString("owner_name", ownerName);
        tag.putString("shop_name", shopName);
        return tag;
    }
}
