/*
 * Holds two score values read from a JSON object and passed between Android components as a
 * Parcelable. readFromJson fills a fresh instance through the setters. The Parcel constructor
 * reads the two doubles back in the order writeToParcel wrote them, so both methods must keep the
 * same sequence.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class AtomScore implements Parcelable
{
    public double atomScore;
    public double atomUserScore;

    public AtomScore()
    {
    }

    public AtomScore(Parcel parcel)
    {
        atomScore = parcel.readDouble();
        atomUserScore = parcel.readDouble();
    }

    /**
     * Expects the reader at the start of an object and leaves it just after that object's end.
     * Keys other than the two scores are skipped, and a missing key leaves its field at 0.0.
     */
    public static AtomScore readFromJson(JsonReader jsonReader) throws IOException
    {
        AtomScore atomScore = new AtomScore();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String nextName = jsonReader.nextName();
            switch (nextName)
            {
                case "atomScore":
                    atomScore.setAtomScore(jsonReader.nextDouble());
                    break;

                case "atomUserScore":
                    atomScore.setAtomUserScore(jsonReader.nextDouble());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return atomScore;
    }

    public static final Creator<AtomScore> CREATOR = new Creator<AtomScore>()
    {
        public AtomScore createFromParcel(Parcel in)
        {
            return new AtomScore(in);
        }

        public AtomScore[] newArray(int size)
        {
            return new AtomScore[size];
        }
    };

    public void setAtomScore(double atomScore)
    {
        this.atomScore = atomScore;
    }

    public void setAtomUserScore(double atomUserScore)
    {
        this.atomUserScore = atomUserScore;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor: atomScore first, then atomUserScore.
        dest.writeDouble(atomScore);
        dest.writeDouble(atomUserScore);
    }
}
