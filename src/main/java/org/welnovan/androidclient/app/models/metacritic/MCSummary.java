/*
 * Parcelable summary of review scores: a metascore, a userscore and a review total. parse reads
 * one JSON object and hands each nested score object to MCScore.parse. The parcel form nests both
 * scores as parcelables and reads them back in the order they were written.
 */
package org.welnovan.androidclient.app.models.metacritic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class MCSummary implements Parcelable {
    /**
     * Stays null when the JSON has no userscore key; writeParcelable and readParcelable carry a
     * null through the parcel.
     */
    public MCScore userscore;
    public MCScore metascore;
    /**
     * Stays 0 when reviewTotal is absent from the JSON.
     */
    public int reviewTotal = 0;


    public static MCSummary parse(JsonReader reader) throws IOException {
        MCSummary summary = new MCSummary();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "userscore":
                    summary.setUserscore(MCScore.parse(reader));
                    break;
                case "metascore":
                    summary.setMetascore(MCScore.parse(reader));
                    break;
                case "reviewTotal":
                    // nextInt throws NumberFormatException for a fractional or out-of-range
                    // number.
                    summary.setReviewTotal(reader.nextInt());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return summary;
    }

    /**
     * The marker is never read; CREATOR passes null to reach the private parcel constructor.
     */
    public MCSummary(Parcel parcel, MCSummaryMarker marker) {
        this(parcel);
    }

    public MCSummary() {
    }

    /**
     * Reads metascore before userscore, matching writeToParcel; the key order in the JSON plays no
     * part here.
     */
    private MCSummary(Parcel parcel) {
        // MCScore's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        this.metascore = parcel.readParcelable(MCScore.class.getClassLoader());
        this.userscore = parcel.readParcelable(MCScore.class.getClassLoader());
        this.reviewTotal = parcel.readInt();
    }

    public MCScore getMetascore() {
        return metascore;
    }

    public void setMetascore(MCScore metascore) {
        this.metascore = metascore;
    }

    public void setReviewTotal(int reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUserscore(MCScore userscore) {
        this.userscore = userscore;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.metascore, flags);
        parcel.writeParcelable(this.userscore, flags);
        parcel.writeInt(this.reviewTotal);
    }

    public static final Creator<MCSummary> CREATOR = new Creator<MCSummary>() {
        @Override
        public MCSummary createFromParcel(Parcel parcel) {
            return new MCSummary(parcel, null);
        }

        @Override
        public MCSummary[] newArray(int size) {
            return new MCSummary[size];
        }
    };
}
