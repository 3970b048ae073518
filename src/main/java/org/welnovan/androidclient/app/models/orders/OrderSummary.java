/*
 * Models a priced order summary and moves it between two forms. A streaming JSON reader fills it
 * through readSummary and the static read helpers, and the Android Parcel methods copy it between
 * components. Each nested type (shipping info, amount entries with their info and detail rows,
 * amounts, discounts, items, child items, attributes) mirrors one JSON object and has a Parcel
 * constructor that must read fields in exactly the order its writeToParcel writes them. Money
 * values pass through parcels as strings via formatAmount and parseAmount, so a null amount comes
 * back as zero. Query methods such as getPaymentsTotal, getBalanceDue, getTransactions and
 * getTicketItems derive totals and filtered lists from the parsed items and transactions.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.models.checkout.ShippingAddress;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.events.SubscriptionData;
import org.welnovan.androidclient.app.models.promotions.CustomerReward;
import org.welnovan.androidclient.app.models.promotions.OrderPromotion;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Root of the model. Both constructors leave all eight amounts and all seven list fields non-null,
 * and the query methods further down depend on total, items and orderTransactions being set. The
 * setters accept whatever value they are given, including null. The request and
 * recurringReceiptDetails fields are not written to a Parcel, so a copy restored from a Parcel has
 * both null.
 */
public class OrderSummary implements Parcelable {
    /**
     * Order-level amounts. The default constructor sets all eight to zero, and the Parcel
     * constructor turns any null written into the Parcel into zero, so arithmetic on them works
     * right after either constructor.
     */
    public BigDecimal subtotal;
    public BigDecimal tax;
    public BigDecimal total;
    public BigDecimal totalSavingsAmount;
    public BigDecimal totalSavingsPercent;
    public BigDecimal groupSavingsAmount;
    public BigDecimal totalTicketSavingsAmount;
    public BigDecimal totalTicketSavingsPercent;

    /**
     * items comes from the summary's "items" array, while extraItems is filled separately by
     * readExtraItems; only items feeds getTicketItems, getConcessionIds and countTickets.
     */
    public List<Item> items;
    public List<Item> extraItems;
    public List<Discount> discounts;
    public List<CustomerReward> futureRewards;
    public List<AmountEntry> amountEntries;
    /**
     * Payments against the order; getPaymentsTotal, getTransactions and the two
     * synthetic-transaction getters group them by external payment provider name.
     */
    public List<OrderTransaction> orderTransactions;
    public List<OrderPromotion> orderPromotions;
    public String taxMessaging;
    /**
     * Null unless the JSON carries a "shippingInfo" object or the Parcel this summary was read
     * from held one.
     */
    public org.welnovan.androidclient.app.models.orders.OrderSummary.ShippingInfo shippingInfo;
    public VendorData vendorData;
    public SubscriptionData subscriptionData;
    /**
     * Set only through setRequest; readSummary does not fill it and writeToParcel does not write
     * it.
     */
    public BaseRequest.RequestError request;
    /**
     * Filled only by readRecurringDetails and left out of the Parcel layout in both directions.
     */
    public RecurringReceiptDetails recurringReceiptDetails;

    /**
     * Turns a decimal string into a BigDecimal and maps null to zero, so a parcelled null amount
     * reads back as 0 instead of null. A non-null string must be a valid BigDecimal literal:
     * "12.50" gives 12.50 with scale 2, while "" or "abc" throws NumberFormatException.
     */
    public static BigDecimal parseAmount(String amount) {
        return amount != null ? new BigDecimal(amount) : BigDecimal.ZERO;
    }

    /**
     * Counterpart of parseAmount for Parcel writes. BigDecimal.toString keeps both value and
     * scale, so new BigDecimal(formatAmount(x)) equals x, exponent forms such as 1E+3 included.
     * Null stays null here and becomes zero when it is read back through parseAmount.
     */
    public static String formatAmount(BigDecimal amount) {
        return amount != null ? amount.toString() : null;
    }

    /**
     * Shipping details from the summary's "shippingInfo" object, where the JSON keys
     * "shippingOrderItem" and "shippingAddress" fill orderItem and address. Its Parcel layout is
     * item, address, message, in that order.
     */
    public static class ShippingInfo implements Parcelable {
        public Item orderItem;
        public ShippingAddress address;
        public String deliveryMessage;

        /**
         * Parcel factory that readParcelable and readTypedList call. createFromParcel delegates to
         * the Parcel constructor, and newArray only allocates an empty array of the requested
         * size; every nested type below follows the same pattern.
         */
        public static final Creator<ShippingInfo> CREATOR = new Creator<ShippingInfo>() {
            @Override
            public ShippingInfo createFromParcel(Parcel in) {
                return new ShippingInfo(in);
            }

            @Override
            public ShippingInfo[] newArray(int size) {
                return new ShippingInfo[size];
            }
        };

        public ShippingInfo() {
        }

        /**
         * Reads fields in the order writeToParcel writes them. Each nested object is rebuilt with
         * its own class's loader, and a null written by writeParcelable comes back as null.
         */
        public ShippingInfo(Parcel in) {
            orderItem = in.readParcelable(Item.class.getClassLoader());
            address = in.readParcelable(ShippingAddress.class.getClassLoader());
            deliveryMessage = in.readString();
        }

        public Item getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(Item orderItem) {
            this.orderItem = orderItem;
        }

        public ShippingAddress getAddress() {
            return address;
        }

        public void setAddress(ShippingAddress address) {
            this.address = address;
        }

        public void setDeliveryMessage(String deliveryMessage) {
            this.deliveryMessage = deliveryMessage;
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only special content
         * flag Parcelable reports; every describeContents in this class does the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(orderItem, flags);
            parcel.writeParcelable(address, flags);
            parcel.writeString(deliveryMessage);
        }
    }

    /**
     * One labelled line of a price breakdown, built by readAmountEntry from each element of the
     * "amountEntries" array. info can explain the line through a titled list of AmountDetail rows
     * and a total row.
     */
    public static class AmountEntry implements Parcelable {
        public String label;
        public Amount amount;
        public AmountInfo info;
        public List<Discount> discounts;

