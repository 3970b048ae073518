/*
 * Holds one showtime tag, made of a title and a type, parsed from JSON objects with the keys
 * tagType and title and parceled as two strings. Showtime keeps a list of these, and its
 * hasEventTag matches on both fields. The Parcel constructor reads the title before the type, the
 * same order writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowtimeTag implements Parcelable
{
    public static final Creator<ShowtimeTag> CREATOR = new Creator<ShowtimeTag>()
    {
        @Override
        public ShowtimeTag createFromParcel(Parcel in)
        {
            return new ShowtimeTag(in);
        }

        @Override
        public ShowtimeTag[] newArray(int size)
        {
            return new ShowtimeTag[size];
        }
    };

    public String title;
    public String tagType;

    public ShowtimeTag()
    {
    }

    private ShowtimeTag(Parcel in)
    {
        this.title = in.readString();
        this.tagType = in.readString();
    }

    /**
     * Unknown keys are skipped, and a missing key leaves its field null.
     */
    public static ShowtimeTag parseShowtimeTag(JsonReader reader) throws IOException
    {
        ShowtimeTag showtimeTag = new ShowtimeTag();
        reader.beginObject();

        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name) {
                case "tagType":
                    showtimeTag.setType(reader.nextString());
                    break;
                case "title":
                    showtimeTag.setTitle(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        return showtimeTag;
    }

    /**
     * Returns a raw ArrayList holding only ShowtimeTag objects, in array order; an empty JSON
     * array gives an empty list.
     */
    public static List parseShowtimeTagList(JsonReader jsonReader) throws IOException
    {
        List showtimeTagList = new ArrayList();
        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            showtimeTagList.add(parseShowtimeTag(jsonReader));
        }

        jsonReader.endArray();
        return showtimeTagList;
    }

    public String getType()
    {
        return this.tagType;
    }

    public String getTitle()
    {
        return this.title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setType(String tagType)
    {
        this.tagType = tagType;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The title comes first and the type second, and the private Parcel constructor depends on
        // that order.
        dest.writeString(this.title);
        dest.writeString(this.tagType);
    }
}
