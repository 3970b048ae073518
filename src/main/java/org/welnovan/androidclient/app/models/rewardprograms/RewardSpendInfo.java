/*
 * Carries whether the reward balance should be spent, plus the preference group and key that name
 * that choice. It is built from a JSON object by readFromJson, which BalanceInfo.readFromJson
 * calls for its rewardSpendInfo key. It crosses process boundaries as a Parcelable.
 */
package org.welnovan.androidclient.app.models.rewardprograms;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class RewardSpendInfo implements Parcelable {
    public boolean useRewardBalance;
    public String useRewardBalancePreferenceGroup;
    public String useRewardBalancePreferenceKey;

    /**
     * Reads in the same order writeToParcel writes: the flag as an int, then the group, then the
     * key. Only an int of exactly 1 reads as true.
     */
    private RewardSpendInfo(final Parcel input) {
        this.useRewardBalance = input.readInt() == 1;
        this.useRewardBalancePreferenceGroup = input.readString();
        this.useRewardBalancePreferenceKey = input.readString();
    }

    public RewardSpendInfo() {}

    /**
     * Reads one object and leaves the reader past its end. Unrecognised keys are skipped; missing
     * keys leave the flag false and the strings null.
     */
    public static RewardSpendInfo readFromJson(final JsonReader input) throws IOException {
        RewardSpendInfo info = new RewardSpendInfo();
        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "useRewardBalance":
                    info.setUseRewardBalance(input.nextBoolean());
                    break;
                case "useRewardBalancePreferenceGroup":
                    info.setUseRewardBalancePreferenceGroup(input.nextString());
                    break;
                case "useRewardBalancePreferenceKey":
                    info.setUseRewardBalancePreferenceKey(input.nextString());
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return info;
    }

    public String getUseRewardBalancePreferenceGroup() {
        return this.useRewardBalancePreferenceGroup;
    }

    public String getUseRewardBalancePreferenceKey() {
        return this.useRewardBalancePreferenceKey;
    }

    public boolean isUseRewardBalance() {
        return this.useRewardBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUseRewardBalance(boolean useRewardBalance) {
        this.useRewardBalance = useRewardBalance;
    }

    public void setUseRewardBalancePreferenceGroup(String useRewardBalancePreferenceGroup) {
        this.useRewardBalancePreferenceGroup = useRewardBalancePreferenceGroup;
    }

    public void setUseRewardBalancePreferenceKey(String useRewardBalancePreferenceKey) {
        this.useRewardBalancePreferenceKey = useRewardBalancePreferenceKey;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        // The flag travels as the int 1 or 0, which matches the readInt() == 1 test in the Parcel
        // constructor.
        output.writeInt(this.useRewardBalance ? 1 : 0);
        output.writeString(this.useRewardBalancePreferenceGroup);
        output.writeString(this.useRewardBalancePreferenceKey);
    }

    public static final Creator<RewardSpendInfo> CREATOR =
            new Creator<RewardSpendInfo>() {
                @Override
                public RewardSpendInfo createFromParcel(final Parcel input) {
                    return new RewardSpendInfo(input);
                }

                @Override
                public RewardSpendInfo[] newArray(int size) {
                    return new RewardSpendInfo[size];
                }
            };
}
