/*
 * Holds a showtime date, its local date, the first showtime and a list of showtime tags.
 * readFromJson turns three date strings into Date objects through DateHelper and parses the tags
 * through ShowtimeTag. hasEventTag searches those tags, which lets isPrimex and isTarget answer
 * with a fixed title. Parcelling relies on the private writeDate and readDate helpers, called in
 * the same order on both sides.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/**
 * The three dates are parcelled as a presence flag plus epoch milliseconds, followed by the tags as a typed list.
 */
public class DateDetail implements Parcelable
{
    public Date date;
    public Date localDate;
    public Date firstShowtime;
    public List<ShowtimeTag> tags;

    /**
     * tags starts as an empty list, so hasEventTag can loop without a null check when the JSON has
     * no "tags" member.
     */
    public DateDetail()
    {
        tags = new ArrayList<>();
    }

    /**
     * Reads the three dates in the order they were written, then fills a new list with the tags.
     * Swapping any two readDate calls would put one date's value into another field.
     */
    private DateDetail(Parcel parcel)
    {
        date = readDate(parcel);
        localDate = readDate(parcel);
        firstShowtime = readDate(parcel);
        tags = new ArrayList<>();
        parcel.readTypedList(tags, ShowtimeTag.CREATOR);
    }

    public static DateDetail readFromJson(JsonReader jsonReader) throws IOException
    {
        // The local variable is named like the class; in calls such as DateDetail.setDate(...),
        // the name resolves to this variable, not to the type.
        DateDetail DateDetail = new DateDetail();
        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String nextName = jsonReader.nextName();
            switch (nextName)
            {
                case "date":
                    // "date", localDate and firstShowtime all go through parseDate.
                    String dateString = jsonReader.nextString();
                    Date date = DateHelper.parseDate(dateString);
                    DateDetail.setDate(date);
                    break;

                case "localDate":
                    String localDateString = jsonReader.nextString();
                    Date localDate = DateHelper.parseDate(localDateString);
                    DateDetail.setLocalDate(localDate);
                    break;

                case "firstShowtime":
                    String firstShowtimeString = jsonReader.nextString();
                    Date firstShowtime = DateHelper.parseDate(firstShowtimeString);
                    DateDetail.setFirstShowtime(firstShowtime);
                    break;

                // A "tags" member replaces the default empty list with the parsed one.
                case "tags":
                    List<ShowtimeTag> showtimeTags = ShowtimeTag.parseShowtimeTagList(jsonReader);
                    DateDetail.setTags(showtimeTags);
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return DateDetail;
    }

    public static final Creator<DateDetail> CREATOR = new Creator<DateDetail>()
    {
        public DateDetail createFromParcel(Parcel in)
        {
            return new DateDetail(in);
        }

        public DateDetail[] newArray(int size)
        {
            return new DateDetail[size];
        }
    };

    public Date getLocalDate()
    {
        return localDate;
    }

    /**
     * Returns true for the first tag whose type is "EVENT" and whose title equals eventCategory,
     * both compared ignoring case; an empty tag list returns false. Example: a tag of type "event"
     * titled "Primex" makes isPrimex() true.
     */
    public boolean hasEventTag(String eventCategory)
    {
        for (ShowtimeTag tag: tags)
        {
            if (tag.getType().equalsIgnoreCase("EVENT") && tag.getTitle().equalsIgnoreCase(eventCategory))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isPrimex()
    {
        return hasEventTag("PRIMEX");
    }

    public boolean isTarget()
    {
        return hasEventTag("TARGET");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public void setFirstShowtime(Date firstShowtime)
    {
        this.firstShowtime = firstShowtime;
    }

    public void setLocalDate(Date localDate)
    {
        this.localDate = localDate;
    }

    public void setTags(List<ShowtimeTag> tags)
    {
        this.tags = tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each non-null date is stored as getTime() milliseconds after a presence flag, and the
        // constructor rebuilds it with new Date(long).
        writeDate(dest, date);
        writeDate(dest, localDate);
        writeDate(dest, firstShowtime);
        dest.writeTypedList(tags);
    }

    private static void writeDate(Parcel dest, Date value)
    {
        dest.writeByte((byte) (value != null ? 1 : 0));
        if (value != null)
        {
            dest.writeLong(value.getTime());
        }
    }

    private static Date readDate(Parcel parcel)
    {
        // The flag is read first, and the long is read only when the flag is non-zero. This
        // mirrors writeDate, so a null date takes one byte and a present one takes a byte plus
        // eight.
        return parcel.readByte() != 0 ? new Date(parcel.readLong()) : null;
    }
}
