/*
 * Holds an IMDb id and a movie meter integer. They are filled from a JSON object by readFromJson
 * and parcelled as a string followed by an int, in that fixed order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class ImdbData implements Parcelable
{
    public String imdbId;
    /**
     * movieMeter stays 0 when the JSON omits it, so a 0 cannot be told apart from a missing value.
     */
    public int movieMeter;

    public ImdbData()
    {

    }

    public ImdbData(Parcel parcel)
    {
        imdbId = parcel.readString();
        movieMeter = parcel.readInt();
    }

    /**
     * Reads one JSON object; unknown members are skipped, and a missing imdbId stays null. nextInt
     * throws NumberFormatException when movieMeter is not a whole number that fits in an int, for
     * example 12.5.
     */
    public static ImdbData readFromJson(JsonReader jsonReader) throws IOException
    {
        ImdbData imdbData = new ImdbData();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String imdbNextName = jsonReader.nextName();
            switch (imdbNextName)
            {
                case "imdbId":
                    imdbData.setImdbId(jsonReader.nextString());
                    break;

                case "movieMeter":
                    imdbData.setMovieMeter(jsonReader.nextInt());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return imdbData;
    }

    public static final Creator<ImdbData> CREATOR = new Creator<ImdbData>()
    {
        public ImdbData createFromParcel(Parcel in)
        {
            return new ImdbData(in);
        }

        public ImdbData[] newArray(int size)
        {
            return new ImdbData[size];
        }
    };

    public String getImdbId()
    {
        return imdbId;
    }

    public void setImdbId(String imdbId)
    {
        this.imdbId = imdbId;
    }

    public void setMovieMeter(int movieMeter)
    {
        this.movieMeter = movieMeter;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order the Parcel constructor reads: imdbId, then movieMeter.
        dest.writeString(imdbId);
        dest.writeInt(movieMeter);
    }
}
