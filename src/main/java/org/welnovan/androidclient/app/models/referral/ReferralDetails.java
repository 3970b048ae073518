/*
 * Carries a referral summary: the list of referrals plus reward amounts, currency, a cursor string
 * and reward texts. parse fills it from a JSON object and hands the referrals array to
 * ReferralDetail.parseList. The Parcel constructor and writeToParcel move it between Android
 * components. Amounts travel through the parcel as strings via formatDecimal and parseDecimal, so
 * each BigDecimal, including its scale, is rebuilt exactly. The constructor's read order must
 * mirror the write order.
 */
package org.welnovan.androidclient.app.models.referral;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class ReferralDetails
    implements Parcelable
{
    /**
     * Starts empty, so getReferrals returns a list rather than null when the no-arg constructor
     * was used and no referrals key was parsed.
     */
    public List<ReferralDetail>    referrals    = new LinkedList<>();
    public String                  rewardItemName;
    public String                  rewardItemUrl;
    public BigDecimal              rewardedAmount;
    public BigDecimal              unusedAmount;
    public String                  currency;
    public String                  cursor;
    public String                  nextRewardDescription;

    public static final Creator<ReferralDetails> CREATOR = new Creator<ReferralDetails>() {
        @Override
        public ReferralDetails createFromParcel(Parcel in) {
            return new ReferralDetails(in);
        }

        @Override
        public ReferralDetails[] newArray(int size) {
            return new ReferralDetails[size];
        }
    };

    public ReferralDetails(Parcel parcel) {
        // readTypedList fills the list it is handed rather than returning one, so the list must
        // exist before the call.
        this.referrals = new LinkedList<>();
        parcel.readTypedList(referrals, ReferralDetail.CREATOR);
        this.rewardItemName = parcel.readString();
        this.rewardItemUrl = parcel.readString();
        // A null string, written by formatDecimal for a missing amount, comes back as null instead
        // of throwing.
        this.rewardedAmount = parseDecimal(parcel.readString());
        this.unusedAmount = parseDecimal(parcel.readString());
        this.currency = parcel.readString();
        this.cursor = parcel.readString();
        this.nextRewardDescription = parcel.readString();
    }

    public ReferralDetails() {

    }

    /**
     * Null-tolerant inverse of formatDecimal. For example "12.50" becomes a BigDecimal with scale
     * 2, while a non-numeric string throws NumberFormatException.
     */
    public static BigDecimal parseDecimal(String value) {
        return value != null ? new BigDecimal(value) : null;
    }

    /**
     * Uses toString so the text can be fed back to the BigDecimal string constructor; 12.50 is
     * written as "12.50" and read back with the same scale.
     */
    public static String formatDecimal(BigDecimal value) {
        return value != null ? value.toString() : null;
    }

    /**
     * Reads one JSON object key by key, in any order. Unrecognised keys are skipped. Absent keys
     * leave their field at its default: null, or the empty list for referrals.
     */
    public static ReferralDetails parse(JsonReader reader) throws IOException {
        ReferralDetails referralDetails = new ReferralDetails();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "rewardedAmount":
                    // The amount is read with nextString, which also accepts a JSON number token
                    // in its string form, so the value is converted without passing through a
                    // double.
                    referralDetails.setRewardedAmount(new BigDecimal(reader.nextString()));
                    break;
                case "rewardItemName":
                    referralDetails.setRewardItemName(reader.nextString());
                    break;
                case "rewardItemUrl":
                    referralDetails.setRewardItemUrl(reader.nextString());
                    break;
                case "currency":
                    referralDetails.setCurrency(reader.nextString());
                    break;
                case "unusedAmount":
                    referralDetails.setUnusedAmount(new BigDecimal(reader.nextString()));
                    break;
                case "referrals":
                    referralDetails.setReferrals(ReferralDetail.parseList(reader));
                    break;
                case "cursor":
                    referralDetails.setCursor(reader.nextString());
                    break;
                case "nextRewardDescription":
                    referralDetails.setNextRewardDescription(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return referralDetails;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCursor() {
        return cursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNextRewardDescription() {
        return nextRewardDescription;
    }

    public List<ReferralDetail> getReferrals() {
        return referrals;
    }

    public String getRewardItemName() {
        return rewardItemName;
    }

    public String getRewardItemUrl() {
        return rewardItemUrl;
    }

    public BigDecimal getRewardedAmount() {
        return rewardedAmount;
    }

    public BigDecimal getUnusedAmount() {
        return unusedAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setNextRewardDescription(String nextRewardDescription) {
        this.nextRewardDescription = nextRewardDescription;
    }

    public void setReferrals(List<ReferralDetail> referrals) {
        this.referrals = referrals;
    }

    public void setRewardItemName(String rewardItemName) {
        this.rewardItemName = rewardItemName;
    }

    public void setRewardItemUrl(String rewardItemUrl) {
        this.rewardItemUrl = rewardItemUrl;
    }

    public void setRewardedAmount(BigDecimal rewardedAmount) {
        this.rewardedAmount = rewardedAmount;
    }

    public void setUnusedAmount(BigDecimal unusedAmount) {
        this.unusedAmount = unusedAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList relies on each ReferralDetail's own writeToParcel. The sequence of writes
        // below is the layout the Parcel constructor reads back.
        dest.writeTypedList(this.referrals);
        dest.writeString(this.rewardItemName);
        dest.writeString(this.rewardItemUrl);
        dest.writeString(formatDecimal(this.rewardedAmount));
        dest.writeString(formatDecimal(this.unusedAmount));
        dest.writeString(this.currency);
        dest.writeString(this.cursor);
        dest.writeString(this.nextRewardDescription);
    }
}
