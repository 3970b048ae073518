/*
 * Describes how concessions can be delivered: a delivery type, a list of delivery times, a
 * suggested time and an icon URL. readFromJson fills it from one JSON object through Android's
 * streaming JsonReader and hands the delivery-time array to DeliveryTime.readDeliveryTimes. The
 * Parcel constructor and writeToParcel carry the same four fields between components in matching
 * order.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ConcessionDeliveryInfo implements Parcelable {
    public static final Parcelable.Creator<ConcessionDeliveryInfo> CREATOR = new Parcelable.Creator<ConcessionDeliveryInfo>() {
        public ConcessionDeliveryInfo createFromParcel(Parcel source) {
            return new ConcessionDeliveryInfo(source);
        }

        public ConcessionDeliveryInfo[] newArray(int size) {
            return new ConcessionDeliveryInfo[size];
        }
    };
    public String deliveryType;
    /**
     * Starts empty so that a JSON object without deliveryTimes still yields a usable list.
     */
    public List<DeliveryTime> deliveryTimes = new LinkedList<>();
    public int suggestedDeliveryTime;
    public String iconUrl;

    public ConcessionDeliveryInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; createTypedArrayList rebuilds the list
     * as a new ArrayList.
     */
    public ConcessionDeliveryInfo(Parcel source) {
        this.deliveryType = source.readString();
        this.deliveryTimes = source.createTypedArrayList(DeliveryTime.CREATOR);
        this.suggestedDeliveryTime = source.readInt();
        this.iconUrl = source.readString();
    }

    /**
     * Must be called with the reader at the start of an object. Fields that are absent keep their
     * defaults: null strings, an empty list and 0 for the suggested time.
     */
    public static ConcessionDeliveryInfo readFromJson(JsonReader reader) throws IOException {
        ConcessionDeliveryInfo deliveryInfo = new ConcessionDeliveryInfo();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "deliveryType":
                    deliveryInfo.setDeliveryType(reader.nextString());
                    break;
                case "deliveryTimes":
                    deliveryInfo.setDeliveryTimes(DeliveryTime.readDeliveryTimes(reader));
                    break;
                case "suggestedDeliveryTime":
                    deliveryInfo.setSuggestedDeliveryTime(reader.nextInt());
                    break;
                case "iconUrl":
                    deliveryInfo.setIconUrl(reader.nextString());
                    break;
                // Unknown keys are skipped along with their values, so extra fields do not break
                // parsing.
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        return deliveryInfo;
    }

    public List<DeliveryTime> getDeliveryTimes() {
        return this.deliveryTimes;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public int getSuggestedDeliveryTime() {
        return this.suggestedDeliveryTime;
    }

    public int describeContents() {
        return 0;
    }

    public void setDeliveryTimes(List<DeliveryTime> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSuggestedDeliveryTime(int suggestedDeliveryTime) {
        this.suggestedDeliveryTime = suggestedDeliveryTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliveryType);
        dest.writeTypedList(this.deliveryTimes);
        dest.writeInt(this.suggestedDeliveryTime);
        dest.writeString(this.iconUrl);
    }
}