        public static final Creator<AmountEntry> CREATOR = new Creator<AmountEntry>() {
            @Override
            public AmountEntry createFromParcel(Parcel in) {
                return new AmountEntry(in);
            }

            @Override
            public AmountEntry[] newArray(int size) {
                return new AmountEntry[size];
            }
        };

        /**
         * Starts with an empty discount list, so an entry whose JSON has no "discounts" key still
         * has a non-null list to hand to writeTypedList.
         */
        public AmountEntry() {
            this.discounts = new LinkedList<>();
        }

        /**
         * Private, so entries come from a Parcel only through CREATOR. The discount list is
         * created before readTypedList because that call fills an existing list rather than
         * returning a new one.
         */
        private AmountEntry(Parcel in) {
            label = in.readString();
            amount = in.readParcelable(Amount.class.getClassLoader());
            info = in.readParcelable(AmountInfo.class.getClassLoader());
            discounts = new LinkedList<>();
            in.readTypedList(discounts, Discount.CREATOR);
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Amount getAmount() {
            return amount;
        }

        public void setAmount(Amount amount) {
            this.amount = amount;
        }

        public AmountInfo getInfo() {
            return info;
        }

        public void setInfo(AmountInfo info) {
            this.info = info;
        }

        public List<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<Discount> discounts) {
            this.discounts = discounts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(label);
            parcel.writeParcelable(amount, flags);
            parcel.writeParcelable(info, flags);
            // writeTypedList writes the list length and then each Discount through its own
            // writeToParcel; the Parcel constructor reads the list back with Discount.CREATOR at
            // the same position.
            parcel.writeTypedList(discounts);
        }
    }

    /**
     * A money value plus a free flag, read from JSON objects with "value" and "free" keys. The two
     * are stored independently, so a line can carry a value and still be marked free.
     */
    public static class Amount implements Parcelable {
        public BigDecimal value;
        public boolean free;

        public static final Creator<Amount> CREATOR = new Creator<Amount>() {
            @Override
            public Amount createFromParcel(Parcel in) {
                return new Amount(in);
            }

            @Override
            public Amount[] newArray(int size) {
                return new Amount[size];
            }
        };

        public Amount() {
        }

        /**
         * The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel; any
         * other int would read as false. A null value written as a null string comes back as zero
         * through parseAmount.
         */
        private Amount(Parcel in) {
            value = parseAmount(in.readString());
            free = in.readInt() == 1;
        }

        public BigDecimal getValue() {
            return value;
        }

        public void setValue(BigDecimal value) {
            this.value = value;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The value is written as text, not as a double, so the exact decimal digits and scale
            // survive the round trip.
            parcel.writeString(formatAmount(value));
            parcel.writeInt(free ? 1 : 0);
        }
    }

    /**
     * Explanation attached to an AmountEntry, made of title and description text, detail rows, an
     * optional total row and an image link. details starts empty in the no-arg constructor; total
     * stays null unless JSON or a Parcel supplies it.
     */
    public static class AmountInfo implements Parcelable {
        public String title;
        public String description;
        public List<AmountDetail> details;
        public AmountDetail total;
        public String infoImageUrl;

        public static final Creator<AmountInfo> CREATOR = new Creator<AmountInfo>() {
            @Override
            public AmountInfo createFromParcel(Parcel in) {
                return new AmountInfo(in);
            }

            @Override
            public AmountInfo[] newArray(int size) {
                return new AmountInfo[size];
            }
        };

        public AmountInfo() {
            this.details = new LinkedList<>();
        }

        /**
         * Reads title, description, the detail list, the total and the image link in that exact
         * order, mirroring writeToParcel.
         */
        private AmountInfo(Parcel in) {
            title = in.readString();
            description = in.readString();
            details = new LinkedList<>();
            in.readTypedList(details, AmountDetail.CREATOR);
            total = in.readParcelable(AmountDetail.class.getClassLoader());
            infoImageUrl =in.readString();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<AmountDetail> getDetails() {
            return details;
        }

        public void setDetails(List<AmountDetail> details) {
            this.details = details;
        }

        public AmountDetail getTotal() {
            return total;
        }

        public void setTotal(AmountDetail total) {
            this.total = total;
        }

        public String getInfoImageUrl() {
            return infoImageUrl;
        }

        public void setInfoImageUrl(String infoImageUrl) {
            this.infoImageUrl = infoImageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(description);
            parcel.writeTypedList(details);
            parcel.writeParcelable(total, flags);
            parcel.writeString(infoImageUrl);
        }
    }

    /**
     * A label with an Amount, used both for the rows of AmountInfo.details and for
     * AmountInfo.total; readAmountDetail parses both the same way.
     */
    public static class AmountDetail implements Parcelable {
        public String label;
        public Amount amount;

        public static final Creator<AmountDetail> CREATOR = new Creator<AmountDetail>() {
            @Override
            public AmountDetail createFromParcel(Parcel in) {
                return new AmountDetail(in);
            }

            @Override
            public AmountDetail[] newArray(int size) {
                return new AmountDetail[size];
            }
        };

        public AmountDetail() {
        }

        private AmountDetail(Parcel in) {
            label = in.readString();
            amount = in.readParcelable(Amount.class.getClassLoader());
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Amount getAmount() {
            return amount;
        }

        public void setAmount(Amount amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(label);
            parcel.writeParcelable(amount, flags);
        }
    }

    /**
     * A named discount amount. The same type serves order-level discounts and the discounts of
     * each AmountEntry, Item and ChildItem, all of them parsed by readDiscounts.
     */
    public static class Discount implements Parcelable {
        public String discountName;

        public BigDecimal amount;

        public static final Creator<Discount> CREATOR = new Creator<Discount>() {
            @Override
            public Discount createFromParcel(Parcel in) {
                return new Discount(in);
            }

            @Override
            public Discount[] newArray(int size) {
                return new Discount[size];
            }
        };

        public Discount() {
        }

        /**
         * The amount was written as a string by formatAmount, so a discount whose amount was null
         * is restored as zero.
         */
        private Discount(Parcel in) {
            discountName = in.readString();
            amount = parseAmount(in.readString());
        }

        public String getDiscountName() {
            return discountName;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(discountName);
            parcel.writeString(formatAmount(amount));
        }
    }

