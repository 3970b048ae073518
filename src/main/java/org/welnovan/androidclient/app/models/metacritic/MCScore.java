/*
 * Parcelable score block: a link, a value and a rating, all kept as text, plus a review count.
 * parse fills it from one JSON object. The parcel constructor and writeToParcel move the same four
 * fields in the same order: url, value, count, rating.
 */
package org.welnovan.androidclient.app.models.metacritic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class MCScore implements Parcelable {
    public String url;
    public String value;
    /**
     * -1 marks a count that was never set. It stays -1 when the JSON has no count key, and it
     * survives the parcel round trip.
     */
    public int count = -1;
    public String rating;


    public static MCScore parse(JsonReader reader) throws IOException {
        MCScore score = new MCScore();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "url":
                    score.setUrl(reader.nextString());
                    break;
                case "value":
                    // Kept as a string; nextString also accepts a JSON number and returns its
                    // text, so value may hold numeric text.
                    score.setValue(reader.nextString());
                    break;
                case "count":
                    // nextInt throws NumberFormatException for a value it cannot represent exactly
                    // as an int, such as 7.5.
                    score.setCount(reader.nextInt());
                    break;
                case "rating":
                    score.setRating(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return score;
    }

    /**
     * The marker is unused; CREATOR passes null to reach the private parcel constructor.
     */
    public MCScore(Parcel parcel, MCScoreMarker marker) {
        this(parcel);
    }

    public MCScore() {
    }

    /**
     * The read order must stay url, value, count, rating to match writeToParcel, or values land in
     * the wrong fields.
     */
    private MCScore(Parcel parcel) {
        this.url = parcel.readString();
        this.value = parcel.readString();
        this.count = parcel.readInt();
        this.rating = parcel.readString();
    }

    public int getCount() {
        return count;
    }

    public String getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.url);
        parcel.writeString(this.value);
        parcel.writeInt(this.count);
        parcel.writeString(this.rating);
    }

    public static final Creator<MCScore> CREATOR = new Creator<MCScore>() {
        @Override
        public MCScore createFromParcel(Parcel parcel) {
            return new MCScore(parcel, null);
        }

        @Override
        public MCScore[] newArray(int size) {
            return new MCScore[size];
        }
    };
}
