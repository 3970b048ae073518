/*
 * Holds the state a customer builds up during checkout: chosen tickets and their offers, reserved
 * seats, add-on products, shipping, promo and payment choices. Methods that change tickets or
 * products call setChanged and then notifyObservers, so registered observers hear about the
 * change; plain setters do not notify. Seats are tied to tickets by list position through
 * seatIndexes, so removing or re-offering tickets also rewrites or clears the seat maps. Most
 * fields travel between Android components as a Parcelable, with writeToParcel and the private
 * Parcel constructor handling the same fields in the same order.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.welnovan.androidclient.app.models.catalog.OfferDetail;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.models.orders.StoredValueCard;
import org.welnovan.androidclient.app.models.reservedseating.Seat;

public class CheckoutSelections extends Observable implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this field, which must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CheckoutSelections> CREATOR = new Parcelable.Creator<CheckoutSelections>() {
        public CheckoutSelections createFromParcel(Parcel source) {
            return new CheckoutSelections(source);
        }

        public CheckoutSelections[] newArray(int size) {
            return new CheckoutSelections[size];
        }
    };
    public String shippingMethodName = "None";
    public boolean printAtHome = false;
    /**
     * Order-wide ticket cap: addOfferTicket stops adding at this count, and getMaxTickets falls
     * back to it for areas without their own limit.
     */
    public int maxTicketsPerOrder = 10;
    public int lastSelectedIndex = 0;
    public boolean seatingReserved = false;
    public boolean ticketsAutoAssigned = false;
    public boolean seatingAllowed = true;
    public boolean seatsChanged = false;
    public ShippingAddress shippingAddress;
    /**
     * Null until the customer decides, and still null after a Parcel round trip.
     */
    public Boolean marketingOptIn = null;
    public List<String> promoCodes;
    public List<String> ticketIds;
    public List<TicketSelection> ticketSelections;
    /**
     * Keyed by offer product id, as rebuilt from a Parcel; insertion order decides which detail
     * findOfferDetail returns first.
     */
    public LinkedHashMap<String, OfferDetail> offerDetails = new LinkedHashMap<>();
    /**
     * Keyed by each product's instance id, so adding a product with an existing instance id
     * replaces the old entry.
     */
    public LinkedHashMap<String, SelectedProduct> selectedProducts;
    /**
     * Raw map from seating area code to an Integer limit; getMaxTickets casts each value to
     * Integer.
     */
    public HashMap maxTicketsByOffer;
    public List<StoredValueCard> storedValueCards;
    /**
     * Maps each seat id to its Seat for the seats chosen for the current tickets.
     */
    public Map<String, Seat> seats = new HashMap<>();
    /**
     * Maps each seat id to the position of the ticket that seat belongs to, stored as a decimal
     * string; removeTicket parses and shifts these values.
     */
    public LinkedHashMap<String, String> seatIndexes = new LinkedHashMap<>();
    /**
     * Area category of the current offer; findOfferDetail compares every detail against it, so it
     * must be set before that call.
     */
    public String selectedOfferCode;
    public String shippingMethodId;
    public VendorData vendorData;
    public StoredValueCard storedValueCard;
    public String customerId;
    public String promoCode;
    public String orderId;
    /**
     * Tri-state: null means the review has not decided yet. Not written to a Parcel.
     */
    public Boolean useAtomCredit;
    public String paymentInstrumentId;
    public String paymentMethodType;
    public StoredValueCard pendingGiftCard;

    /**
     * Every collection starts empty so callers can add without null checks.
     */
    public CheckoutSelections() {
        this.selectedProducts = new LinkedHashMap<>();
        this.storedValueCards = new LinkedList<>();
        this.ticketSelections = new LinkedList<>();
        this.ticketIds = new LinkedList<>();
        this.maxTicketsByOffer = new HashMap();
        this.promoCodes = new LinkedList();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    private CheckoutSelections(Parcel source) {
        // Maps arrive as plain lists, and keys are rebuilt from each item's id, so if two items
        // share an id the later one wins.
        List<OfferDetail> details = new LinkedList<>();
        source.readTypedList(details, OfferDetail.CREATOR);
        this.offerDetails = new LinkedHashMap<>();

        for (OfferDetail detail : details) {
            this.offerDetails.put(detail.getProductId(), detail);
        }

        List seatList = new LinkedList<Seat>();
        source.readTypedList(seatList, Seat.CREATOR);
        this.seats = new HashMap<>();

        for (Object seat : seatList) {
            Seat s = (Seat) seat;
            this.seats.put(s.getSeatId(), s);
        }

        // Deserializes the LinkedHashMap written by writeToParcel, keeping its seat order.
        this.seatIndexes = (LinkedHashMap<String, String>) source.readSerializable();
        List productList = new LinkedList<SelectedProduct>();
        source.readTypedList(productList, SelectedProduct.CREATOR);
        this.selectedProducts = new LinkedHashMap<>();

        for (Object o : productList) {
            SelectedProduct p = (SelectedProduct) o;
            this.selectedProducts.put(p.getInstanceId(), p);
        }

        this.promoCodes = new LinkedList();
        source.readStringList(this.promoCodes);
        this.shippingMethodId = source.readString();
        this.shippingMethodName = source.readString();
        // Booleans travel as ints: 1 means true, anything else means false.
        this.printAtHome = source.readInt() == 1;
        this.maxTicketsPerOrder = source.readInt();
        this.lastSelectedIndex = source.readInt();
        this.selectedOfferCode = source.readString();
        this.customerId = source.readString();
        this.promoCode = source.readString();
        // Each nested parcelable is read with its own class loader; a null written on the other
        // side comes back as null.
        this.shippingAddress = source.readParcelable(ShippingAddress.class.getClassLoader());
        this.vendorData = source.readParcelable(VendorData.class.getClassLoader());
        this.seatingReserved = source.readInt() == 1;
        this.ticketsAutoAssigned = source.readInt() == 1;
        this.storedValueCards = new LinkedList<StoredValueCard>();
        source.readTypedList(this.storedValueCards, StoredValueCard.CREATOR);
        this.ticketSelections = new LinkedList<TicketSelection>();
        source.readTypedList(this.ticketSelections, TicketSelection.CREATOR);
        this.ticketIds = new LinkedList<String>();
        source.readStringList(this.ticketIds);
        this.maxTicketsByOffer = (HashMap) source.readSerializable();
        this.seatingAllowed = source.readInt() == 1;
        this.seatsChanged = source.readInt() == 1;
        // 2 marks an unset opt-in
        int marketingOptInValue = source.readInt();
        if (marketingOptInValue == 2) {
            this.marketingOptIn = null;
        } else {
            this.marketingOptIn = marketingOptInValue == 1;
        }
    }

    public Map<String, Seat> getSeats() {
        return this.seats;
    }

    public ShippingAddress getShippingAddress() {
        return this.shippingAddress;
    }

    public List<StoredValueCard> getStoredValueCards() {
        return this.storedValueCards;
    }

    public List<TicketSelection> getTicketSelections() {
        return this.ticketSelections;
    }

    /**
     * Sums the list price of every ticket that is not a special offer; for two tickets at 12.50
     * plus one special offer the result is 25.00. Each counted ticket must carry an offer detail,
     * because its price is read through it.
     */
    public BigDecimal calculateTicketsTotal() {
        BigDecimal total = BigDecimal.ZERO;

        for (Object o : this.ticketSelections) {
            TicketSelection ticket = (TicketSelection) o;
            if (!ticket.isSpecialOffer()) {
                total = total.add(ticket.getOfferDetail().getOffer().getListPrice());
            }
        }

        return total;
    }

    /**
     * Gives the same sum as the no-argument version, but over a list the caller passes, whose
     * elements must be TicketSelection instances.
     */
    public BigDecimal calculateTicketsTotal(List ticketSelections) {
        BigDecimal total = BigDecimal.ZERO;

        for (Object o : ticketSelections) {
            TicketSelection ticket = (TicketSelection) o;
            if (!ticket.isSpecialOffer()) {
                total = total.add(ticket.getOfferDetail().getOffer().getListPrice());
            }
        }

        return total;
    }

    public LinkedHashMap<String, OfferDetail> getOfferDetails() {
        return this.offerDetails;
    }

    /**
     * Returns the first offer detail, in insertion order, whose area category equals
     * selectedOfferCode ignoring case and whose display type matches displayType. A null
     * displayType only matches details with no display type. Returns null when nothing matches;
     * selectedOfferCode must not be null.
     */
    public final OfferDetail findOfferDetail(String displayType) {
        for (Object element : this.offerDetails.values()) {
            OfferDetail detail = (OfferDetail) element;
            if (selectedOfferCode.equalsIgnoreCase(detail.getAreaCategory())) {
                if (displayType == null && detail.getDisplayType() == null) {
                    return detail;
                }
                if ((displayType != null) && (displayType.equalsIgnoreCase(detail.getDisplayType()))) {
                    return detail;
                }
            }
        }
        return null;
    }

    public VendorData getVendorData() {
        return this.vendorData;
    }

    public boolean getPrintAtHome() {
        return this.printAtHome;
    }

    public boolean getTicketsAutoAssigned() {
        return this.ticketsAutoAssigned;
    }

    public boolean getSeatingReserved() {
        return this.seatingReserved;
    }

    public Boolean getMarketingOptIn() {
        return this.marketingOptIn;
    }

    /**
     * Returns true as soon as one selected product needs a shipping address, and false for an
     * empty map.
     */
    public boolean hasFlaggedProducts() {
        for (Object product : this.selectedProducts.values()) {
            SelectedProduct p = (SelectedProduct) product;
            if (p.getProduct().isShippingAddressRequired()) {
                return true;
            }
        }
        return false;
    }

    public boolean getSeatsChanged() {
        return this.seatsChanged;
    }

    /**
     * Checks case-insensitively for any offer detail with this display type; displayType must be
     * non-null.
     */
    public boolean hasSeatingArea(String displayType) {
        for (Object element : this.offerDetails.values()) {
            OfferDetail detail = (OfferDetail) element;
            if (displayType.equalsIgnoreCase(detail.getDisplayType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the tickets already in this area with the area's limit: with a limit of 4, four
     * tickets give false and three give true.
     */
    public boolean canAddTicketsFor(String seatingAreaCode) {
        return this.countTickets(seatingAreaCode) < this.getMaxTickets(seatingAreaCode);
    }

    public boolean getSeatingAllowed() {
        return this.seatingAllowed;
    }

    /**
     * Removes by instance id, so any product object with the same id removes the stored entry.
     */
    public void removeProduct(SelectedProduct product) {
        this.selectedProducts.remove(product.getInstanceId());
        // java.util.Observable only delivers notifyObservers after setChanged, so the two calls
        // must stay in this order.
        setChanged();
        this.notifyObservers();
    }

    /**
     * Indexes at or past the list size are ignored, with no notification.
     */
    public void removeTicket(int index) {
        if (index < this.ticketSelections.size()) {
            this.ticketSelections.remove(index);
            // Seat links store ticket positions as strings, so the removed position is compared in
            // that form.
            String lookupIndex = String.valueOf(index);
            if (!this.getSeatIndexes().isEmpty()) {
                // Drop seats bound to the removed ticket and shift later ticket indexes down
                Iterator ticketsIt = this.seatIndexes.entrySet().iterator();

                // Example: with seat A linked to "1" and seat B linked to "2", removing ticket 1
                // drops seat A from both maps and rewrites B to "1", so B still points at the same
                // ticket after the list shifts.
                while (ticketsIt.hasNext()) {
                    Map.Entry entry = (Map.Entry) ticketsIt.next();
                    if (lookupIndex.equalsIgnoreCase((String) entry.getValue())) {
                        this.seats.remove(entry.getKey());
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the map.
                        ticketsIt.remove();
                    } else {
                        // Every stored value must be a decimal string, or parsing throws
                        // NumberFormatException.
                        int ticketValue = Integer.valueOf((String) entry.getValue());
                        if (ticketValue > index) {
                            // Replacing the value of an existing key is not a structural change,
                            // so the iterator stays valid.
                            this.seatIndexes.put((String) entry.getKey(), String.valueOf(ticketValue - 1));
                        }
                    }
                }
            }

            setChanged();
            this.notifyObservers();
        }
    }

    /**
     * Drops any invitation on the ticket and gives the ticket back to the current contact; the
     * index must be within the list.
     */
    public void resetTicketContact(int index) {
        TicketSelection selection = this.ticketSelections.get(index);
        selection.setInvitationParameters(null);
        selection.setContact(getCurrentContact());

        setChanged();
        this.notifyObservers();
    }

    public void setTicketIds(List<String> ticketIds) {
        this.ticketIds = ticketIds;
    }

    public void setSelectedOfferCode(String selectedOfferCode) {
        this.selectedOfferCode = selectedOfferCode;
    }

    public void setStoredValueCard(StoredValueCard storedValueCard) {
        this.storedValueCard = storedValueCard;
    }

    public void setTicketsAutoAssigned(boolean ticketsAutoAssigned) {
        this.ticketsAutoAssigned = ticketsAutoAssigned;
    }

    public void setSeatingReserved(boolean seatingReserved) {
        this.seatingReserved = seatingReserved;
    }

    public void addProduct(SelectedProduct product) {
        this.selectedProducts.put(product.getInstanceId(), product);
        setChanged();
        notifyObservers();
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Adds one ticket for the current contact unless the order already holds maxTicketsPerOrder
     * tickets, in which case nothing happens. Observers get Action.ADD_TICKETS as the argument, so
     * they can tell an addition from other changes.
     */
    public void addOfferTicket(OfferDetail offer) {
        if (this.getTicketCount() < this.maxTicketsPerOrder) {
            this.ticketSelections.add(new TicketSelection(this.getCurrentContact(), offer));
            // Later findOfferDetail lookups use the area of the most recently added offer.
            this.selectedOfferCode = offer.getAreaCategory();
            setChanged();
            this.notifyObservers(CheckoutSelections.Action.ADD_TICKETS);
        }
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * Adds a ticket with no offer detail, without checking the order cap and without notifying
     * observers; countTickets skips such tickets.
     */
    public void addContactTicket(Contact contact) {
        this.ticketSelections.add(new TicketSelection(contact, null));
    }

    public void setPrintAtHome(boolean printAtHome) {
        this.printAtHome = printAtHome;
    }

    /**
     * Assigns the ticket to the contact and attaches a gift invitation whose event id is the
     * ticket's offer product id, so the ticket must already have an offer detail.
     */
    public void inviteContactToTicket(Contact contact, String contactDetails, int index) {
        TicketSelection selection = this.ticketSelections.get(index);
        selection.setContact(contact);
        InvitationParameters params = new InvitationParameters();
        params.setInvitee(contact);
        params.setInvitationType("GiftInvite");
        params.setInviteeContact(contactDetails);
        params.setEventId(selection.getOfferDetail().getProductId());
        selection.setInvitationParameters(params);
        setChanged();
        this.notifyObservers();
    }

    public void setMarketingOptIn(Boolean optIn) {
        this.marketingOptIn = optIn;
    }

    /**
     * Unlike removeProduct, clearing does not notify observers.
     */
    public void clearProducts() {
        this.selectedProducts.clear();
    }

    public void setMaxTicketsByOffer(HashMap ticketsByOffer) {
        this.maxTicketsByOffer = ticketsByOffer;
    }

    /**
     * Resets tickets, seats, offers and ticket ids, but keeps products, shipping, promo and
     * payment fields; observers are not notified.
     */
    public void clearSelections() {
        this.offerDetails.clear();
        this.seats.clear();
        this.seatIndexes.clear();
        this.ticketSelections.clear();
        this.ticketIds.clear();
        this.selectedOfferCode = null;
    }

    /**
     * Zero or negative values are ignored, which keeps the previous cap (10 by default).
     */
    public void setMaxTicketsPerOrder(int maxTicketsPerOrder) {
        if (maxTicketsPerOrder > 0) {
            this.maxTicketsPerOrder = maxTicketsPerOrder;
        }

    }

    public List<String> getTicketIds() {
        return this.ticketIds;
    }

    public void setLastSelectedIndex(int lastSelectedIndex) {
        this.lastSelectedIndex = lastSelectedIndex;
    }

    public String getSelectedOfferCode() {
        return this.selectedOfferCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Collects the invitations of tickets that have one, in ticket order; the result is a new
     * list, empty when none are set.
     */
    public List getInvitationParameters() {
        List parameters = new LinkedList();

        for (Object element : this.ticketSelections) {
            TicketSelection ticket = (TicketSelection) element;
            if (ticket.getInvitationParameters() != null) {
                parameters.add(ticket.getInvitationParameters());
            }
        }

        return parameters;
    }

    public void setShippingMethodId(String shippingMethodId) {
        this.shippingMethodId = shippingMethodId;
    }

    /**
     * Counts products that need no shipping address; together with countFlaggedProducts the two
     * add up to the number of selected products.
     */
    public int countStandardProducts() {
        int count = 0;

        for (Object o : this.selectedProducts.values()) {
            SelectedProduct p = (SelectedProduct) o;
            if (!p.getProduct().isShippingAddressRequired()) {
                ++count;
            }
        }

        return count;
    }

    public void setShippingMethodName(String shippingMethodName) {
        this.shippingMethodName = shippingMethodName;
    }

    public StoredValueCard getStoredValueCard() {
        return this.storedValueCard;
    }

    public void setSeatsChanged(boolean seatsChanged) {
        this.seatsChanged = seatsChanged;
    }

    /**
     * A logged-in session supplies the customer's contact. Otherwise each call builds a fresh
     * Unrecognized contact with the same fixed key, so guest tickets get separate objects with
     * equal keys.
     */
    public final Contact getCurrentContact() {
        Contact contact;
        if (CustomerSession.isLoggedIn()) {
            contact = CustomerSession.getInstance().getCustomerContact();
        } else {
            contact = new Contact(Contact.Type.Unrecognized);
            contact.setKey("unrecognizedContact");
        }

        return contact;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setStoredValueCards(List<StoredValueCard> storedValueCards) {
        this.storedValueCards = storedValueCards;
    }

    public String getPromoCode() {
        return this.promoCode;
    }

    public void setSeatingAllowed(boolean seatingAllowed) {
        this.seatingAllowed = seatingAllowed;
    }

    /**
     * Uses the area's own limit from maxTicketsByOffer when present, else maxTicketsPerOrder; a
     * stored value that is not an Integer throws ClassCastException.
     */
    public int getMaxTickets(String seatingAreaCode) {
        return this.maxTicketsByOffer.containsKey(seatingAreaCode) ? (Integer) this.maxTicketsByOffer.get(seatingAreaCode) : this.maxTicketsPerOrder;
    }

    public void setVendorData(VendorData data) {
        this.vendorData = data;
    }

    public int getMaxTicketsPerOrder() {
        return this.maxTicketsPerOrder;
    }

    /**
     * Changes the offer of the ticket at index, and does nothing for indexes at or past the list
     * size. With applyToAll every ticket moves to the new offer's area and seats are dropped;
     * otherwise only that ticket changes and seats stay.
     */
    public void switchOffer(int index, OfferDetail offer, boolean applyToAll) {
        if (index < this.ticketSelections.size()) {
            if (applyToAll) {
                // Set before the loop so that findOfferDetail searches the new area for the other
                // tickets.
                this.selectedOfferCode = offer.getAreaCategory();
                int ticketIndex = 0;

                for (Object element : this.ticketSelections) {
                    TicketSelection ticket = (TicketSelection) element;
                    if (ticketIndex == index) {
                        ticket.setOfferDetail(offer);
                    } else {
                        // Other tickets keep their display type but take the matching detail in
                        // the new area; for example, a ticket of display type Adult finds the
                        // Adult detail of the newly selected area.
                        OfferDetail detail = ticket.getOfferDetail() == null ? null : findOfferDetail(ticket.getOfferDetail().getDisplayType());
                        if (detail == null) {
                            // When no match exists, or the ticket had no offer, a non-fatal
                            // exception is logged to Crashlytics and the chosen offer is used
                            // instead.
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("SeatingAreaMismatch-switch ticket"));
                            detail = offer;
                        }

                        ticket.setOfferDetail(detail);
                    }

                    if (ticket.getInvitationParameters() != null) {
                        // Every invitation now points at the chosen offer's product id, even on
                        // tickets given a different detail.
                        ticket.getInvitationParameters().setEventId(offer.getProductId());
                    }

                    ++ticketIndex;
                }

                // seatsChanged is raised only when seats were actually dropped, and it is never
                // cleared here.
                if (this.seats.size() > 0) {
                    this.seatsChanged = true;
                }

                // Seats picked for the old area no longer apply, so both seat maps are emptied
                // together.
                this.seats.clear();
                this.seatIndexes.clear();

                setChanged();
                this.notifyObservers();
            } else {
                TicketSelection ticket = this.ticketSelections.get(index);
                ticket.setOfferDetail(offer);
                this.selectedOfferCode = offer.getAreaCategory();
                setChanged();
                this.notifyObservers();
            }
        }
    }

    public int countFlaggedProducts() {
        int count = 0;

        for (Object o : this.selectedProducts.values()) {
            SelectedProduct p = (SelectedProduct) o;
            if (p.getProduct().isShippingAddressRequired()) {
                ++count;
            }
        }

        return count;
    }

    public int getTicketCount() {
        return this.ticketSelections.size();
    }

    /**
     * Counts tickets flagged as special offers, which calculateTicketsTotal leaves out of the
     * price.
     */
    public int countGiftTickets() {
        int count = 0;

        for (Object o : this.ticketSelections) {
            TicketSelection ticket = (TicketSelection) o;
            if (ticket.isSpecialOffer()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Counts tickets whose offer display type equals the code, ignoring case; tickets without an
     * offer detail are skipped, and the code must not be null.
     */
    public int countTickets(String seatingAreaCode) {
        int count = 0;

        for (Object o : this.ticketSelections) {
            TicketSelection ticket = (TicketSelection) o;
            if (ticket.getOfferDetail() != null && seatingAreaCode.equalsIgnoreCase(ticket.getOfferDetail().getDisplayType())) {
                ++count;
            }
        }

        return count;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getShippingMethodId() {
        return this.shippingMethodId;
    }

    public String getShippingMethodName() {
        return this.shippingMethodName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. Maps are written as lists of their values,
     * dropping keys that the reader rebuilds from item ids.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(new LinkedList(this.offerDetails.values()));
        dest.writeTypedList(new LinkedList(this.seats.values()));
        dest.writeSerializable(this.seatIndexes);
        dest.writeTypedList(new LinkedList(this.selectedProducts.values()));
        dest.writeStringList(this.promoCodes);
        dest.writeString(this.shippingMethodId);
        dest.writeString(this.shippingMethodName);
        dest.writeInt(this.printAtHome ? 1 : 0);
        dest.writeInt(this.maxTicketsPerOrder);
        dest.writeInt(this.lastSelectedIndex);
        dest.writeString(this.selectedOfferCode);
        dest.writeString(this.customerId);
        dest.writeString(this.promoCode);
        dest.writeParcelable(this.shippingAddress, flags);
        dest.writeParcelable(this.vendorData, flags);
        dest.writeInt(this.seatingReserved ? 1 : 0);
        dest.writeInt(this.ticketsAutoAssigned ? 1 : 0);
        dest.writeTypedList(this.storedValueCards);
        dest.writeTypedList(this.ticketSelections);
        dest.writeStringList(this.ticketIds);
        dest.writeSerializable(this.maxTicketsByOffer);
        dest.writeInt(this.seatingAllowed ? 1 : 0);
        dest.writeInt(this.seatsChanged ? 1 : 0);
        // Encodes the tri-state opt-in as 1 for true, 0 for false and 2 for null.
        if (this.marketingOptIn != null) {
            dest.writeInt(this.marketingOptIn ? 1 : 0);
        } else {
            dest.writeInt(2);
        }

    }

    public List<String> getPromoCodes() {
        return this.promoCodes;
    }

    public Map<String, String> getSeatIndexes() {
        return this.seatIndexes;
    }

    public LinkedHashMap<String, SelectedProduct> getSelectedProducts() {
        return this.selectedProducts;
    }

    /**
     * Passed as the notifyObservers argument when addOfferTicket adds a ticket; the other
     * notifications pass null.
     */
    public enum Action {
        ADD_TICKETS;

        public static CheckoutSelections.Action[] getAll() {
            return new CheckoutSelections.Action[]{ADD_TICKETS};
        }
    }

    public Boolean getUseAtomCredit() {
        return useAtomCredit;
    }

    public void setUseAtomCredit(Boolean useAtomCredit) {
        this.useAtomCredit = useAtomCredit;
    }

    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public StoredValueCard getPendingGiftCard() {
        return pendingGiftCard;
    }

    public void setPendingGiftCard(StoredValueCard pendingGiftCard) {
        this.pendingGiftCard = pendingGiftCard;
    }

    /** The review's credit switch, off: the order helper sends ticketsAutoAssigned as excludeAtomCredit. */
    public void setSkipAtomCredit(boolean skipAtomCredit) {
        this.ticketsAutoAssigned = skipAtomCredit;
    }

    /** The review's stored gift card switch, off: the order helper sends seatingReserved as excludeAtomGiftCard. */
    public void setSkipLegacyGiftCard(boolean skipLegacyGiftCard) {
        this.seatingReserved = skipLegacyGiftCard;
    }

    /**
     * Products picked on a merchandise screen are marked selected (SelectedProduct.setSelected is
     * given isMerchandise there); each entry is one unit.
     */
    public int getMerchandiseCount() {
        int count = 0;

        for (SelectedProduct p : this.selectedProducts.values()) {
            if (p.isSelected()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * The products picked on a concession screen: every entry not marked as merchandise.
     */
    public int getConcessionCount() {
        return this.selectedProducts.size() - getMerchandiseCount();
    }
}