    /**
     * One order line parsed by readItem. addOns holds further Item objects, so lines can nest to
     * any depth both in JSON and in the Parcel format, while childItems holds the lighter
     * ChildItem type. productType and orderItemStatus drive the order-level filters:
     * getTicketItems, getConcessionIds and countTickets compare them case-insensitively with fixed
     * words.
     */
    public static class Item implements Parcelable {
        public String productId;
        public String offerId;
        public String productName;
        public int quantity;

        public BigDecimal amount;
        public List<Discount> discounts;

        public String notes;
        public List<ItemAttribute> attributes;
        public List<ChildItem> childItems;
        public List<Item> addOns;
        public boolean discounted;
        public String productImageUrl;
        public String productType;
        public String orderItemId;
        public String seatId;
        public String seatName;
        public Beneficiary beneficiary;
        public String vendorBookingId;
        public boolean usingSubscriptions;
        public String altDisplayPrice;
        public String orderItemStatus;

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        /**
         * Creates empty attribute, child and add-on lists but leaves discounts null. A JSON item
         * without a "discounts" key keeps discounts null until setDiscounts is called.
         */
        public Item() {
            attributes = new LinkedList<>();
            childItems = new LinkedList<>();
            addOns = new LinkedList<>();
        }

        /**
         * Reads all 21 fields in exactly the order writeToParcel writes them. Each list is created
         * empty and then filled by readTypedList. Add-ons are read recursively through
         * Item.CREATOR, and the two booleans come back from ints compared with 1.
         */
        private Item(Parcel in) {
            productId = in.readString();
            offerId = in.readString();
            productName = in.readString();
            quantity = in.readInt();
            amount = parseAmount(in.readString());
            discounts = new LinkedList<>();
            in.readTypedList(discounts, Discount.CREATOR);
            notes = in.readString();
            attributes = new LinkedList<>();
            in.readTypedList(attributes, ItemAttribute.CREATOR);
            childItems = new LinkedList<>();
            in.readTypedList(childItems, ChildItem.CREATOR);
            addOns = new LinkedList<>();
            in.readTypedList(addOns, Item.CREATOR);
            discounted = in.readInt() == 1;
            productImageUrl = in.readString();
            productType = in.readString();
            orderItemId = in.readString();
            seatId = in.readString();
            seatName = in.readString();
            beneficiary = in.readParcelable(Beneficiary.class.getClassLoader());
            vendorBookingId = in.readString();
            usingSubscriptions = in.readInt() == 1;
            altDisplayPrice = in.readString();
            orderItemStatus = in.readString();
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public List<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<Discount> discounts) {
            this.discounts = discounts;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public List<ItemAttribute> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<ItemAttribute> attributes) {
            this.attributes = attributes;
        }

        public List<ChildItem> getChildItems() {
            return childItems;
        }

        public void setChildItems(List<ChildItem> childItems) {
            this.childItems = childItems;
        }

        public List<Item> getAddOns() {
            return addOns;
        }

        public void setAddOns(List<Item> addOns) {
            this.addOns = addOns;
        }

        public boolean isDiscounted() {
            return discounted;
        }

        public void setDiscounted(boolean discounted) {
            this.discounted = discounted;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getSeatId() {
            return seatId;
        }

        public void setSeatId(String seatId) {
            this.seatId = seatId;
        }

        public void setSeatName(String seatName) {
            this.seatName = seatName;
        }

        public Beneficiary getBeneficiary() {
            return this.beneficiary;
        }

        public void setBeneficiary(Beneficiary beneficiary) {
            this.beneficiary = beneficiary;
        }

        public String getVendorBookingId() {
            return vendorBookingId;
        }

        public void setVendorBookingId(String vendorBookingId) {
            this.vendorBookingId = vendorBookingId;
        }

        public boolean isUsingSubscriptions() {
            return usingSubscriptions;
        }

        public void setUsingSubscriptions(boolean usingSubscriptions) {
            this.usingSubscriptions = usingSubscriptions;
        }

        public String getAltDisplayPrice() {
            return altDisplayPrice;
        }

        public void setAltDisplayPrice(String altDisplayPrice) {
            this.altDisplayPrice = altDisplayPrice;
        }

        public void setOrderItemStatus(String orderItemStatus) {
            this.orderItemStatus = orderItemStatus;
        }

        public String getOrderItemStatus() {
            return orderItemStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Defines the Item wire layout, which nested add-ons and ShippingInfo.orderItem also use.
         * A field added to Item must be written here and read at the same position in the Parcel
         * constructor, or every later field shifts.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(productId);
            parcel.writeString(offerId);
            parcel.writeString(productName);
            parcel.writeInt(quantity);
            parcel.writeString(formatAmount(amount));
            parcel.writeTypedList(discounts);
            parcel.writeString(notes);
            parcel.writeTypedList(attributes);
            parcel.writeTypedList(childItems);
            parcel.writeTypedList(addOns);
            parcel.writeInt(discounted ? 1 : 0);
            parcel.writeString(productImageUrl);
            parcel.writeString(productType);
            parcel.writeString(orderItemId);
            parcel.writeString(seatId);
            parcel.writeString(seatName);
            parcel.writeParcelable(beneficiary, flags);
            parcel.writeString(vendorBookingId);
            parcel.writeInt(usingSubscriptions ? 1 : 0);
            parcel.writeString(altDisplayPrice);
            parcel.writeString(orderItemStatus);
        }

        /**
         * Static accessor for productType, used by getTicketItems; passing a null item throws
         * NullPointerException.
         */
        public static String typeOf(Item item) {
            return item.productType;
        }

        /**
         * Static accessor for orderItemStatus, used by getTicketItems to exclude canceled and
         * returned lines.
         */
        public static String statusOf(Item item) {
            return item.orderItemStatus;
        }
    }

    /**
     * A sub-line of an Item with a name, discounts, attributes, notes, an image link and a type,
     * but no amount, quantity or ids. Its constructors keep discounts and attributes non-null,
     * unlike Item's no-arg constructor, which leaves discounts null.
     */
    public static class ChildItem implements Parcelable {
        public String productName;
        public List<Discount> discounts;
        public List<ItemAttribute> attributes;
        public String notes;
        public String productImageUrl;
        public String productType;

        public static final Creator<ChildItem> CREATOR = new Creator<ChildItem>() {
            @Override
            public ChildItem createFromParcel(Parcel in) {
                return new ChildItem(in);
            }

            @Override
            public ChildItem[] newArray(int size) {
                return new ChildItem[size];
            }
        };

