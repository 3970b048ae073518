/*
 * Stores a phone number as separate country code, local number and region code. getFormattedNumber
 * joins the first two into display text, and isComplete checks that all three parts are present.
 * getFormattedNumber ignores the region code.
 */
package co.lorbemex.android.clean.entity.device;

import android.text.TextUtils;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class PhoneNumber {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("region_code")
    private String regionCode;

    @Keep
    public PhoneNumber() {
    }

    public PhoneNumber(String countryCode, String phoneNumber, String regionCode) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.regionCode = regionCode;
    }

    /**
     * Returns a readable phone number.
     */
    public String getFormattedNumber() {
        // If the country code is here, we can do it in one piece.
        if (countryCode != null
                && phoneNumber != null
                && countryCode.length() > 0
                && phoneNumber.length() > 0) {
            // For example, country code "1" and number "5550100" give "+1 5550100"; no plus sign
            // is added when the country code is missing.
            return String.format("+%s %s", countryCode, phoneNumber);
        }

        // Without a country code, return the phone number alone.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            return phoneNumber;
        }

        // Returns an empty string, never null, when the number is null or empty, whatever the
        // country code holds.
        return "";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Stricter than getFormattedNumber: all three parts, including the region code, must be
     * non-null and non-empty.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(regionCode);
    }
}
