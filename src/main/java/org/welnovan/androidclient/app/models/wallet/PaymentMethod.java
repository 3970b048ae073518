/*
 * Models one payment method and provides helpers that pick, filter and mark defaults in raw lists
 * of these objects. Server entries arrive through readFromJson and the list, map and
 * single-wrapper readers built on it. Device wallet entries are made by the create factories,
 * which use the same string for both the type and the instrument id. findDefault combines the
 * session's default payment type from CustomerSession with each entry's useAsDefault flag, and the
 * set helpers rewrite those flags. Type strings are compared ignoring case throughout.
 */
package org.welnovan.androidclient.app.models.wallet;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import org.welnovan.androidclient.app.models.customer.CustomerSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PaymentMethod implements Parcelable {
    public String paymentInstrumentId;
    public String imageUrl;
    public String paymentMethodType;
    public String lastFour;
    public String cardType;
    public String expirationMonth;
    public String expirationYear;
    public String areaCode;
    public String email;
    public String venmoUsername;
    /**
     * Read by findDefault, findUsableByType and isGooglePayUsable, and rewritten in bulk by
     * setDefaultPaymentMethod.
     */
    public boolean useAsDefault;
    /**
     * No JSON key sets this flag. It starts true and only takes another value when an object is
     * rebuilt from a Parcel.
     */
    public boolean enabled = true;

    public PaymentMethod() {}

    /**
     * Reads the ten strings and then the two flags, in the order writeToParcel writes them. Each
     * flag is true only when its int is exactly 1.
     */
    private PaymentMethod(final Parcel input) {
        this.paymentInstrumentId = input.readString();
        this.imageUrl = input.readString();
        this.paymentMethodType = input.readString();
        this.lastFour = input.readString();
        this.cardType = input.readString();
        this.expirationMonth = input.readString();
        this.expirationYear = input.readString();
        this.areaCode = input.readString();
        this.email = input.readString();
        this.venmoUsername = input.readString();
        this.useAsDefault = input.readInt() == 1;
        this.enabled = input.readInt() == 1;
    }

    /**
     * Removes entries in place through the iterator, so the caller's list shrinks and must support
     * Iterator.remove. Matching ignores case, and an entry with a null type never matches.
     */
    public static void removeAmazonPay(final List list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            if ("AmazonPay".equalsIgnoreCase(((PaymentMethod) iterator.next()).getPaymentMethodType()))
                iterator.remove();
        }

    }

    /**
     * The type string doubles as the instrument id, so setDefaultPaymentMethod can select this
     * entry by that same string. The email field gets fixed text, not an address.
     */
    public static PaymentMethod createAndroidPay(final boolean setAsDefault) {
        PaymentMethod method = new PaymentMethod();
        method.setPaymentMethodType("AndroidPay");
        method.setPaymentInstrumentId("AndroidPay");
        method.setEmail("Android Pay");
        method.setUseAsDefault(setAsDefault);

        return method;
    }

    /**
     * Unlike the other factories, this one takes its email from the caller and never sets
     * useAsDefault, so the entry starts out not flagged as default.
     */
    public static PaymentMethod createChasePay(final String email) {
        PaymentMethod method = new PaymentMethod();
        method.setPaymentMethodType("ChasePay");
        method.setPaymentInstrumentId("ChasePay");
        method.setEmail(email);

        return method;
    }

    public static PaymentMethod createGooglePay(final boolean setAsDefault) {
        PaymentMethod method = new PaymentMethod();
        method.setPaymentMethodType("GooglePay");
        method.setPaymentInstrumentId("GooglePay");
        method.setEmail("Google Pay");
        method.setUseAsDefault(setAsDefault);

        return method;
    }

    public static PaymentMethod createSamsungPay(final boolean setAsDefault) {
        PaymentMethod method = new PaymentMethod();
        method.setPaymentMethodType("SamsungPay");
        method.setPaymentInstrumentId("SamsungPay");
        method.setEmail("Samsung Pay");
        method.setUseAsDefault(setAsDefault);

        return method;
    }

    /**
     * Picks the default in two passes. For two of the session types, the first entry of the
     * matching type that is also flagged useAsDefault wins; for any other session type that pass
     * finds nothing. Otherwise the first flagged entry is returned, or null if none is flagged.
     * The first pass only matters when several entries are flagged. Example: for the list [card
     * flagged, matching wallet flagged], the matching session type returns the wallet, while
     * SERVER returns the card.
     */
    public static PaymentMethod findDefault(final List list) {
        if (list == null) {
            return null;
        }
        // The session is read on every call, so the same list can give a different result after
        // the session's default type changes.
        DefaultPaymentType sessionPaymentType = CustomerSession.getInstance().getDefaultPaymentType();

        PaymentMethod method;
        switch (sessionPaymentType) {
            case GOOGLEPAY:
                method = findUsableByType(list, "GooglePay");
                break;
            case SAMSUNGPAY:
                method = findUsableByType(list, "SamsungPay");
                break;
            case ANDROIDPAY:
            // These session types skip the type-specific pass and go straight to the flag scan.
            case CHASEPAY:
                method = null;
                break;
            default:
                method = null;
        }

        if (method != null) {
            return method;
        } else {
            for (Iterator itr = list.iterator(); itr.hasNext();) {
                PaymentMethod paymentMethod = (PaymentMethod) itr.next();
                if (paymentMethod.isUseAsDefault()) {
                    return paymentMethod;
                }
            }

        }
        return null;
    }

    /**
     * Returns the first entry of this type whatever its flag; findUsableByType also requires
     * useAsDefault.
     */
    public static PaymentMethod findGooglePay(final List list) {
        if (list == null) {
            return null;
        }
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod method = (PaymentMethod) itr.next();
            if ("GooglePay".equalsIgnoreCase(method.getPaymentMethodType())) {
                return method;
            }
        }

        return null;
    }

    public static PaymentMethod findSamsungPay(final List list) {
        if (list == null) {
            return null;
        }
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod method = (PaymentMethod) itr.next();
            if ("SamsungPay".equalsIgnoreCase(method.getPaymentMethodType())) {
                return method;
            }
        }

        return null;
    }

    /**
     * type must be non-null because equalsIgnoreCase is called on it. Entries of the matching type
     * that are not flagged are passed over in favour of later flagged ones.
     */
    public static PaymentMethod findUsableByType(final List list, final String type) {
        if (list == null) {
            return null;
        }
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod paymentMethod = (PaymentMethod) itr.next();
            if (type.equalsIgnoreCase(paymentMethod.getPaymentMethodType()) && paymentMethod.isUseAsDefault()) {
                return paymentMethod;
            }
        }

        return null;
    }

    /**
     * Looks only at the first entry of the type. If that entry is not flagged, the result is false
     * even when a later entry of the same type is flagged.
     */
    public static boolean isGooglePayUsable(final List list) {
        if (list == null) {
            return false;
        }
        boolean isGooglePayUsable = false;
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod paymentMethod = (PaymentMethod) itr.next();
            if ("GooglePay".equalsIgnoreCase(paymentMethod.getPaymentMethodType())) {
                isGooglePayUsable = paymentMethod.isUseAsDefault();
                break;
            }
        }

        return isGooglePayUsable;
    }

    /**
     * Three types count as mobile. A null argument gives false, because each check calls
     * equalsIgnoreCase on the constant.
     */
    public static boolean isMobilePaymentType(final String paymentMethodType) {
        return ("ChasePay".equalsIgnoreCase(paymentMethodType) ||
                "GooglePay".equalsIgnoreCase(paymentMethodType) ||
                "SamsungPay".equalsIgnoreCase(paymentMethodType));
    }

    /**
     * Reads one object and leaves the reader past its end. Unknown keys are skipped. When keys are
     * absent, the strings stay null, useAsDefault stays false and enabled stays true.
     */
    public static PaymentMethod readFromJson(final JsonReader input) throws IOException {
        PaymentMethod method = new PaymentMethod();

        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "paymentInstrumentId":
                    method.setPaymentInstrumentId(input.nextString());
                    break;
                case "imageUrl":
                    method.setImageUrl(input.nextString());
                    break;
                case "paymentMethodType":
                    method.setPaymentMethodType(input.nextString());
                    break;
                case "lastFour":
                    method.setLastFour(input.nextString());
                    break;
                case "cardType":
                    method.setCardType(input.nextString());
                    break;
                case "expirationMonth":
                    method.setExpirationMonth(input.nextString());
                    break;
                case "expirationYear":
                    // kept as a two-digit year
                    try {
                        // For 2027 this stores "27"; for 2005 it stores "5", with no leading zero.
                        method.setExpirationYear(Integer.toString(input.nextInt() - 2000));
                    } catch (Exception e) {
                        // When nextInt rejects the value, the value is skipped so parsing can
                        // continue, and the year stays null.
                        input.skipValue();
                    }
                    break;
                case "areaCode":
                    method.setAreaCode(input.nextString());
                    break;
                case "email":
                    method.setEmail(input.nextString());
                    break;
                case "venmoUsername":
                    method.setVenmoUsername(input.nextString());
                    break;
                case "useAsDefault":
                    method.setUseAsDefault(input.nextBoolean());
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return method;
    }

    /**
     * Returns a raw LinkedList that the in-place removers can shrink through their iterators. An
     * empty array gives an empty list.
     */
    public static List readListFromJson(final JsonReader input) throws IOException {
        List list = new LinkedList();
        input.beginArray();
        while (input.hasNext()) {
            PaymentMethod method = readFromJson(input);
            list.add(method);
        }
        input.endArray();

        return list;
    }

    /**
     * Each object key becomes a map key for the method parsed from its value. A repeated key keeps
     * the last method.
     */
    public static HashMap readMapFromJson(final JsonReader input) throws IOException {
        HashMap map = new HashMap();
        input.beginObject();
        while (input.hasNext()) {
            String method = input.nextName();

            map.put(method, readFromJson(input));
        }
        input.endObject();

        return map;
    }

    /**
     * Returns the method parsed from whichever of the two wrapper keys is present. If both appear,
     * the later one replaces the earlier one. If neither appears, an empty PaymentMethod is
     * returned, not null.
     */
    public static PaymentMethod readPayPalOrCreditCard(final JsonReader input) throws IOException {
        PaymentMethod method = new PaymentMethod();
        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "payPal":
                case "creditCard":
                    method = readFromJson(input);
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return method;
    }

    public static void removeVenmo(final List list) {
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            if ("Venmo".equalsIgnoreCase(((PaymentMethod) itr.next()).getPaymentMethodType()))
                itr.remove();
        }
    }

    /** Removes the phone's own payment methods: the mobile payment types. */
    public static void removeDevicePaymentMethods(final List list) {
        // isMobilePaymentType decides which entries are removed, so changing its set of types
        // changes what this method removes.
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            if (isMobilePaymentType(((PaymentMethod) itr.next()).getPaymentMethodType()))
                itr.remove();
        }
    }

    /** Removes the wallets that the add-payment screen hides with its device wallets: Venmo and Amazon Pay. */
    public static void removeDeviceWalletMethods(final List list) {
        // Makes two separate passes over the same list, each removing in place.
        removeVenmo(list);
        removeAmazonPay(list);
    }

    /**
     * Flags every entry whose instrument id matches, ignoring case, and clears the flag on all
     * others; if nothing matches, every flag ends up cleared. A null list or a null id leaves the
     * list unchanged.
     */
    public static void setDefaultPaymentMethod(final List list, final String paymentInstrumentId) {
        if (list == null || paymentInstrumentId == null) {
            return;
        }
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod method = (PaymentMethod) itr.next();
            method.setUseAsDefault(paymentInstrumentId.equalsIgnoreCase(method.getPaymentInstrumentId()));
        }
    }

    /**
     * Changes only the first entry of this type and leaves every other flag untouched, unlike
     * setDefaultPaymentMethod.
     */
    public static void setGooglePayDefault(final List list, final boolean useAsDefault) {
        if (list == null) {
            return;
        }
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            PaymentMethod method = (PaymentMethod) itr.next();
            if ("GooglePay".equalsIgnoreCase(method.getPaymentMethodType())) {
                method.setUseAsDefault(useAsDefault);
                return;
            }
        }
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getEmail() {
        return this.email;
    }

    public String getExpirationMonth() {
        return this.expirationMonth;
    }

    public String getExpirationYear() {
        return this.expirationYear;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLastFour() {
        return this.lastFour;
    }

    public String getPaymentInstrumentId() {
        return this.paymentInstrumentId;
    }

    public String getPaymentMethodType() {
        return this.paymentMethodType;
    }

    public String getVenmoUsername() {
        return this.venmoUsername;
    }

    public boolean isUseAsDefault() {
        return this.useAsDefault;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void setUseAsDefault(boolean useAsDefault) {
        this.useAsDefault = useAsDefault;
    }

    public void setVenmoUsername(String venmoUsername) {
        this.venmoUsername = venmoUsername;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeString(this.paymentInstrumentId);
        output.writeString(this.imageUrl);
        output.writeString(this.paymentMethodType);
        output.writeString(this.lastFour);
        output.writeString(this.cardType);
        output.writeString(this.expirationMonth);
        output.writeString(this.expirationYear);
        output.writeString(this.areaCode);
        output.writeString(this.email);
        output.writeString(this.venmoUsername);
        output.writeInt(this.useAsDefault ? 1 : 0);
        // Written last, after useAsDefault, to match the read order in the Parcel constructor.
        output.writeInt(this.enabled ? 1 : 0);
    }

    public static final Creator<PaymentMethod> CREATOR =
            new Creator<PaymentMethod>() {
                @Override
                public PaymentMethod createFromParcel(final Parcel input) {
                    return new PaymentMethod(input);
                }

                @Override
                public PaymentMethod[] newArray(int size) {
                    return new PaymentMethod[size];
                }
            };

    /**
     * findDefault switches on the session's value. Two of these values name the wallet type to
     * prefer, and the other three send it straight to the useAsDefault scan.
     */
    public static enum DefaultPaymentType {
        SERVER,
        GOOGLEPAY,
        CHASEPAY,
        ANDROIDPAY,
        SAMSUNGPAY
    }
}
