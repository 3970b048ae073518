/*
 * Groups four lists of IMDb extras for a title: goofs, plot summaries, quotes and trivia.
 * readFromJson sends each named JSON member to the list parser of the matching element type. The
 * Parcel constructor rebuilds the lists in the order writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImdbDetail implements Parcelable
{
    public List<ImdbGoofs> goofs;
    public List<ImdbPlot> plotSummary;
    public List<ImdbQuotes> quotes;
    public List<ImdbTrivia> trivia;

    /**
     * Every list starts empty, so when the JSON object lacks a member, that field still holds a
     * non-null list.
     */
    public ImdbDetail()
    {
        goofs = new LinkedList<>();
        plotSummary = new LinkedList<>();
        quotes = new LinkedList<>();
        trivia = new LinkedList<>();
    }

    /**
     * createTypedArrayList returns ArrayList instances, so after a Parcel round trip the fields
     * hold ArrayLists rather than the LinkedLists made by the other constructor. The four reads
     * must follow the write order: goofs, plotSummary, quotes, trivia.
     */
    public ImdbDetail(Parcel parcel)
    {
        goofs = parcel.createTypedArrayList(ImdbGoofs.CREATOR);
        plotSummary = parcel.createTypedArrayList(ImdbPlot.CREATOR);
        quotes = parcel.createTypedArrayList(ImdbQuotes.CREATOR);
        trivia = parcel.createTypedArrayList(ImdbTrivia.CREATOR);
    }

    public static ImdbDetail readFromJson(JsonReader jsonReader) throws IOException
    {
        ImdbDetail imdbDetail = new ImdbDetail();

        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String imdbNextName = jsonReader.nextName();
            // Member order in the JSON does not matter because each case sets its own field; a
            // repeated member replaces the list parsed earlier.
            switch (imdbNextName)
            {
                case "plotSummary":
                    List<ImdbPlot> imdbPlotList = ImdbPlot.parseList(jsonReader);
                    imdbDetail.setPlotSummary(imdbPlotList);
                    break;

                case "quotes":
                    List<ImdbQuotes> imdbQuotesList = ImdbQuotes.parseList(jsonReader);
                    imdbDetail.setQuotes(imdbQuotesList);
                    break;

                case "trivia":
                    List<ImdbTrivia> imdbTriviaList = ImdbTrivia.parseList(jsonReader);
                    imdbDetail.setTrivia(imdbTriviaList);
                    break;

                case "goofs":
                    List<ImdbGoofs> imdbGoofsList = ImdbGoofs.parseGoofs(jsonReader);
                    imdbDetail.setGoofs(imdbGoofsList);
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return imdbDetail;
    }

    public static final Creator<ImdbDetail> CREATOR = new Creator<ImdbDetail>()
    {
        public ImdbDetail createFromParcel(Parcel in)
        {
            return new ImdbDetail(in);
        }

        public ImdbDetail[] newArray(int size)
        {
            return new ImdbDetail[size];
        }
    };

    public List<ImdbGoofs> getGoofs()
    {
        return goofs;
    }

    public List<ImdbQuotes> getQuotes()
    {
        return quotes;
    }

    public List<ImdbTrivia> getTrivia()
    {
        return trivia;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setGoofs(List<ImdbGoofs> goofs)
    {
        this.goofs = goofs;
    }

    public void setPlotSummary(List<ImdbPlot> plotSummary)
    {
        this.plotSummary = plotSummary;
    }

    public void setQuotes(List<ImdbQuotes> quotes)
    {
        this.quotes = quotes;
    }

    public void setTrivia(List<ImdbTrivia> trivia)
    {
        this.trivia = trivia;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same sequence the Parcel constructor reads. plotSummary has no getter but is still
        // written, which keeps the read side aligned.
        dest.writeTypedList(goofs);
        dest.writeTypedList(plotSummary);
        dest.writeTypedList(quotes);
        dest.writeTypedList(trivia);
    }
}