        public ChildItem() {
            discounts = new LinkedList<>();
            attributes = new LinkedList<>();
        }

        /**
         * Public Parcel constructor. Its read order must stay the same as the write order in
         * writeToParcel below.
         */
        public ChildItem(Parcel in) {
            productName = in.readString();
            discounts = new LinkedList<>();
            in.readTypedList(discounts, Discount.CREATOR);
            attributes = new LinkedList<>();
            in.readTypedList(attributes, ItemAttribute.CREATOR);
            notes = in.readString();
            productImageUrl = in.readString();
            productType = in.readString();
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<Discount> discounts) {
            this.discounts = discounts;
        }

        public List<ItemAttribute> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<ItemAttribute> attributes) {
            this.attributes = attributes;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(productName);
            parcel.writeTypedList(discounts);
            parcel.writeTypedList(attributes);
            parcel.writeString(notes);
            parcel.writeString(productImageUrl);
            parcel.writeString(productType);
        }
    }

    /**
     * A selected option on an item or child item: a name and value pair with a price and ids.
     * attributePrice goes through formatAmount and parseAmount in the Parcel, so a null price is
     * restored as zero, whereas readItemAttributes leaves it null when the key is absent.
     */
    public static class ItemAttribute implements Parcelable {
        public String attributeName;
        public String attributeValue;
        public BigDecimal attributePrice;
        public String attributeId;
        public String attributeValueId;
        public String offerId;

        public static final Creator<ItemAttribute> CREATOR = new Creator<ItemAttribute>() {
            @Override
            public ItemAttribute createFromParcel(Parcel in) {
                return new ItemAttribute(in);
            }

            @Override
            public ItemAttribute[] newArray(int size) {
                return new ItemAttribute[size];
            }
        };

        public ItemAttribute() {
        }

        public ItemAttribute(Parcel in) {
            attributeName = in.readString();
            attributeValue = in.readString();
            attributePrice = parseAmount(in.readString());
            attributeId = in.readString();
            attributeValueId = in.readString();
            offerId = in.readString();
        }

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getAttributeValue() {
            return attributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.attributeValue = attributeValue;
        }

        public BigDecimal getAttributePrice() {
            return attributePrice;
        }

        public void setAttributePrice(BigDecimal attributePrice) {
            this.attributePrice = attributePrice;
        }

        public String getAttributeId() {
            return attributeId;
        }

        public void setAttributeId(String attributeId) {
            this.attributeId = attributeId;
        }

        public String getAttributeValueId() {
            return attributeValueId;
        }

        public void setAttributeValueId(String attributeValueId) {
            this.attributeValueId = attributeValueId;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(attributeName);
            parcel.writeString(attributeValue);
            parcel.writeString(formatAmount(attributePrice));
            parcel.writeString(attributeId);
            parcel.writeString(attributeValueId);
            parcel.writeString(offerId);
        }
    }

    /**
     * Gives every amount a zero and every list an empty LinkedList, so getBalanceDue, isPaidInFull
     * and the item queries work on a summary before readSummary runs or without it. Object fields
     * such as shippingInfo, vendorData and subscriptionData stay null.
     */
    public OrderSummary() {
        this.subtotal = BigDecimal.ZERO;
        this.tax = BigDecimal.ZERO;
        this.total = BigDecimal.ZERO;
        this.totalSavingsAmount = BigDecimal.ZERO;
        this.totalSavingsPercent = BigDecimal.ZERO;
        this.groupSavingsAmount = BigDecimal.ZERO;
        this.totalTicketSavingsAmount = BigDecimal.ZERO;
        this.totalTicketSavingsPercent = BigDecimal.ZERO;

        this.items = new LinkedList<>();
        this.extraItems = new LinkedList<>();
        this.discounts = new LinkedList<>();
        this.futureRewards = new LinkedList<>();
        this.amountEntries = new LinkedList<>();

        this.orderTransactions = new LinkedList<>();
        this.orderPromotions = new LinkedList<>();
    }

    /**
     * Mirrors writeToParcel field by field: eight amount strings, five lists, the tax message,
     * shipping info, vendor data, promotions, transactions and subscription data. Promotions are
     * read before transactions because that is the order in which they are written.
     */
    private OrderSummary(Parcel in) {
        this.subtotal = parseAmount(in.readString());
        this.tax = parseAmount(in.readString());
        this.total = parseAmount(in.readString());
        this.totalSavingsAmount = parseAmount(in.readString());
        this.totalSavingsPercent = parseAmount(in.readString());
        this.groupSavingsAmount = parseAmount(in.readString());
        this.totalTicketSavingsAmount = parseAmount(in.readString());
        this.totalTicketSavingsPercent = parseAmount(in.readString());

        this.items = new LinkedList<>();
        in.readTypedList(items, Item.CREATOR);
        this.extraItems = new LinkedList<>();
        in.readTypedList(extraItems, Item.CREATOR);
        this.discounts = new LinkedList<>();
        in.readTypedList(discounts, Discount.CREATOR);
        this.futureRewards = new LinkedList<>();
        in.readTypedList(futureRewards, CustomerReward.CREATOR);
        this.amountEntries = new LinkedList<>();
        in.readTypedList(amountEntries, AmountEntry.CREATOR);

        this.taxMessaging = in.readString();
        // readParcelable returns null when the writer stored a null shippingInfo, so a summary
        // without shipping details stays without them after the round trip.
        this.shippingInfo = in.readParcelable(ShippingInfo.class.getClassLoader());
        this.vendorData = in.readParcelable(VendorData.class.getClassLoader());

        this.orderPromotions = new LinkedList<>();
        in.readTypedList(orderPromotions, OrderPromotion.CREATOR);
        this.orderTransactions = new LinkedList<>();
        in.readTypedList(orderTransactions, OrderTransaction.CREATOR);

        this.subscriptionData = in.readParcelable(SubscriptionData.class.getClassLoader());
    }

