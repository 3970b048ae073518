/*
 * Holds one plot summary, with its id, text and author. It is built from a JSON object by the
 * streaming parse methods and passed between Android components as a Parcelable. parseList expects
 * the reader at the start of an array and calls parse once per element; parse expects an object
 * start and leaves the reader just past its closing brace.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImdbPlot
        implements Parcelable
{
    public ImdbPlot()
    {
    }

    public ImdbPlot(Parcel in)
    {
        // Reads the three strings in the same order writeToParcel writes them; reordering either
        // side would shift values into the wrong fields.
        plotId = in.readString();
        plot = in.readString();
        author = in.readString();
    }

    public static final android.os.Parcelable.Creator<ImdbPlot> CREATOR = new android.os.Parcelable.Creator<ImdbPlot>()
    {
        public ImdbPlot createFromParcel(Parcel in)
        {
            return new ImdbPlot(in);
        }

        public ImdbPlot[] newArray(int size)
        {
            return new ImdbPlot[size];
        }

    };
    
    public static List<ImdbPlot> parseList(JsonReader reader) throws IOException
    {
        List<ImdbPlot> imdbPlots = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            imdbPlots.add(ImdbPlot.parse(reader));
        }
        reader.endArray();

        return imdbPlots;
    }
    
    public static ImdbPlot parse(JsonReader reader) throws IOException {
        ImdbPlot imdbPlot = new ImdbPlot();
        reader.beginObject();
        // Keys may arrive in any order. A missing key leaves its field null, and an unrecognised
        // key has its value skipped whole, nested objects included. A JSON null for a known key
        // makes nextString throw IllegalStateException.
        while(reader.hasNext()){
            String name = reader.nextName();
            switch(name){
                case "plotId":
                    imdbPlot.setPlotId(reader.nextString());
                    break;
                case "plot":
                    imdbPlot.setPlot(reader.nextString());
                    break;
                case "author":
                    imdbPlot.setAuthor(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return imdbPlot;
    }

    public String plotId;
    public void setPlotId(String value) { plotId = value; }

    public String plot;
    public void setPlot(String value) { plot = value; }

    public String author;
    public void setAuthor(String value) { author = value; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(plotId);
        dest.writeString(plot);
        dest.writeString(author);
    }
}
