/*
 * Represents one trivia item: its text, spoiler flag, trivia type, trademark and up and down vote
 * counts. It is read from JSON by streaming parse methods and sent between Android components as a
 * Parcelable. parseList expects the reader at the start of an array and delegates each element to
 * parse, which expects an object and returns an instance populated only with the keys it finds.
 * The Parcel constructor reads exactly the sequence writeToParcel writes.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImdbTrivia
    implements Parcelable
{
    public ImdbTrivia()
    {
    }

    public ImdbTrivia(Parcel in)
    {
        text = in.readString();
        // The spoiler flag is stored as one byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        spoiler = in.readByte() != 0;
        triviaType = in.readString();
        trademark = in.readString();
        upVotes = in.readInt();
        downVotes = in.readInt();
    }

    public static final Creator<ImdbTrivia> CREATOR = new Creator<ImdbTrivia>()
    {
        public ImdbTrivia createFromParcel(Parcel in)
        {
            return new ImdbTrivia(in);
        }

        public ImdbTrivia[] newArray(int size)
        {
            return new ImdbTrivia[size];
        }

    };

    public static List<ImdbTrivia> parseList(JsonReader reader) throws IOException
    {
        // An empty array returns an empty list rather than null.
        List<ImdbTrivia> imdbTrivias = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            imdbTrivias.add(ImdbTrivia.parse(reader));
        }
        reader.endArray();

        return imdbTrivias;
    }

    public static ImdbTrivia parse(JsonReader reader) throws IOException {
        ImdbTrivia imdbTrivia = new ImdbTrivia();
        reader.beginObject();
        // Missing keys leave text, triviaType and trademark null, spoiler false and the vote
        // counts at zero. Unknown keys are consumed by skipValue so the loop can move on to the
        // next name.
        while(reader.hasNext()){
            String name = reader.nextName();
            switch(name){
                case "text":
                    imdbTrivia.setText(reader.nextString());
                    break;
                case "spoiler":
                    imdbTrivia.setSpoiler(reader.nextBoolean());
                    break;
                case "triviaType":
                    imdbTrivia.setTriviaType(reader.nextString());
                    break;
                case "trademark":
                    imdbTrivia.setTrademark(reader.nextString());
                    break;
                case "upVotes":
                    // A vote value that is not an exact int, such as 1.5, makes nextInt throw
                    // NumberFormatException and aborts the whole parse.
                    imdbTrivia.setUpVotes(reader.nextInt());
                    break;
                case "downVotes":
                    imdbTrivia.setDownVotes(reader.nextInt());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return imdbTrivia;
    }

    public String text;
    public String getText() { return text; }
    public void setText(String value) { text = value; }

    public boolean spoiler;
    public boolean isSpoiler() { return spoiler; }
    public void setSpoiler(boolean value) { spoiler = value; }

    public String triviaType;
    public void setTriviaType(String value) { triviaType = value; }

    public String trademark;
    public void setTrademark(String value) { trademark = value; }

    public int upVotes;
    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }

    public int downVotes;
    public void setDownVotes(int downVotes) {
        this.downVotes = downVotes;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(text);
        dest.writeByte((byte) (spoiler ? 1 : 0));
        dest.writeString(triviaType);
        dest.writeString(trademark);
        dest.writeInt(upVotes);
        dest.writeInt(downVotes);
    }
}