    public BaseRequest.RequestError getRequest() {
        return request;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalSavingsAmount() {
        return totalSavingsAmount;
    }

    public void setTotalSavingsAmount(BigDecimal totalSavingsAmount) {
        this.totalSavingsAmount = totalSavingsAmount;
    }

    /**
     * Returns groupSavingsAmount, which readSummary fills from the "groupSavingsAmount" key; no
     * other getter returns that field.
     */
    public BigDecimal getTotalSavingsAmountPlaceholder() {
        return groupSavingsAmount;
    }

    public void setGroupSavingsAmount(BigDecimal groupSavingsAmount) {
        this.groupSavingsAmount = groupSavingsAmount;
    }

    /**
     * Returns totalTicketSavingsAmount, parsed from the "totalTicketSavingsAmount" key.
     */
    public BigDecimal getTicketSavings() {
        return totalTicketSavingsAmount;
    }

    public void setTotalTicketSavingsAmount(BigDecimal totalTicketSavingsAmount) {
        this.totalTicketSavingsAmount = totalTicketSavingsAmount;
    }

    public BigDecimal getTotalSavingsPercent() {
        return totalSavingsPercent;
    }

    public void setTotalSavingsPercent(BigDecimal totalSavingsPercent) {
        this.totalSavingsPercent = totalSavingsPercent;
    }

    public BigDecimal getTotalTicketSavingsPercent() {
        return totalTicketSavingsPercent;
    }

    public void setTotalTicketSavingsPercent(BigDecimal totalTicketSavingsPercent) {
        this.totalTicketSavingsPercent = totalTicketSavingsPercent;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<AmountEntry> getAmountEntries() {
        return amountEntries;
    }

    public void setAmountEntries(List<AmountEntry> amountEntries) {
        this.amountEntries = amountEntries;
    }

    public List<Item> getExtraItems() {
        return extraItems;
    }

    public void setExtraItems(List<Item> extraItems) {
        this.extraItems = extraItems;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public List<CustomerReward> getFutureRewards() {
        return futureRewards;
    }

    public void setFutureRewards(List<CustomerReward> futureRewards) {
        this.futureRewards = futureRewards;
    }

    public String getTaxMessaging() {
        return taxMessaging;
    }

    public void setTaxMessaging(String taxMessaging) {
        this.taxMessaging = taxMessaging;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public VendorData getVendorData() {
        return this.vendorData;
    }

    public void setVendorData(VendorData vendorData) {
        this.vendorData = vendorData;
    }

    public void setRequest(BaseRequest.RequestError request) {
        this.request = request;
    }

    public void setOrderPromotions(List<OrderPromotion> orderPromotions) {
        this.orderPromotions = orderPromotions;
    }

    public List<OrderPromotion> getOrderPromotions() {
        return orderPromotions;
    }

    public void setOrderTransactions(List<OrderTransaction> orderTransactions) {
        this.orderTransactions = orderTransactions;
    }

    /**
     * Adds up the amounts of transactions whose provider is AtomGiftCard, RegalGiftCard,
     * NationalGiftCard or AtomCredit, compared case-insensitively; other providers are ignored and
     * a null list gives zero. Example: AtomGiftCard 20.00, a 10.00 payment under another provider
     * and atomcredit 5.00 sum to 25.00.
     */
    public BigDecimal getPaymentsTotal() {
        // This local shadows the subtotal field. It only accumulates payments and leaves the order
        // subtotal unchanged.
        BigDecimal subtotal = BigDecimal.ZERO;

        if (orderTransactions != null) {
            for (OrderTransaction orderTransaction : orderTransactions) {
                // A null provider matches none of the names, because equalsIgnoreCase on a literal
                // returns false for null.
                if ("AtomGiftCard".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider()) ||
                    "RegalGiftCard".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider()) ||
                    "NationalGiftCard".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider()) ||
                    "AtomCredit".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider())) {
                    // BigDecimal.add keeps the larger scale, so 20.00 plus 5.0 gives 25.00. A
                    // matching transaction with a null amount would make add throw.
                    subtotal = subtotal.add(orderTransaction.getAmount());
                }
            }
        }

        return subtotal;
    }

    /**
     * The order total minus getPaymentsTotal. Example: a total of 50.00 with 25.00 of counted
     * payments leaves 25.00, and overpayment gives a negative result. It needs total to be
     * non-null, which both constructors ensure but setTotal(null) does not.
     */
    public BigDecimal getBalanceDue() {
        return total.subtract(getPaymentsTotal());
    }

    /**
     * Returns a new list, in the original order, of gift-card transactions to show one by one.
     * RegalGiftCard and NationalGiftCard are always included, and AtomCredit and other providers
     * never are. For AtomGiftCard the flag decides: false includes all of them, true includes only
     * those whose metadata carries a gift card number.
     */
    public List<OrderTransaction> getTransactions(boolean includeAtomGiftCard) {
        List<OrderTransaction> transactions = new LinkedList<>();

        if (orderTransactions != null) {
            for (OrderTransaction transaction : orderTransactions) {
                // Short-circuit order matters: getMetadata is called only for AtomGiftCard
                // transactions when includeAtomGiftCard is true. Example with the flag true: an
                // AtomGiftCard with a number, an AtomGiftCard without one and a RegalGiftCard
                // yield the first and the third.
                if ("RegalGiftCard".equalsIgnoreCase(transaction.getExternalPaymentProvider()) ||
                        "NationalGiftCard".equalsIgnoreCase(transaction.getExternalPaymentProvider()) ||
                        ("AtomGiftCard".equalsIgnoreCase(transaction.getExternalPaymentProvider()) && includeAtomGiftCard && transaction.getMetadata().getGiftCardNumber() != null) ||
                        ("AtomGiftCard".equalsIgnoreCase(transaction.getExternalPaymentProvider()) && !includeAtomGiftCard)) {
                    transactions.add(transaction);
                }
            }
        }

        return transactions;
    }

    /**
     * Builds one synthetic transaction that totals the AtomGiftCard payments without a gift card
     * number, labelled with provider AtomGiftCard and id -1 rather than an id from any listed
     * transaction. Together with getTransactions(true), which returns the numbered ones, this
     * covers each AtomGiftCard transaction once. Example: unnumbered payments of 5.00 and 7.50 add
     * 12.50 onto whatever amount a new OrderTransaction starts with.
     */
    public OrderTransaction getAtomGiftCardTransaction() {
        OrderTransaction result = new OrderTransaction();

        result.setExternalPaymentProvider("AtomGiftCard");
        result.setOrderTransactionId(-1L);

        if (orderTransactions != null) {
            for (OrderTransaction orderTransaction : orderTransactions) {
                // Unlike in getTransactions, metadata is read here for every AtomGiftCard
                // transaction, so each of them needs non-null metadata.
                if ("AtomGiftCard".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider()) && orderTransaction.getMetadata().getGiftCardNumber() == null) {
                    result.setAmount(result.getAmount().add(orderTransaction.getAmount()));
                }
            }
        }

