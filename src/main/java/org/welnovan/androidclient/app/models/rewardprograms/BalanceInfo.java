/*
 * Holds a reward-program balance snapshot that is filled from a JSON object by readFromJson or
 * from a Parcel through CREATOR, and written back with writeToParcel. Money amounts are BigDecimal
 * values that cross the Parcel as strings, through parseBigDecimal and formatBigDecimal, and both
 * of those pass null straight through. The nested RewardSpendInfo is parsed by its own
 * readFromJson and parcelled as a Parcelable, so this class relies on that class keeping its JSON
 * keys and Parcel order.
 */
package org.welnovan.androidclient.app.models.rewardprograms;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;

public class BalanceInfo implements Parcelable {
    public BigDecimal balance;
    /**
     * Stays -1 when the JSON object has no pointsBalance key, and the Parcel carries the value
     * unchanged, so -1 survives a round trip.
     */
    public int pointsBalance = -1;
    public RewardSpendInfo rewardSpendInfo;
    public BigDecimal spendToNextReward;
    public String loyaltyQRCodeUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them: nested object, balance, points,
     * spend-to-next, then the URL; changing the order on only one side assigns values to the wrong
     * fields.
     */
    private BalanceInfo(final Parcel input) {
        this.rewardSpendInfo = input.readParcelable(RewardSpendInfo.class.getClassLoader());
        this.balance = BalanceInfo.parseBigDecimal(input.readString());
        this.pointsBalance = input.readInt();
        this.spendToNextReward = BalanceInfo.parseBigDecimal(input.readString());
        this.loyaltyQRCodeUrl = input.readString();
    }

    public BalanceInfo() {}

    /**
     * Inverse of formatBigDecimal: BigDecimal's string form parses back to an equal value with the
     * same scale, so 12.50 comes back as 12.50, not 12.5.
     */
    public static BigDecimal parseBigDecimal(final String in) {
        return in != null ? new BigDecimal(in) : null;
    }

    public static String formatBigDecimal(final BigDecimal in) {
        return in != null ? in.toString() : null;
    }

    /**
     * Expects the reader to be at the start of an object and leaves it just past the closing
     * brace. Keys not listed are skipped, and a repeated key lets its last value win. Fields
     * missing from the object keep their defaults: null for the objects, -1 for pointsBalance.
     */
    public static BalanceInfo readFromJson(final JsonReader input) throws IOException {
        BalanceInfo info = new BalanceInfo();
        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "rewardSpendInfo":
                    info.setRewardSpendInfo(RewardSpendInfo.readFromJson(input));
                    break;
                case "balance":
                    info.setBalance(new BigDecimal(input.nextString()));
                    break;
                case "pointsBalance":
                    info.setPointsBalance(input.nextInt());
                    break;
                case "spendToNextReward":
                    info.setSpendToNextReward(new BigDecimal(input.nextString()));
                    break;
                case "loyaltyQRCodeUrl":
                    info.setLoyaltyQRCodeUrl(input.nextString());
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return info;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public String getLoyaltyQRCodeUrl() {
        return this.loyaltyQRCodeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RewardSpendInfo getRewardSpendInfo() {
        return this.rewardSpendInfo;
    }

    public BigDecimal getSpendToNextReward() {
        return this.spendToNextReward;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setLoyaltyQRCodeUrl(String loyaltyQRCodeUrl) {
        this.loyaltyQRCodeUrl = loyaltyQRCodeUrl;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public void setRewardSpendInfo(RewardSpendInfo rewardSpendInfo) {
        this.rewardSpendInfo = rewardSpendInfo;
    }

    public void setSpendToNextReward(BigDecimal spendToNextReward) {
        this.spendToNextReward = spendToNextReward;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        // writeParcelable records the class before the contents, which is why the constructor
        // reads it back with RewardSpendInfo's class loader.
        output.writeParcelable(this.rewardSpendInfo, flags);
        output.writeString(BalanceInfo.formatBigDecimal(this.balance));
        output.writeInt(this.pointsBalance);
        output.writeString(BalanceInfo.formatBigDecimal(this.spendToNextReward));
        output.writeString(this.loyaltyQRCodeUrl);
    }

    public static final Creator<BalanceInfo> CREATOR =
            new Creator<BalanceInfo>() {
                @Override
                public BalanceInfo createFromParcel(final Parcel input) {
                    return new BalanceInfo(input);
                }

                @Override
                public BalanceInfo[] newArray(int size) {
                    return new BalanceInfo[size];
                }
            };
}
