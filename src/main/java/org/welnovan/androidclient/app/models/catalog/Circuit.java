/*
 * Carries a display name and an image URL. They are parsed from a JSON object by readFromJson, or
 * rebuilt from a Parcel in the order writeToParcel writes them: displayName, then imageUrl.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class Circuit implements Parcelable
{
    public String displayName;
    public String imageUrl;

    public Circuit()
    {

    }

    /**
     * This constructor is public, so callers other than CREATOR can rebuild a Circuit from a
     * Parcel positioned at its data.
     */
    public Circuit(Parcel parcel)
    {
        displayName = parcel.readString();
        imageUrl = parcel.readString();
    }

    /**
     * Consumes exactly one JSON object. Unrecognised members are skipped, and either field stays
     * null if its key is absent; a JSON null value for either key makes nextString throw.
     */
    public static Circuit readFromJson(JsonReader jsonReader) throws IOException
    {
        Circuit circuit = new Circuit();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String nextName = jsonReader.nextName();

            switch (nextName)
            {
                case "displayName":
                    circuit.setDisplayName(jsonReader.nextString());
                    break;

                case "imageUrl":
                    circuit.setImageUrl(jsonReader.nextString());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return circuit;
    }

    public static final Creator<Circuit> CREATOR = new Creator<Circuit>()
    {
        public Circuit createFromParcel(Parcel in)
        {
            return new Circuit(in);
        }

        public Circuit[] newArray(int size)
        {
            return new Circuit[size];
        }
    };

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Reordering these writes without changing the Parcel constructor would swap the two
        // values on read.
        dest.writeString(displayName);
        dest.writeString(imageUrl);
    }
}