        return result;
    }

    /**
     * Same pattern for AtomCredit: every AtomCredit transaction is summed into one synthetic
     * transaction with id -1, with no gift card number test. getTransactions never returns
     * AtomCredit transactions.
     */
    public OrderTransaction getAtomCreditTransaction() {
        OrderTransaction result = new OrderTransaction();

        result.setExternalPaymentProvider("AtomCredit");
        result.setOrderTransactionId(-1L);

        if (orderTransactions != null) {
            for (OrderTransaction orderTransaction : orderTransactions) {
                if ("AtomCredit".equalsIgnoreCase(orderTransaction.getExternalPaymentProvider())) {
                    result.setAmount(result.getAmount().add(orderTransaction.getAmount()));
                }
            }
        }

        return result;
    }

    /**
     * True when the balance due is zero or negative, so an overpaid order counts as paid.
     * compareTo ignores scale, so a balance of 0.00 also counts as zero.
     */
    public boolean isPaidInFull() {
        return getBalanceDue().compareTo(BigDecimal.ZERO) <= 0;
    }

    /**
     * Collects top-level items whose type is TICKET and whose status is neither Canceled nor
     * Returned, case-insensitively, into a new list; add-ons and extraItems are not searched. An
     * item with a null status is kept, since both status tests are negated equality checks, while
     * an item with a null type is dropped.
     */
    public List<Item> getTicketItems() {
        List<Item> orderItems = new ArrayList<>();

        for (Item i: items) {
            if ("TICKET".equalsIgnoreCase(Item.typeOf(i))
                    && !"Canceled".equalsIgnoreCase((Item.statusOf(i)))
                    && !"Returned".equalsIgnoreCase((Item.statusOf(i)))) {
                orderItems.add(i);
            }
        }

        return orderItems;
    }

    /**
     * Collects the vendor booking ids of CONCESSION items that have one. The Set removes
     * duplicates, so two concession lines sharing booking id B give a single entry, and the
     * HashSet does not keep the item order.
     */
    public Set<String> getConcessionIds() {
        Set<String> concessionIds = new HashSet<>();

        // The null check keeps null out of the set, so a concession line without a booking id adds
        // nothing.
        for (Item i: items) { if ("CONCESSION".equalsIgnoreCase(i.getProductType()) && i.getVendorBookingId() != null) { concessionIds.add(i.getVendorBookingId()); } }

        return concessionIds;
    }

    /**
     * Counts TICKET items flagged as using subscriptions, one per item regardless of quantity or
     * status. An item with quantity 3 adds 1, and a Canceled ticket still counts, unlike in
     * getTicketItems.
     */
    public int countTickets() {
        int ticketCount = 0;
        for (Item i : items) {
            if ("TICKET".equalsIgnoreCase(i.getProductType()) && i.isUsingSubscriptions()) {
                ++ticketCount;
            }
        }

        return ticketCount;
    }

    public RecurringReceiptDetails getRecurringReceiptDetails() {
        return recurringReceiptDetails;
    }

    public SubscriptionData getSubscriptionData() {
        return subscriptionData;
    }


    public void setSubscriptionData(SubscriptionData subscriptionData) {
        this.subscriptionData = subscriptionData;
    }


    // ITEMS
    public void readExtraItems(JsonReader jsonReader) throws IOException{
        // Expects the reader to be positioned at an array of item objects. The parsed list
        // replaces extraItems rather than being appended to it, and readSummary never fills this
        // field.
        List<Item> eItems = readItems(jsonReader);
        this.setExtraItems(eItems);
    }

