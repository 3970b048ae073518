/*
 * Describes one video (id, url, description, placeholder image and duration), filled from JSON by
 * readVideoAsset and carried between components as a Parcelable. readVideoAssetMap reads an object
 * whose values are asset objects into a map keyed by their JSON names. writeToParcel and the
 * Parcel constructor share one field order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;

public class VideoAsset implements Parcelable {
    public static final Creator<VideoAsset> CREATOR = new Creator<VideoAsset>() {
        @Override
        public VideoAsset createFromParcel(Parcel parcel) {
            return new VideoAsset(parcel);
        }

        @Override
        public VideoAsset[] newArray(int size) {
            return new VideoAsset[size];
        }
    };
    public String description;
    /**
     * -1 stands for a duration the JSON did not provide.
     */
    public int durationSeconds = -1;
    public String placeholderImageUrl;
    public String url;
    public String videoId;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setPlaceholderImageUrl(String placeholderImageUrl) {
        this.placeholderImageUrl = placeholderImageUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Unknown keys are skipped, and absent keys leave their fields null, or -1 for the duration.
     * nextInt throws NumberFormatException on a number with a fractional part.
     */
    public static VideoAsset readVideoAsset(JsonReader jsonReader) throws IOException {
        VideoAsset videoAsset = new VideoAsset();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "description":
                    videoAsset.setDescription(jsonReader.nextString());
                    break;
                case "durationSeconds":
                    videoAsset.setDurationSeconds(jsonReader.nextInt());
                    break;
                case "placeholderImageUrl":
                    videoAsset.setPlaceholderImageUrl(jsonReader.nextString());
                    break;
                case "url":
                    videoAsset.setUrl(jsonReader.nextString());
                    break;
                case "videoId":
                    videoAsset.setVideoId(jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return videoAsset;
    }

    /**
     * Each name in the object becomes the key for the asset parsed from its value, and a repeated
     * name keeps the last asset. The key is the JSON name, not the asset's videoId.
     */
    public static HashMap readVideoAssetMap(JsonReader jsonReader) throws IOException {
        HashMap hashMap = new HashMap();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            hashMap.put(jsonReader.nextName(), readVideoAsset(jsonReader));
        }
        jsonReader.endObject();
        return hashMap;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDurationSeconds() {
        return this.durationSeconds;
    }

    public String getPlaceholderImageUrl() {
        return this.placeholderImageUrl;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.videoId);
        parcel.writeString(this.url);
        parcel.writeString(this.description);
        parcel.writeInt(this.durationSeconds);
        parcel.writeString(this.placeholderImageUrl);
    }

    public VideoAsset(Parcel parcel) {
        this.videoId = parcel.readString();
        this.url = parcel.readString();
        this.description = parcel.readString();
        this.durationSeconds = parcel.readInt();
        this.placeholderImageUrl = parcel.readString();
    }

    public VideoAsset() {
    }
}
