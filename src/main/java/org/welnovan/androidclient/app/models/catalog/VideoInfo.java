/*
 * Groups a header text, a primary video id, a list of video sections and a map of video assets,
 * read from JSON and passed between components as a Parcelable. readVideoInfo hands the sections
 * to VideoSection.readSections and the assets to VideoAsset.readVideoAssetMap. In a parcel the
 * asset map travels as a list and is rebuilt when read.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VideoInfo implements Parcelable {
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel parcel) {
            return new VideoInfo(parcel);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
    public String headerText;
    public String primaryVideoId;
    /**
     * Both collections start empty, so JSON without these keys gives empty collections instead of
     * null.
     */
    public List<VideoSection> videoSections = new LinkedList();
    public HashMap<String, VideoAsset> videoAssets = new HashMap<>();

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setPrimaryVideoId(String primaryVideoId) {
        this.primaryVideoId = primaryVideoId;
    }

    public void setVideoAssets(HashMap hashMap) {
        this.videoAssets = hashMap;
    }

    public void setVideoSections(List videoSections) {
        this.videoSections = videoSections;
    }

    /**
     * The assets come from the videoMap key, and unknown keys are skipped.
     */
    public static VideoInfo readVideoInfo(JsonReader jsonReader) throws IOException {
        VideoInfo videoInfo = new VideoInfo();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "primaryVideoId":
                    videoInfo.setPrimaryVideoId(jsonReader.nextString());
                    break;
                case "videoSections":
                    videoInfo.setVideoSections(VideoSection.readSections(jsonReader));
                    break;
                case "videoMap":
                    videoInfo.setVideoAssets(VideoAsset.readVideoAssetMap(jsonReader));
                    break;
                case "headerText":
                    videoInfo.setHeaderText(jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return videoInfo;
    }

    public String getPrimaryVideoId() {
        return this.primaryVideoId;
    }

    public HashMap<String, VideoAsset> getVideoAssets() {
        return this.videoAssets;
    }

    public List<VideoSection> getVideoSections() {
        return this.videoSections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.primaryVideoId);
        parcel.writeString(this.headerText);
        parcel.writeTypedList(this.videoSections);
        // Only the map's values are written; the keys are rebuilt from each asset on read.
        parcel.writeTypedList(new LinkedList(this.videoAssets.values()));
    }

    public VideoInfo(Parcel parcel) {
        this.primaryVideoId = parcel.readString();
        this.headerText = parcel.readString();
        // createTypedArrayList reads back the list that writeTypedList wrote, in the same position
        // in the parcel.
        this.videoSections = parcel.createTypedArrayList(VideoSection.CREATOR);
        this.videoAssets = new HashMap<>();

        // Assets are re-keyed by getVideoId, so after a round trip the keys are video ids, and
        // assets that share an id keep only the last one.
        List<VideoAsset> videos = new LinkedList<VideoAsset>();
        parcel.readTypedList(videos, VideoAsset.CREATOR);
        for (VideoAsset v : videos) {
            this.videoAssets.put(v.getVideoId(), v);
        }
    }

    public VideoInfo() {
    }
}
