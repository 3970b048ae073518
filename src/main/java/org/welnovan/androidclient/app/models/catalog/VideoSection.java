/*
 * Models a named group of video ids that can be parsed from JSON through an Android JsonReader and
 * passed between components as a Parcelable. On the JSON path, readSections walks an array and
 * hands each object to readSection, which calls readVideoIds for the nested id array. On the
 * Parcel path, the Parcel constructor reads the name and then the ids, the same order in which
 * writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class VideoSection implements Parcelable {

    public String sectionName;

    public List<String> videoIds;

    /**
     * Starts with an empty list, so getVideoIds returns non-null until setVideoIds replaces the
     * list.
     */
    public VideoSection(){
        videoIds = new LinkedList<>();
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public int describeContents(){
        return 0;
    }

    public void setSectionName(String sectionName){
        this.sectionName = sectionName;

    }

    public void setVideoIds(List<String> videoIds){
        this.videoIds = videoIds;

    }

    /**
     * Reads the fields in writeToParcel's order; the ids come back as an ArrayList, not the
     * LinkedList the other constructor creates.
     */
    public VideoSection(Parcel in){

        sectionName = in.readString();

        videoIds = in.createStringArrayList();
    }

    /**
     * The reader must sit at the start of an array of strings; an empty array yields an empty
     * list.
     */
    public static List<String> readVideoIds(JsonReader reader) throws IOException {
        List<String> ids = new LinkedList<>();
        reader.beginArray();
        while(reader.hasNext()){
            ids.add(reader.nextString());
        }
        reader.endArray();
        return ids;
    }
    /**
     * Keys other than videoIds and sectionName are skipped, and a missing key keeps its default,
     * so {"sectionName":"A","extra":1} gives name A with an empty id list; a repeated key keeps
     * its last value.
     */
    public static VideoSection readSection(JsonReader reader) throws IOException {
        VideoSection section = new VideoSection();

        reader.beginObject();
        while (reader.hasNext()){
            String name = reader.nextName();
            switch (name){
                case "videoIds":
                    section.setVideoIds(readVideoIds(reader));
                    break;
                case "sectionName":
                    section.setSectionName(reader.nextString());
                    break;

                default:
                    reader.skipValue();
                    break;

            }
        }

        reader.endObject();

        return section;
    }

    /**
     * Returns a raw List whose elements are VideoSection objects, one per array element and in
     * array order.
     */
    public static List readSections(JsonReader reader) throws IOException {
        List sections = new LinkedList();

        reader.beginArray();
        while (reader.hasNext()){
            sections.add(readSection(reader));
        }
        reader.endArray();

        return sections;
    }

    /**
     * The name and ids must stay in this order, because the Parcel constructor reads them back in
     * the same sequence.
     */
    public void writeToParcel(Parcel dest, int flags){

        dest.writeString(sectionName);

        dest.writeStringList(videoIds);
    }

    public static final Creator<VideoSection> CREATOR = new Creator<VideoSection>() {
        @Override
        public VideoSection createFromParcel(Parcel parcel) {
            return new VideoSection(parcel);
        }

        @Override
        public VideoSection[] newArray(int size) {
            return new VideoSection[size];
        }
    };
}