    /**
     * Consumes one JSON object and sends each known key to the matching setter or nested reader.
     * Each setter replaces the current value, so a repeated key keeps the last one, and an absent
     * key keeps the constructor's zero or empty list.
     */
    public void readSummary(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String jName = jsonReader.nextName();

            switch (jName) {
                // Amounts are read with nextString, which also returns the text of a JSON number,
                // so 12.5 and "12.5" parse alike. A JSON null at any key read this way makes
                // nextString throw IllegalStateException.
                case "subtotal":                            setSubtotal(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "tax":                                 setTax(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "total":                               setTotal(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "totalSavingsAmount":                  setTotalSavingsAmount(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "groupSavingsAmount":                  setGroupSavingsAmount(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "totalTicketSavingsAmount":            setTotalTicketSavingsAmount(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                // Percentages go through the same decimal parsing as money, so a value of 15 is
                // stored as the BigDecimal 15.
                case "totalSavingsPercent":                 setTotalSavingsPercent(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "totalTicketSavingsPercent":           setTotalTicketSavingsPercent(OrderSummary.parseAmount(jsonReader.nextString()));
                    break;
                case "items":                               setItems(readItems(jsonReader));
                    break;
                case "amountEntries":                       setAmountEntries(readAmountEntries(jsonReader));
                    break;
                case "discounts":                           setDiscounts(readDiscounts(jsonReader));
                    break;
                // Nested objects and arrays are handed to their own types' parsers, each of which
                // has to consume exactly one value so the loop resumes at the next key.
                case "subscriptionData":                    setSubscriptionData(SubscriptionData.fromJson(jsonReader));
                    break;
                case "futureRewards":                       setFutureRewards(CustomerReward.parseList(jsonReader));
                    break;
                case "orderPromotions":                     setOrderPromotions(OrderPromotion.parsePromotionList(jsonReader));
                    break;
                case "orderTransactions":                   setOrderTransactions(OrderTransaction.parseList(jsonReader));
                    break;
                case "shippingInfo":                        setShippingInfo(readShippingInfo(jsonReader));
                    break;
                case "taxMessaging":                        setTaxMessaging(jsonReader.nextString());
                    break;
                case "vendorData":                          setVendorData(VendorData.fromJson(jsonReader));
                    break;
                // Unknown keys, including any carrying extra items or recurring details, are
                // skipped as whole values, which keeps the reader at the right nesting depth.
                default:                                    jsonReader.skipValue();
                    break;
            }
        }
        // Must match beginObject; afterwards the reader sits just past the summary object for the
        // caller.
        jsonReader.endObject();
    }

    /**
     * Parses an array of item objects in order. readItem also calls it for "addOns", so nested
     * add-ons of any depth come back as Item trees.
     */
    public static List<Item> readItems(JsonReader jsonReader) throws IOException {
        List<Item> items = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            Item item = readItem(jsonReader);
            items.add(item);
        }
        jsonReader.endArray();

        return items;
    }

    /**
     * Builds one Item from an object. Only one key differs from its field name:
     * "isUsingSubscriptions" sets usingSubscriptions. Missing keys keep the no-arg constructor's
     * defaults: zero quantity, false flags, empty attribute, child and add-on lists, and null
     * discounts.
     */
    public static Item readItem(JsonReader jsonReader) throws IOException {
        Item item = new Item();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String iName = jsonReader.nextName();

            switch(iName) {
                case "productId":                           item.setProductId(jsonReader.nextString());
                    break;
                case "offerId":                             item.setOfferId(jsonReader.nextString());
                    break;
                case "productName":                         item.setProductName(jsonReader.nextString());
                    break;
                // nextInt fails on a fractional or non-numeric quantity, so 2.5 throws instead of
                // being rounded.
                case "quantity":                            item.setQuantity(jsonReader.nextInt());
                    break;
                // nextString never returns null, so this throws on the same input as parseAmount
                // would. An item without this key keeps a null amount, which a Parcel round trip
                // turns into zero.
                case "amount":                              item.setAmount(new BigDecimal(jsonReader.nextString()));
                    break;
                case "notes":                               item.setNotes(jsonReader.nextString());
                    break;
                case "productImageUrl":                     item.setProductImageUrl(jsonReader.nextString());
                    break;
                case "productType":                         item.setProductType(jsonReader.nextString());
                    break;
                case "orderItemId":                         item.setOrderItemId(jsonReader.nextString());
                    break;
                case "seatId":                              item.setSeatId(jsonReader.nextString());
                    break;
                case "seatName":                              item.setSeatName(jsonReader.nextString());
                    break;
                // The beneficiary value is handed to Beneficiary.parse, which has to consume the
                // whole nested value for the loop to continue at the next key.
                case "beneficiary":                         item.setBeneficiary(Beneficiary.parse(jsonReader));
                    break;
                case "vendorBookingId":                     item.setVendorBookingId(jsonReader.nextString());
                    break;
                case "isUsingSubscriptions":                item.setUsingSubscriptions(jsonReader.nextBoolean());
                    break;
                case "attributes":                          item.setAttributes(readItemAttributes(jsonReader));
                    break;
                case "addOns":                              item.setAddOns(readItems(jsonReader));
                    break;
                case "childItems":                          item.setChildItems(readChildItems(jsonReader));
                    break;
                case "discounts":                           item.setDiscounts(readDiscounts(jsonReader));
                    break;
                case "discounted":                          item.setDiscounted(jsonReader.nextBoolean());
                    break;
                case "altDisplayPrice":                     item.setAltDisplayPrice(jsonReader.nextString());
                    break;
                case "orderItemStatus":                     item.setOrderItemStatus(jsonReader.nextString());
                    break;
                default:                                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return item;
    }

    /**
     * Parses an array of attribute objects inline, one fresh ItemAttribute per element. Each
     * attribute is added only after its endObject, so every list entry is complete, and absent
     * keys leave their fields null.
     */
    public static List<ItemAttribute> readItemAttributes(JsonReader jsonReader) throws IOException {
        List<ItemAttribute> attributes = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            ItemAttribute attribute = new ItemAttribute();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String aName = jsonReader.nextName();

                switch (aName) {
                    case "attributeName":                   attribute.setAttributeName(jsonReader.nextString());
                        break;
                    case "attributeValue":                  attribute.setAttributeValue(jsonReader.nextString());
                        break;
                    case "attributePrice":                  attribute.setAttributePrice(new BigDecimal(jsonReader.nextString()));
                        break;
                    case "attributeId":                     attribute.setAttributeId(jsonReader.nextString());
                        break;
                    case "attributeValueId":                attribute.setAttributeValueId(jsonReader.nextString());
                        break;
                    case "offerId":                         attribute.setOfferId(jsonReader.nextString());
                        break;
                    default:                                jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            attributes.add(attribute);
        }
        jsonReader.endArray();

        return attributes;
    }

    /**
     * Same inline pattern for child items. Nested discounts and attributes reuse readDiscounts and
     * readItemAttributes, and their results replace the empty lists the ChildItem constructor
     * made.
     */
    public static List<ChildItem> readChildItems(JsonReader jsonReader) throws IOException {
        List<ChildItem> childItems = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            ChildItem childItem = new ChildItem();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String ciName = jsonReader.nextName();

                switch (ciName) {
                    case "productName":                         childItem.setProductName(jsonReader.nextString());
                        break;
                    case "discounts":                           childItem.setDiscounts(readDiscounts(jsonReader));
                        break;
                    case "attributes":                          childItem.setAttributes(readItemAttributes(jsonReader));
                        break;
                    case "notes":                               childItem.setNotes(jsonReader.nextString());
                        break;
                    case "productImageUrl":                     childItem.setProductImageUrl(jsonReader.nextString());
                        break;
                    case "productType":                         childItem.setProductType(jsonReader.nextString());
                        break;
                    default:                                    jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            childItems.add(childItem);
        }
        jsonReader.endArray();

        return childItems;
    }

    /**
     * Parses an array of objects with "discountName" and "amount" keys; the order, entry, item and
     * child-item readers all use it. A discount with no amount in the JSON keeps a null amount,
     * which becomes zero after a Parcel round trip.
     */
    public static List<Discount> readDiscounts(JsonReader jsonReader) throws IOException {
        List<Discount> discounts = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            Discount discount = new Discount();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String dName = jsonReader.nextName();

                switch (dName) {
                    case "discountName":            discount.setDiscountName(jsonReader.nextString());
                        break;
                    case "amount":                  discount.setAmount(new BigDecimal(jsonReader.nextString()));
                        break;
                    default:                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();
            discounts.add(discount);
        }
        jsonReader.endArray();

        return discounts;
    }

    /**
     * Parses the "amountEntries" array, one readAmountEntry call per element, keeping the JSON
     * order.
     */
    public static List<AmountEntry> readAmountEntries(JsonReader jsonReader) throws IOException {
        List<AmountEntry> amountEntries = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            AmountEntry entry = readAmountEntry(jsonReader);
            amountEntries.add(entry);
        }
        jsonReader.endArray();

        return amountEntries;
    }

    /**
     * An entry's "amount" is an object parsed by readAmount, not a bare number, and "info" is an
     * object parsed by readAmountInfo. Its "discounts" list replaces the empty one the constructor
     * made.
     */
    public static AmountEntry readAmountEntry(JsonReader jsonReader) throws IOException {
        AmountEntry entry = new AmountEntry();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            switch (name) {
                case "label":       entry.setLabel(jsonReader.nextString());
                    break;
                case "amount":      entry.setAmount(readAmount(jsonReader));
                    break;
                case "discounts":   entry.setDiscounts(readDiscounts(jsonReader));
                    break;
                case "info":        entry.setInfo(readAmountInfo(jsonReader));
                    break;
                default:            jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return entry;
    }

    /**
     * Reads an object with "value" and "free" keys. An absent "value" leaves the value null, and
     * an absent "free" leaves it false; a JSON null for "free" makes nextBoolean throw.
     */
    public static Amount readAmount(JsonReader jsonReader) throws IOException {
        Amount amount = new Amount();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "value":   amount.setValue(parseAmount(jsonReader.nextString()));
                    break;
                case "free":    amount.setFree(jsonReader.nextBoolean());
                    break;
                default:        jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return amount;
    }

    /**
     * The "details" array and the "total" object have the same AmountDetail shape and both go
     * through readAmountDetail.
     */
    public static AmountInfo readAmountInfo(JsonReader jsonReader) throws IOException {
        AmountInfo info = new AmountInfo();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "title":           info.setTitle(jsonReader.nextString());
                    break;
                case "description":     info.setDescription(jsonReader.nextString());
                    break;
                case "details":         info.setDetails(readAmountDetails(jsonReader));
                    break;
                case "total":           info.setTotal(readAmountDetail(jsonReader));
                    break;
                case "infoImageUrl":      info.setInfoImageUrl(jsonReader.nextString());
                    break;
                default:                jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return info;
    }

    /**
     * Parses the "details" array, one readAmountDetail call per element, keeping the JSON order.
     */
    public static List<AmountDetail> readAmountDetails(JsonReader jsonReader) throws IOException {
        List<AmountDetail> details = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            AmountDetail detail = readAmountDetail(jsonReader);
            details.add(detail);
        }
        jsonReader.endArray();

        return details;
    }

    /**
     * Reads a "label" string and an "amount" object; an absent "amount" leaves the detail's amount
     * null.
     */
    public static AmountDetail readAmountDetail(JsonReader jsonReader) throws IOException {
        AmountDetail detail = new AmountDetail();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            switch (name) {
                case "label":       detail.setLabel(jsonReader.nextString());
                    break;
                case "amount":      detail.setAmount(readAmount(jsonReader));
                    break;
                default:            jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return detail;
    }

    /**
     * The "shippingOrderItem" object is a full item parsed by readItem, so it has the same
     * defaults and nesting as order items.
     */
    public static ShippingInfo readShippingInfo(JsonReader jsonReader) throws IOException {
        ShippingInfo shippingInfo = new ShippingInfo();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String siName = jsonReader.nextName();

            switch (siName) {
                case "shippingOrderItem":   shippingInfo.setOrderItem(readItem(jsonReader));
                    break;
                case "shippingAddress":     shippingInfo.setAddress(ShippingAddress.readFromJson(jsonReader));
                    break;
                case "deliveryMessage":     shippingInfo.setDeliveryMessage(jsonReader.nextString());
                    break;
                default:                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        return shippingInfo;
    }

    /**
     * Sets recurringReceiptDetails to a fresh empty instance before parsing, so an object without
     * a "recurringDetails" key still leaves a non-null value. When the key is present, the parsed
     * result replaces it, and a repeated key keeps the last one.
     */
    public void readRecurringDetails(JsonReader jsonReader) throws IOException {
        recurringReceiptDetails = new RecurringReceiptDetails();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String rdName = jsonReader.nextName();

            switch (rdName) {
                // RecurringReceiptDetails.parse has to consume the whole nested value, or the
                // following nextName would read from the wrong position.
                case "recurringDetails":    recurringReceiptDetails = RecurringReceiptDetails.parse(jsonReader);
                    break;
                default:                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
    }


    // PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(formatAmount(subtotal));
        parcel.writeString(formatAmount(tax));
        parcel.writeString(formatAmount(total));
        parcel.writeString(formatAmount(totalSavingsAmount));
        parcel.writeString(formatAmount(totalSavingsPercent));
        parcel.writeString(formatAmount(groupSavingsAmount));
        parcel.writeString(formatAmount(totalTicketSavingsAmount));
        parcel.writeString(formatAmount(totalTicketSavingsPercent));

        parcel.writeTypedList(items);
        parcel.writeTypedList(extraItems);
        parcel.writeTypedList(discounts);
        parcel.writeTypedList(futureRewards);
        parcel.writeTypedList(amountEntries);

        parcel.writeString(taxMessaging);
        // writeParcelable records the class name before the object, which is what lets
        // readParcelable on the other side pick the right CREATOR.
        parcel.writeParcelable(shippingInfo, flags);
        parcel.writeParcelable(vendorData, flags);

        parcel.writeTypedList(orderPromotions);
        parcel.writeTypedList(orderTransactions);

        parcel.writeParcelable(subscriptionData, flags);
    }

    /**
     * Entry point for restoring a summary from a Parcel. It calls the private constructor, which
     * expects exactly the layout that writeToParcel above produces.
     */
    public static final Creator<OrderSummary> CREATOR = new Creator<OrderSummary>() {
        @Override
        public OrderSummary createFromParcel(Parcel in) {
            return new OrderSummary(in);
        }

        @Override
        public OrderSummary[] newArray(int size) {
            return new OrderSummary[size];
        }
    };
}
