/*
 * Models one quote: its id, text, spoiler and explicit flags, stage direction, characters and up
 * and down vote counts. It is parsed from a streaming JSON object and passed between Android
 * components as a Parcelable. parseList walks an array and hands each element to parse, which
 * fills a fresh instance through its setters; both leave the reader positioned after the structure
 * they consumed. writeToParcel and the Parcel constructor must agree field by field on order and
 * type.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImdbQuotes
        implements Parcelable
{
    public ImdbQuotes()
    {
    }

    public ImdbQuotes(Parcel in)
    {
        quoteId = in.readString();
        text = in.readString();
        // Booleans travel as a single byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        spoiler = in.readByte() != 0;
        stageDirection = in.readString();
        characters = in.readString();
        upVotes = in.readInt();
        downVotes = in.readInt();
        explicit = in.readByte() != 0;
    }

    public static final Creator<ImdbQuotes> CREATOR = new Creator<ImdbQuotes>()
    {
        public ImdbQuotes createFromParcel(Parcel in)
        {
            return new ImdbQuotes(in);
        }

        public ImdbQuotes[] newArray(int size)
        {
            return new ImdbQuotes[size];
        }

    };

    public static List<ImdbQuotes> parseList(JsonReader reader) throws IOException
    {
        // An empty JSON array yields an empty list, not null.
        List<ImdbQuotes> imdbQuotes = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            imdbQuotes.add(ImdbQuotes.parse(reader));
        }
        reader.endArray();

        return imdbQuotes;
    }

    public static ImdbQuotes parse(JsonReader reader) throws IOException {
        ImdbQuotes imdbQuotes = new ImdbQuotes();
        reader.beginObject();
        // Fields whose keys are absent keep their defaults: null strings, false flags and zero
        // votes. Unknown keys are skipped whole.
        while(reader.hasNext()){
            String name = reader.nextName();
            switch(name){
                case "quoteId":
                    imdbQuotes.setQuoteId(reader.nextString());
                    break;
                case "text":
                    imdbQuotes.setText(reader.nextString());
                    break;
                case "spoiler":
                    // nextBoolean only accepts a JSON true or false literal; a quoted "true" makes
                    // it throw IllegalStateException.
                    imdbQuotes.setSpoiler(reader.nextBoolean());
                    break;
                case "stageDirection":
                    imdbQuotes.setStageDirection(reader.nextString());
                    break;
                case "characters":
                    imdbQuotes.setCharacters(reader.nextString());
                    break;
                case "upVotes":
                    // nextInt throws NumberFormatException when the value is not exactly an int,
                    // for example 2.5 or a number above 2147483647.
                    imdbQuotes.setUpVotes(reader.nextInt());
                    break;
                case "downVotes":
                    imdbQuotes.setDownVotes(reader.nextInt());
                    break;
                case "explicit":
                    imdbQuotes.setExplicit(reader.nextBoolean());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return imdbQuotes;
    }

    public String quoteId;
    public String getQuoteId() { return quoteId; }
    public void setQuoteId(String value) { quoteId = value; }

    public String text;
    public String getText() { return text; }
    public void setText(String value) { text = value; }

    public boolean spoiler;
    public boolean isSpoiler() { return spoiler; }
    public void setSpoiler(boolean value) { spoiler = value; }

    public String stageDirection;
    public String getStageDirection() { return stageDirection; }
    public void setStageDirection(String value) { stageDirection = value; }

    public String characters;
    public String getCharacters() { return characters; }
    public void setCharacters(String value) { characters = value; }

    public int upVotes;
    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }

    public int downVotes;
    public void setDownVotes(int downVotes) {
        this.downVotes = downVotes;
    }

    public boolean explicit;
    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(quoteId);
        dest.writeString(text);
        dest.writeByte((byte) (spoiler ? 1 : 0));
        dest.writeString(stageDirection);
        dest.writeString(characters);
        // Vote counts are written as full ints between the characters string and the explicit
        // byte, matching the read order in the constructor.
        dest.writeInt(upVotes);
        dest.writeInt(downVotes);
        dest.writeByte((byte) (explicit ? 1 : 0));
    }
}
