/*
 * Holds the state of one checkout as mutable public fields with getters and setters, and carries
 * most of that state between Android components as a Parcelable. Concessions and delivery
 * concessions are kept apart, but setting either merges the delivery concessions into the main
 * concessions object. Each of these two setters then fires its own one-shot listener list and
 * clears it. Several getters walk chains of nested models and return null or a default when any
 * link is missing. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and neither concessions field nor any listener survives that trip.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.models.catalog.Concessions;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.SubscriptionInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.service.SupportLink;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;

public class CheckoutDataBundle implements Parcelable {

    /**
     * Random UUID text set at construction; regenerateId replaces it with a new one, and
     * setBundleId can overwrite it with any value.
     */
    public String bundleId;

    public Venue venue;

    public ShowtimeInfo showtimeInfo;

    public Production production;

    public List<org.welnovan.androidclient.app.models.wallet.PaymentMethod> paymentMethods;

    /**
     * Empty LinkedList on a new bundle; rebuilt as a typed list when read from a Parcel.
     */
    public List<Promotion> promotions;

    public EventSummary eventSummary;

    public List<Contact> contacts;

    public SupportLink supportLink;

    /**
     * Starts as an empty Concessions object, is null after a Parcel round trip, and has
     * deliveryConcessions merged into it by both concessions setters.
     */
    public Concessions concessions;

    public String promoCode;

    /**
     * Parceled as an int, 1 for true and 0 for false.
     */
    public boolean reserved;

    public RewardProgram rewardProgram;

    public long totalPoints;

    public ConcessionDeliveryInfo concessionDeliveryInfo;

    /**
     * Has no setter; it is parceled and is set back to null by resetOrderState.
     */
    public String confirmationCode;

    /**
     * Stored apart from concessions so that setConcessions can merge it into a replacement object;
     * it is not parceled.
     */
    public Concessions deliveryConcessions;

    public String comments;

    public String deliveryCode;

    public SupportLink helpLink;

    public boolean pendingConfirmation = false;
    public String seatMapId;

    /**
     * Null on a new bundle until set, but always a list after reading from a Parcel because the
     * reader creates one before filling it.
     */
    public List<DistributorRewardProgram> distributorRewardPrograms;

    public SubscriptionInfo subscriptionInfo;

    public boolean agreedToTerms = false;

    /** The review's payment choice and preview state; not written to a Parcel. */
    public String selectedPaymentInstrumentId;
    public boolean orderPreviewed;
    public boolean subscriptionOfferChanged;

    /**
     * Like distributorRewardPrograms, null on a new bundle but a list, possibly empty, after
     * unparceling.
     */
    public List<Showtime> showtimes;

    public String pickupNotes;

    // Wall-clock time (ms) at which the seat lease ends; 0 while no lease is held.
    public long leaseExpiration;

    public boolean seatsLeased;

    /**
     * Has no getter here; it is the last value written to and read from the Parcel.
     */
    public long reservationTime;

    /**
     * Sets a fresh id, an empty concessions object, and empty promotion, payment and contact
     * lists; showtimes and distributor programs stay null, and both listener lists start empty.
     */
    public CheckoutDataBundle()
    {
        bundleId = UUID.randomUUID().toString();

        concessions = new Concessions();

        promotions = new LinkedList<>();

        paymentMethods = new LinkedList<>();

        contacts = new LinkedList<>();

        concessionsListeners = new LinkedList();
        deliveryListeners = new LinkedList();
    }

    public Venue getVenue()
    {
        return venue;
    }

    public boolean isReserved()
    {
        return reserved;
    }

    public boolean isPendingConfirmation()
    {
        return pendingConfirmation;
    }

    public boolean isAgreedToTerms()
    {
        return agreedToTerms;
    }

    /**
     * Callback fired by setConcessions, once for each registration made since the previous call.
     */
    public static interface ConcessionsListener
    {
        public void onConcessionsChanged();
    }

    /**
     * Raw list; setConcessions casts every element to ConcessionsListener when it fires them.
     */
    public List concessionsListeners;

    /**
     * Duplicates are kept, so registering one listener twice makes it fire twice on the next
     * setConcessions.
     */
    public void addConcessionsListener(ConcessionsListener listener)
    {
        concessionsListeners.add(listener);
    }

    /**
     * Callback fired by setDeliveryConcessions, once for each registration made since the previous
     * call.
     */
    public static interface DeliveryListener
    {
        public void onDeliveryChanged();
    }

    /**
     * Raw list; setDeliveryConcessions casts every element to DeliveryListener when it fires them.
     */
    public List deliveryListeners;

    public void addDeliveryListener(DeliveryListener listener)
    {
        deliveryListeners.add(listener);
    }

    /**
     * Gives the same bundle a new random id without touching any other field.
     */
    public void regenerateId(){
        bundleId = UUID.randomUUID().toString();
    }

    public void setSupportLink(SupportLink supportLink) {
        this.supportLink = supportLink;
    }
    public void setShowtimes(List<Showtime> showtimes){
        this.showtimes = showtimes;
    }

    public void setSeatMapId(String seatMapId)
    {
        this.seatMapId = seatMapId;
    }

    public void setPendingConfirmation(boolean pendingConfirmation)
    {
        this.pendingConfirmation = pendingConfirmation;
    }
    
    public void setBundleId(String bundleId)
    {
        this.bundleId = bundleId;
    }

    public void setConcessionDeliveryInfo(ConcessionDeliveryInfo concessionDeliveryInfo)
    {
        this.concessionDeliveryInfo = concessionDeliveryInfo;
    }
    
    /**
     * Replaces concessions, then merges any stored delivery concessions into the new object so
     * they are not lost; for example, setDeliveryConcessions(d) followed by setConcessions(c)
     * leaves d merged into c.
     */
    public void setConcessions(Concessions concessions)
    {
        this.concessions = concessions;
        
        if (deliveryConcessions != null)
        {
            concessions.merge(deliveryConcessions);
        }
        
        // Notify pending listeners once, then drop them
        for (Iterator it = concessionsListeners.iterator(); it.hasNext(); ((ConcessionsListener)it.next()).onConcessionsChanged());
        
        // Listeners added after this point wait until the next setConcessions call.
        concessionsListeners.clear();
    }

    public void setDistributorRewardPrograms(List<DistributorRewardProgram> distributorRewardPrograms)
    {
        this.distributorRewardPrograms = distributorRewardPrograms;
    }

    public void setEventSummary(EventSummary eventSummary)
    {
        this.eventSummary = eventSummary;
    }

    public void setReserved(boolean reserved)
    {
        this.reserved = reserved;
    }

    public void setPromoCode(String promoCode)
    {
        this.promoCode = promoCode;
    }

    public void setTotalPoints(long totalPoints)
    {
        this.totalPoints = totalPoints;
    }

    /**
     * Stores the delivery concessions and merges them into whatever concessions object is current,
     * rather than into a replacement as setConcessions does.
     */
    public void setDeliveryConcessions(Concessions deliveryConcessions)
    {
        this.deliveryConcessions = deliveryConcessions;
       
        // A bundle read from a Parcel has null concessions, so an empty object is created here
        // before merging.
        if (concessions == null)
        {
            concessions = new Concessions();
        }
        
        concessions.merge(deliveryConcessions);
        
        // Notify pending listeners once, then drop them
        for (Iterator it = deliveryListeners.iterator(); it.hasNext(); ((DeliveryListener)it.next()).onDeliveryChanged());

        // Listeners added after this point wait until the next setDeliveryConcessions call.
        deliveryListeners.clear();
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setPaymentMethods(List<org.welnovan.androidclient.app.models.wallet.PaymentMethod> paymentMethods)
    {
        this.paymentMethods = paymentMethods;
    }

    public void setContacts(List<Contact> contacts)
    {
        this.contacts = contacts;
    }

    public void setPickupNotes(String pickupNotes)
    {
        this.pickupNotes = pickupNotes;
    }

    public void setProduction(Production production)
    {
        this.production = production;
    }

    public void setPromotions(List<Promotion> promotions)
    {
        this.promotions = promotions;
    }

    public void setRewardProgram(RewardProgram rewardProgram)
    {
        this.rewardProgram = rewardProgram;
    }

    public void setDeliveryCode(String deliveryCode)
    {
        this.deliveryCode = deliveryCode;
    }

    public void setHelpLink(SupportLink helpLink)
    {
        this.helpLink = helpLink;
    }
    
    public SupportLink getSupportLink()
    {
        return supportLink;
    }
    
    public void setShowtimeInfo(ShowtimeInfo showtimeInfo)
    {
        this.showtimeInfo = showtimeInfo;
    }

    public List<Showtime> getShowtimes()
    {
        return showtimes;
    }

    public void setSubscriptionInfo(SubscriptionInfo subscriptionInfo)
    {
        this.subscriptionInfo = subscriptionInfo;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getSeatMapId()
    {
        return seatMapId;
    }

    public void setAgreedToTerms(boolean agreedToTerms)
    {
        this.agreedToTerms = agreedToTerms;
    }

    public String getBundleId()
    {
        return bundleId;
    }

    public void setVenue(Venue venue)
    {
        this.venue = venue;
    }

    public ConcessionDeliveryInfo getConcessionDeliveryInfo()
    {
        return concessionDeliveryInfo;
    }

    public Concessions getConcessions()
    {
        return concessions;
    }

    /**
     * Returns "CANADA" only when the showtime offer's currency code equals CAD ignoring case, so
     * "cad" also counts; "EUR", a null code, or a missing showtime or offer all give "US".
     */
    public String getCountryCode()
    {
        return getShowtime() != null && getShowtime().getOffer() != null && getShowtime().getOffer().getCurrencyCode() != null && getShowtime().getOffer().getCurrencyCode().equalsIgnoreCase("CAD")? "CANADA":"US";
    }

    public List<DistributorRewardProgram> getDistributorRewardPrograms()
    {
        return distributorRewardPrograms;
    }

    public EventSummary getEventSummary()
    {
        return eventSummary;
    }

    /**
     * Delegates to the event summary's lookup; null when no event summary is set.
     */
    public Invitation getInvitation() {
        if(eventSummary != null) {
            return eventSummary.findCurrentUserInvitation();
        }
        return null;
    }

    public String getPromoCode()
    {
        return promoCode;
    }

    public long getTotalPoints()
    {
        return totalPoints;
    }

    public Concessions getDeliveryConcessions()
    {
        return deliveryConcessions;
    }

    public String getComments()
    {
        return comments;
    }

    public List<org.welnovan.androidclient.app.models.wallet.PaymentMethod> getPaymentMethods()
    {
        return paymentMethods;
    }

    public String getPickupNotes(){return pickupNotes;}

    public Production getProduction()
    {
        return production;
    }

    public List<Promotion> getPromotions()
    {
        return promotions;
    }

    /**
     * Null if the subscription info, active plan, its product, plan details or display group is missing.
     */
    public String getSubscriptionName(){
        // Every link is checked for null before the display name is read, so a gap anywhere in the
        // chain returns null rather than throwing.
        if(getSubscriptionInfo() != null && getSubscriptionInfo().getActivePlan() != null
                && getSubscriptionInfo().getActivePlan().getProduct() != null
                && getSubscriptionInfo().getActivePlan().getProduct().getPlanDetails() != null
                && getSubscriptionInfo().getActivePlan().getProduct().getPlanDetails().getDisplayGroup() != null) {

            return getSubscriptionInfo().getActivePlan().getProduct().getPlanDetails().getDisplayGroup().getGroupDisplayName();
        }

        return null;
    }
    public RewardProgram getRewardProgram()
    {
        return rewardProgram;
    }

    public String getDeliveryCode()
    {
        return deliveryCode;
    }

    public SupportLink getHelpLink()
    {
        return helpLink;
    }

    /**
     * Null-safe shortcut through showtimeInfo; getCountryCode relies on it to return null instead
     * of throwing.
     */
    public Showtime getShowtime(){
        return showtimeInfo != null? showtimeInfo.getShowtime():null;
    }
    public ShowtimeInfo getShowtimeInfo()
    {
        return showtimeInfo;
    }

    public long getLeaseExpiration() { return leaseExpiration; }

    public void setLeaseExpiration(long leaseExpiration) { this.leaseExpiration = leaseExpiration; }

    public void setSeatsLeased(boolean seatsLeased) { this.seatsLeased = seatsLeased; }

    public void setReservationTime(long reservationTime) { this.reservationTime = reservationTime; }

    /** The checkout refresh has delivered the showtime. */
    public boolean isCheckoutLoaded() { return showtimeInfo != null; }

    /** After a failed order: no confirmation is pending. */
    public void resetOrderState()
    {
        // Only these two fields change; reserved, the lease fields and the review's payment choice
        // keep their values.
        pendingConfirmation = false;
        confirmationCode = null;
    }

    /**
     * Null when no venue is set; otherwise whatever the venue reports.
     */
    public String getVendorId() { return venue != null ? venue.getVendorId() : null; }

    public SubscriptionInfo getSubscriptionInfo()
    {
        return subscriptionInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added at a
     * different position on either side shifts every later read.
     */
    private CheckoutDataBundle(Parcel in)
    {
        // Listeners are not parceled, so a restored bundle starts with empty lists and any earlier
        // registrations are lost.
        concessionsListeners = new LinkedList();
        deliveryListeners = new LinkedList();

        bundleId = in.readString();

        venue = (Venue)in.readParcelable(org.welnovan.androidclient.app.models.catalog.Venue.class.getClassLoader());

        showtimeInfo = (ShowtimeInfo)in.readParcelable(org.welnovan.androidclient.app.models.catalog.ShowtimeInfo.class.getClassLoader());

        production = (Production)in.readParcelable(org.welnovan.androidclient.app.models.catalog.Production.class.getClassLoader());

        // Neither concessions field is parceled; both stay null until a setter runs, and
        // setDeliveryConcessions creates a fresh concessions object in that case.
        concessions = null;

        // Each typed list is read into a fresh LinkedList, so these lists are non-null after
        // unparceling.
        promotions = new LinkedList<>();
        in.readTypedList(promotions, Promotion.CREATOR);

        paymentMethods = new LinkedList<>();
        in.readTypedList(paymentMethods, org.welnovan.androidclient.app.models.wallet.PaymentMethod.CREATOR);

        contacts = new LinkedList<>();
        in.readTypedList(contacts, Contact.CREATOR);

        eventSummary = (EventSummary)in.readParcelable(org.welnovan.androidclient.app.models.events.EventSummary.class.getClassLoader());

        promoCode = in.readString();

        // Booleans travel as ints, and only 1 reads as true.
        reserved = in.readInt() == 1;

        rewardProgram = (RewardProgram)in.readParcelable(org.welnovan.androidclient.app.models.rewardprograms.RewardProgram.class.getClassLoader());

        totalPoints = in.readLong();

        confirmationCode = in.readString();

        supportLink = (SupportLink)in.readParcelable(org.welnovan.androidclient.app.models.customer.service.SupportLink.class.getClassLoader());

        comments = in.readString();
        deliveryConcessions = null;
        concessionDeliveryInfo = (ConcessionDeliveryInfo) in.readParcelable(ConcessionDeliveryInfo.class.getClassLoader());

        deliveryCode = in.readString();

        helpLink = (SupportLink) in.readParcelable(SupportLink.class.getClassLoader());

        pendingConfirmation = in.readInt() == 1;

        distributorRewardPrograms = new LinkedList<>();
        in.readTypedList(distributorRewardPrograms, DistributorRewardProgram.CREATOR);

        seatMapId = in.readString();

        subscriptionInfo = (SubscriptionInfo)in.readParcelable(org.welnovan.androidclient.app.models.catalog.SubscriptionInfo.class.getClassLoader());

        agreedToTerms = in.readInt() == 1;

        showtimes = new LinkedList<>();
        in.readTypedList(showtimes, Showtime.CREATOR);

        pickupNotes = in.readString();

        // The lease and reservation values are the last three items, matching the end of
        // writeToParcel.
        leaseExpiration = in.readLong();
        seatsLeased = in.readInt() == 1;
        reservationTime = in.readLong();
    }

    /**
     * The write order here defines the stream the Parcel constructor reads; any change must be
     * mirrored there at the same position.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(bundleId);

        dest.writeParcelable(venue, flags);

        dest.writeParcelable(showtimeInfo, flags);

        dest.writeParcelable(production, flags);

        dest.writeTypedList(promotions);

        dest.writeTypedList(paymentMethods);

        dest.writeTypedList(contacts);

        dest.writeParcelable(eventSummary, flags);

        dest.writeString(promoCode);

        dest.writeInt(reserved ? 1:0);

        dest.writeParcelable(rewardProgram, flags);

        dest.writeLong(totalPoints);

        dest.writeString(confirmationCode);

        dest.writeParcelable(supportLink, flags);

        dest.writeString(comments);
        // No concessions are written between comments and delivery info; at this point the reader
        // sets deliveryConcessions to null instead.
        dest.writeParcelable(concessionDeliveryInfo, flags);

        dest.writeString(deliveryCode);

        dest.writeParcelable(helpLink, flags);

        dest.writeInt(pendingConfirmation ? 1:0);

        dest.writeTypedList(distributorRewardPrograms);

        dest.writeString(seatMapId);

        dest.writeParcelable(subscriptionInfo, flags);

        dest.writeInt(agreedToTerms ? 1:0);

        dest.writeTypedList(showtimes);

        dest.writeString(pickupNotes);

        dest.writeLong(leaseExpiration);
        dest.writeInt(seatsLeased ? 1 : 0);
        dest.writeLong(reservationTime);
    }

    /**
     * Rebuilds bundles through the private Parcel constructor, the only way to create one from a
     * Parcel.
     */
    public static final Creator<CheckoutDataBundle> CREATOR = new Creator<CheckoutDataBundle>()
	{
		public CheckoutDataBundle createFromParcel(Parcel in)
		{
			return new CheckoutDataBundle(in);
		}

		public CheckoutDataBundle[] newArray(int size)
		{
			return new CheckoutDataBundle[size];
		}

	};

    public String getSelectedPaymentInstrumentId() {
        return selectedPaymentInstrumentId;
    }

    public void setSelectedPaymentInstrumentId(String selectedPaymentInstrumentId) {
        this.selectedPaymentInstrumentId = selectedPaymentInstrumentId;
    }

    public void setOrderPreviewed(boolean orderPreviewed) {
        this.orderPreviewed = orderPreviewed;
    }

    public boolean isSubscriptionOfferChanged() {
        return subscriptionOfferChanged;
    }

    public void setSubscriptionOfferChanged(boolean subscriptionOfferChanged) {
        this.subscriptionOfferChanged = subscriptionOfferChanged;
    }

    /**
     * The active plan's program id (such as "Megapass" or "ExtrasPlus"), as the refresh result's
     * subscription code reads it; null if any link down to the plan details is missing.
     */
    public String getSubscriptionType() {
        // Unlike getSubscriptionName, a missing display group does not matter here; the chain
        // stops at the plan details.
        if (getSubscriptionInfo() != null && getSubscriptionInfo().getActivePlan() != null && getSubscriptionInfo().getActivePlan().getProduct() != null && getSubscriptionInfo().getActivePlan().getProduct().getPlanDetails() != null) {
            return getSubscriptionInfo().getActivePlan().getProduct().getPlanDetails().getProgramId();
        }
        return null;
    }
}
