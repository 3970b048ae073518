/*
 * Groups the showtimes of one catalog reply with the attribute definitions they refer to, keyed by
 * attribute name. parseShowtimeData reads both from JSON, then appends the STANDARD-FORMAT code to
 * each showtime that has no attribute of type PRIMARY. setAttributeMap rebuilds attributeIndex, a
 * reverse map from attribute tag to attribute names. Parceling sends the showtimes and the
 * attribute values; the Parcel constructor rekeys the attributes by name and rebuilds the index
 * instead of reading it back.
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

public class ShowtimeData implements Parcelable
{
    public static final Creator<ShowtimeData> CREATOR = new Creator<ShowtimeData>()
    {
        @Override
        public ShowtimeData createFromParcel(Parcel in)
        {
            return new ShowtimeData(in);
        }

        @Override
        public ShowtimeData[] newArray(int size)
        {
            return new ShowtimeData[size];
        }
    };

    public List<Showtime> showtimes = new LinkedList<>();

    public HashMap<String, ShowtimeAttribute> attributeMap = new HashMap<>();
    /**
     * Derived from attributeMap and refreshed only by buildAttributeIndex, so assigning
     * attributeMap directly leaves this index stale.
     */
    public HashMap<String, List<String>> attributeIndex = new HashMap<>();

    public ShowtimeData()
    {
    }

    /**
     * Reads in the order writeToParcel writes: showtimes, then attribute values, then index keys.
     */
    private ShowtimeData(Parcel in)
    {
        this.showtimes = (List) in.createTypedArrayList(Showtime.CREATOR);

        HashMap attr = new HashMap();
        List attributes = new LinkedList();
        in.readTypedList(attributes, ShowtimeAttribute.CREATOR);
        // Consumes and discards the index key list that writeToParcel writes last, which keeps the
        // parcel position aligned; the index is rebuilt below instead.
        in.createStringArrayList();

        ShowtimeAttribute attribute;
        // Rekeys each attribute by getName; when two share a name, the later one in the list wins.
        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); attr.put(attribute.getName(), attribute))
        {
            attribute = (ShowtimeAttribute) iterator.next();
        }

        this.attributeMap = attr;
        this.buildAttributeIndex();
    }

    public static ShowtimeData parseShowtimeData(JsonReader jsonReader) throws IOException
    {
        ShowtimeData showtimeData = new ShowtimeData();
        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            switch (name) {
                case "showtimes":
                    showtimeData.setShowtimes(Showtime.parseShowtimeList(jsonReader));
                    break;
                case "attributeMap":
                    showtimeData.setAttributeMap(ShowtimeAttribute.parseMap(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        // Tagging runs only after the whole object has been read, because the showtimes key may
        // come before attributeMap and the check needs the map. If attributeMap is absent the map
        // stays empty, so every showtime gets STANDARD-FORMAT.
        jsonReader.endObject();
        showtimeData.addStandardFormatTag();
        return showtimeData;
    }

    // Maps each attribute tag to the names of the attributes carrying it.
    public final void buildAttributeIndex()
    {

        // Starts from a fresh map so that stale entries vanish. Example: A with tags [t1, t2] and
        // B with tags [t1] give t1 → [A, B] and t2 → [A], with name order following HashMap
        // iteration. A null attributeMap leaves the index empty.
        this.attributeIndex = new HashMap<>();

        if (this.attributeMap != null)
        {

            Iterator nameIterator = this.attributeMap.keySet().iterator();

            while (nameIterator.hasNext())
            {

                String attrName = (String) nameIterator.next();
                ShowtimeAttribute attribute = this.attributeMap.get(attrName);

                if (attribute != null)
                {
                    Iterator tagIterator = attribute.getTags().iterator();

                    while (tagIterator.hasNext())
                    {
                        String tag = (String) tagIterator.next();

                        if (!this.attributeIndex.containsKey(tag))
                        {
                            this.attributeIndex.put(tag, new LinkedList());
                        }

                        ((List) this.attributeIndex.get(tag)).add(attrName);
                    }
                }
            }

        }
    }

    public HashMap<String, ShowtimeAttribute> getAttributeMap()
    {
        return attributeMap;
    }

    public List<Showtime> getShowtimes()
    {
        return showtimes;
    }

    public HashMap<String, List<String>> getAttributeIndex()
    {
        return attributeIndex;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setAttributeMap(HashMap<String, ShowtimeAttribute> attributeMap)
    {
        this.attributeMap = attributeMap;
        this.buildAttributeIndex();
    }

    public void setShowtimes(List<Showtime> showtimes)
    {
        this.showtimes = showtimes;
    }

    // Showtimes without a primary attribute get the standard format attribute.
    public final void addStandardFormatTag()
    {
        // Compares getAttributeType with PRIMARY ignoring case and appends to the showtime's own
        // list, so anyone holding that list sees the change. A repeated call appends the code
        // again to any showtime that still lacks a PRIMARY match.
        Iterator showtimeIterator = this.showtimes.iterator();

        while (showtimeIterator.hasNext())
        {
            Showtime showtime = (Showtime) showtimeIterator.next();
            boolean hasFormat = false;
            Iterator codeIterator = showtime.getAttributes().iterator();

            while (codeIterator.hasNext())
            {
                String code = (String) codeIterator.next();
                ShowtimeAttribute attribute = this.attributeMap.get(code);
                if ((attribute != null) && "PRIMARY".equalsIgnoreCase(attribute.getAttributeType()))
                {
                    hasFormat = true;
                }
            }

            if (!hasFormat)
            {
                showtime.getAttributes().add("STANDARD-FORMAT");
            }
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(this.showtimes);
        dest.writeTypedList(new LinkedList(attributeMap.values()));
        dest.writeStringList(new LinkedList(this.attributeIndex.keySet()));
    }
}
