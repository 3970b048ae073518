/*
 * Pairs a single showtime with the attribute definitions it refers to, read from JSON or from a
 * Parcel. parseShowtimeInfo accepts the showtime under either the showtime or the simpleShowtime
 * key and stores the attribute map as parsed. Unlike ShowtimeData, it builds no tag index and adds
 * no STANDARD-FORMAT code. The parcel holds the showtime and then the attribute values, and the
 * Parcel constructor rekeys those values by name.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShowtimeInfo implements Parcelable
{
    public static final Creator<ShowtimeInfo> CREATOR = new Creator<ShowtimeInfo>()
    {
        @Override
        public ShowtimeInfo createFromParcel(Parcel in)
        {
            return new ShowtimeInfo(in);
        }

        @Override
        public ShowtimeInfo[] newArray(int size)
        {
            return new ShowtimeInfo[size];
        }
    };

    public Showtime showtime;
    public HashMap<String, ShowtimeAttribute> attributeMap;

    public ShowtimeInfo()
    {
        // Starts with an empty map, so writeToParcel can list its values even when no attributeMap
        // key was parsed.
        this.attributeMap = new HashMap<>();
    }

    public ShowtimeInfo(Parcel in)
    {
        this.showtime = in.readParcelable(Showtime.class.getClassLoader());

        HashMap attr = new HashMap();
        List attributes = new LinkedList();
        in.readTypedList(attributes, ShowtimeAttribute.CREATOR);

        ShowtimeAttribute attribute;
        // When attributes share a name, a later one replaces an earlier one.
        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); attr.put(attribute.getName(), attribute))
        {
            attribute = (ShowtimeAttribute) iterator.next();
        }

        this.attributeMap = attr;
    }

    public static ShowtimeInfo parseShowtimeInfo(JsonReader jsonReader) throws IOException
    {
        ShowtimeInfo showtimeInfo = new ShowtimeInfo();
        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            switch (name) {
                // Both keys fill the same field; if both appear, the one read last wins.
                case "simpleShowtime":
                case "showtime":
                    showtimeInfo.setShowtime(Showtime.parseShowtime(jsonReader));
                    break;
                case "attributeMap":
                    showtimeInfo.setAttributeMap(ShowtimeAttribute.parseMap(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();
        return showtimeInfo;
    }

    public HashMap<String, ShowtimeAttribute> getAttributeMap()
    {
        return attributeMap;
    }

    public Showtime getShowtime()
    {
        return this.showtime;
    }

    public void setAttributeMap(HashMap<String, ShowtimeAttribute> attributeMap)
    {
        this.attributeMap = attributeMap;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setShowtime(Showtime showtime)
    {
        this.showtime = showtime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match the Parcel constructor: the showtime first, then the attribute values.
        dest.writeParcelable(this.showtime, flags);
        dest.writeTypedList(new LinkedList(this.attributeMap.values()));
    }
}
