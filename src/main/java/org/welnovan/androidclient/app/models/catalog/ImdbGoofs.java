/*
 * Represents one goof entry with its text, spoiler flag, type and vote counts. parseGoofs walks a
 * JSON array and hands each element to readFromJson, which fills a new instance through setters.
 * The Parcel constructor and writeToParcel share one field order, with the boolean stored as a
 * byte.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImdbGoofs implements Parcelable
{
    public String text;
    public boolean spoiler;
    public String goofType;
    public int upVotes;
    public int downVotes;

    public ImdbGoofs()
    {

    }

    public ImdbGoofs(Parcel parcel)
    {
        text = parcel.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        spoiler = parcel.readByte() != 0;
        goofType = parcel.readString();
        upVotes = parcel.readInt();
        downVotes = parcel.readInt();
    }

    /**
     * Expects the reader at the start of an array and returns the goofs in array order; an empty
     * array gives an empty list.
     */
    public static List<ImdbGoofs> parseGoofs(JsonReader jsonReader) throws IOException
    {
        List<ImdbGoofs> imdbGoofsList = new LinkedList<>();

        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            ImdbGoofs imdbGoof = ImdbGoofs.readFromJson(jsonReader);
            imdbGoofsList.add(imdbGoof);
        }

        jsonReader.endArray();

        return imdbGoofsList;
    }

    /**
     * Missing members leave text and goofType null, spoiler false and both vote counts 0, and
     * unknown members are skipped. nextBoolean needs a JSON true or false and throws on a string
     * such as "true".
     */
    public static ImdbGoofs readFromJson(JsonReader jsonReader) throws IOException
    {
        ImdbGoofs imdbGoofs = new ImdbGoofs();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String goofNextName = jsonReader.nextName();

            switch (goofNextName)
            {
                case "text":
                    imdbGoofs.setText(jsonReader.nextString());
                    break;

                case "spoiler":
                    imdbGoofs.setSpoiler(jsonReader.nextBoolean());
                    break;

                case "goofType":
                    imdbGoofs.setGoofType(jsonReader.nextString());
                    break;

                case "upVotes":
                    imdbGoofs.setUpVotes(jsonReader.nextInt());
                    break;

                case "downVotes":
                    imdbGoofs.setDownVotes(jsonReader.nextInt());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return imdbGoofs;
    }

    public static final Creator<ImdbGoofs> CREATOR = new Creator<ImdbGoofs>()
    {
        public ImdbGoofs createFromParcel(Parcel in)
        {
            return new ImdbGoofs(in);
        }

        public ImdbGoofs[] newArray(int size)
        {
            return new ImdbGoofs[size];
        }
    };

    public String getText()
    {
        return text;
    }

    public boolean isSpoiler()
    {
        return spoiler;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setDownVotes(int downVotes)
    {
        this.downVotes = downVotes;
    }

    public void setGoofType(String goofType)
    {
        this.goofType = goofType;
    }

    public void setSpoiler(boolean spoiler)
    {
        this.spoiler = spoiler;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setUpVotes(int upVotes)
    {
        this.upVotes = upVotes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(text);
        // The flag travels as a byte, 1 for true and 0 for false, matching the readByte() != 0
        // check on read.
        dest.writeByte((byte) (spoiler ? 1 : 0));
        dest.writeString(goofType);
        // The vote counts follow the two strings and the flag byte, in the order the constructor
        // reads them.
        dest.writeInt(upVotes);
        dest.writeInt(downVotes);
    }
}
