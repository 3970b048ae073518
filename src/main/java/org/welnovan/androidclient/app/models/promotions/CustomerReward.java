/*
 * Holds one reward a customer has earned, built either from a JSON array by parseList or rebuilt
 * from a Parcel when passed between Android components. parseList creates each reward with the
 * empty constructor and fills it through the setters, one JSON key at a time. writeToParcel and
 * the private Parcel constructor must handle the same six fields in the same order, because a
 * Parcel carries no field names.
 */
package org.welnovan.androidclient.app.models.promotions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class CustomerReward implements Parcelable {
    public String name;
    public Venue venue;
    public String productType;
    public String productCategory;
    public Date expiryDate;
    public String rewardImageUrl;

    public static final Creator<CustomerReward> CREATOR = new Creator<CustomerReward>() {
        @Override
        public CustomerReward createFromParcel(Parcel in) {
            return new CustomerReward(in);
        }

        @Override
        public CustomerReward[] newArray(int size) {
            return new CustomerReward[size];
        }
    };

    public CustomerReward() {
    }

    private CustomerReward(Parcel in) {
        name = in.readString();
        // Venue is written with writeParcelable, which stores its class ahead of its content, so
        // reading it back needs Venue's class loader to find that class.
        venue = in.readParcelable(Venue.class.getClassLoader());
        productType = in.readString();
        productCategory = in.readString();
        // The byte is the marker written by writeToParcel. A 0 means no date and no long follows,
        // so the next read goes straight to rewardImageUrl; any other value means a long of epoch
        // milliseconds comes next.
        expiryDate = in.readByte() != 0 ? new Date(in.readLong()) : null;
        rewardImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeParcelable(venue, flags);
        parcel.writeString(productType);
        parcel.writeString(productCategory);
        // A Parcel cannot hold a null long, so a 1/0 flag comes before the time: a date 1000 ms
        // after the epoch is written as flag 1 then long 1000, and a null date as flag 0 alone.
        parcel.writeByte((byte) (expiryDate != null ? 1 : 0));
        if (expiryDate != null) {
            parcel.writeLong(expiryDate.getTime());
        }
        parcel.writeString(rewardImageUrl);
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getRewardImageUrl() {
        return rewardImageUrl;
    }

    public String getName() {
        return name;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setRewardImageUrl(String rewardImageUrl) {
        this.rewardImageUrl = rewardImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * The reader must be at the start of a JSON array of reward objects and is left just past the
     * array's end. An empty array gives an empty list, and rewards keep the array's order.
     */
    public static List<CustomerReward> parseList(JsonReader reader) throws IOException {
        List<CustomerReward> rewards = new LinkedList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            CustomerReward reward = new CustomerReward();

            reader.beginObject();

            // Keys may come in any order. A key that appears twice overwrites the earlier value,
            // and absent keys leave their field null.
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "venue":
                        reward.setVenue(Venue.readVenue(reader));
                        break;
                    case "productType":
                        reward.setProductType(reader.nextString());
                        break;
                    case "name":
                        reward.setName(reader.nextString());
                        break;
                    case "productCategory":
                        reward.setProductCategory(reader.nextString());
                        break;
                    case "expiryDate":
                        reward.setExpiryDate(DateHelper.parseDate(reader.nextString()));
                        break;
                    case "rewardImageUrl":
                        reward.setRewardImageUrl(reader.nextString());
                        break;
                    default:
                        // Unknown keys must still be consumed, or the next nextName call would
                        // land on their value and throw.
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            rewards.add(reward);
        }

        reader.endArray();

        return rewards;
    }
}
