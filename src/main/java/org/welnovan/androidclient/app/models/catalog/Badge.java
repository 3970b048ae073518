/*
 * Describes a badge as five text fields that can be parsed from JSON or passed through a Parcel.
 * parseBadgeMap walks a JSON object whose member names become map keys and hands each member value
 * to readFromJson, which fills a new Badge field by field. The Parcel constructor and
 * writeToParcel use one fixed order for the five strings.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;

public class Badge implements Parcelable
{
    public String id;
    public String color;
    public String text;
    public String shortDescription;
    public String longDescription;

    public Badge()
    {

    }

    /**
     * This constructor is private, so rebuilding from a Parcel goes only through CREATOR; fields
     * are read in the order writeToParcel writes them.
     */
    private Badge(Parcel parcel)
    {
        id = parcel.readString();
        color = parcel.readString();
        text = parcel.readString();
        shortDescription = parcel.readString();
        longDescription = parcel.readString();
    }

    /**
     * The map key is the JSON member name, not the badge's own "id" value, so the two can differ.
     * If a name repeats, the later badge replaces the earlier one, and an empty object yields an
     * empty map.
     */
    public static HashMap<String, Badge> parseBadgeMap(JsonReader jsonReader) throws IOException
    {
        HashMap<String, Badge> badgeHashMap = new HashMap<>();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String key = jsonReader.nextName();

            badgeHashMap.put(key, Badge.readFromJson(jsonReader));
        }

        jsonReader.endObject();

        return badgeHashMap;
    }

    /**
     * Unknown keys are skipped with skipValue, so extra members do not stop parsing. Any of the
     * five keys that is absent leaves its field null.
     */
    public static Badge readFromJson(JsonReader jsonReader) throws IOException
    {
        Badge badge = new Badge();
        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String nextName = jsonReader.nextName();
            switch (nextName)
            {
                case "id":
                    badge.setId(jsonReader.nextString());
                    break;

                case "color":
                    badge.setColor(jsonReader.nextString());
                    break;

                case "text":
                    badge.setText(jsonReader.nextString());
                    break;

                case "shortDescription":
                    badge.setShortDescription(jsonReader.nextString());
                    break;

                case "longDescription":
                    badge.setLongDescription(jsonReader.nextString());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return badge;
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>()
    {
        public Badge createFromParcel(Parcel in)
        {
            return new Badge(in);
        }

        public Badge[] newArray(int size)
        {
            return new Badge[size];
        }
    };

    public String getColor()
    {
        return color;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public String getText()
    {
        return text;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLongDescription(String longDescription)
    {
        this.longDescription = longDescription;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order the Parcel constructor reads: id, color, text, shortDescription,
        // longDescription.
        dest.writeString(id);
        dest.writeString(color);
        dest.writeString(text);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
    }
}
