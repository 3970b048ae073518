/*
 * Represents one selectable delivery time in local, UTC and display forms. readFromJson reads only
 * localTime and utcTime from a JSON object and derives displayTime from the local time through
 * DateHelper. readDeliveryTimes reads a whole array of such objects, and toString returns the
 * display text.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class DeliveryTime implements Parcelable {
    public static final Parcelable.Creator<DeliveryTime> CREATOR = new Parcelable.Creator<DeliveryTime>() {
        public DeliveryTime createFromParcel(Parcel source) {
            return new DeliveryTime(source);
        }

        public DeliveryTime[] newArray(int size) {
            return new DeliveryTime[size];
        }
    };
    public String localTime;
    public String utcTime;
    public String displayTime;

    public DeliveryTime() {
    }

    public DeliveryTime(Parcel source) {
        this.localTime = source.readString();
        this.utcTime = source.readString();
        this.displayTime = source.readString();
    }

    /**
     * Any displayTime key in the JSON is skipped; the display text comes only from setLocalTime.
     */
    public static DeliveryTime readFromJson(JsonReader reader) throws IOException {
        DeliveryTime deliveryTime = new DeliveryTime();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "localTime":
                    deliveryTime.setLocalTime(reader.nextString());
                    break;
                case "utcTime":
                    deliveryTime.setUtcTime(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        return deliveryTime;
    }

    /**
     * Expects the reader at the start of an array and returns one entry per element, in array
     * order; an empty array gives an empty list.
     */
    public static List<DeliveryTime> readDeliveryTimes(JsonReader reader) throws IOException {
        List<DeliveryTime> deliveryTimes = new LinkedList<>();
        reader.beginArray();

        while (reader.hasNext()) {
            DeliveryTime deliveryTime = readFromJson(reader);
            deliveryTimes.add(deliveryTime);
        }

        reader.endArray();
        return deliveryTimes;
    }

    public String getDisplayTime() {
        return this.displayTime;
    }

    public String getLocalTime() {
        return this.localTime;
    }

    public int describeContents() {
        return 0;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Setting the local time always recomputes displayTime and overwrites any earlier
     * setDisplayTime value, so call setDisplayTime afterwards to override it.
     */
    public void setLocalTime(String localTime) {
        this.localTime = localTime;
        this.displayTime = DateHelper.formatTimeLowerCase(DateHelper.parseVendorDate(localTime));
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    /**
     * Returns the formatted time, or null when no display time has been set.
     */
    public String toString() {
        return this.displayTime;
    }

    /**
     * displayTime is written already formatted, so reading it back does not call DateHelper.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localTime);
        dest.writeString(this.utcTime);
        dest.writeString(this.displayTime);
    }
}
