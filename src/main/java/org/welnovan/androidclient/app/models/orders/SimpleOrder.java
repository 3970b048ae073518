/*
 * Carries just an order id and an event id. It is read from a JSON object or an array of them, and
 * passed between Android components as a parcel holding orderId then eventId.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SimpleOrder implements Parcelable
{
    public String orderId;
    public String eventId;

    public SimpleOrder()
    {
        // Do nothing.
    }

    /**
     * Reads orderId before eventId, the order writeToParcel uses; changing one side alone would
     * swap the two ids.
     */
    public SimpleOrder(Parcel in)
    {
        orderId = in.readString();
        eventId = in.readString();
    }

    /**
     * Reads one object, taking only orderId and eventId and skipping any other key with its value;
     * missing keys leave the field null.
     */
    public static SimpleOrder parse(JsonReader reader) throws IOException
    {
        SimpleOrder result = new SimpleOrder();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "orderId":
                    result.setOrderId(reader.nextString());
                    break;
                case "eventId":
                    result.setEventId(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return result;
    }

    /**
     * Calls parse once per element and keeps array order; an empty array gives an empty list.
     */
    public static List<SimpleOrder> parseList(JsonReader reader) throws IOException
    {
        List<SimpleOrder> result = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            result.add(parse(reader));
        }
        reader.endArray();
        return result;
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getOrderId()
    {
        return orderId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Both strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(orderId);
        dest.writeString(eventId);
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public static final Parcelable.Creator<SimpleOrder> CREATOR
            = new Parcelable.Creator<SimpleOrder>()
    {
        public SimpleOrder createFromParcel(Parcel in)
        {
            return new SimpleOrder(in);
        }

        public SimpleOrder[] newArray(int size)
        {
            return new SimpleOrder[size];
        }
    };
}
