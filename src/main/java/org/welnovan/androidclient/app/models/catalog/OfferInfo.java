/*
 * Groups the offer details for an item with an optional override offer. The data is parsed from
 * one JSON object and passed between components as a Parcelable. The details list is written as a
 * typed list and the override as a nested Parcelable, and the constructor reads them back in that
 * order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class OfferInfo implements Parcelable
{

    private OfferInfo(Parcel in)
    {
        // A typed list stores no class name per element, so OfferDetail.CREATOR is passed to
        // rebuild each entry into the new list.
        in.readTypedList(offerDetails=new LinkedList<>(), OfferDetail.CREATOR);
        offerOverride = in.readParcelable(Offer.class.getClassLoader());
    }

    public static final Creator<OfferInfo> CREATOR = new Creator<OfferInfo>()
    {

        public OfferInfo createFromParcel(Parcel in)
        {
            return new OfferInfo(in);
        }

        public OfferInfo[] newArray(int size)
        {
            return new OfferInfo[size];
        }

    };

    public static OfferInfo parse(JsonReader reader) throws IOException
    {
        OfferInfo offerInfo = new OfferInfo();
        reader.beginObject();
        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "offerDetails":
                    // OfferDetail.parseList consumes the whole array; a missing key leaves
                    // offerDetails null.
                    offerInfo.setOfferDetails(OfferDetail.parseList(reader));
                    break;
                case "offerOverride":
                    // The override has the same object shape as a nested offer, so Offer.parse
                    // reads it, base price and currency included.
                    offerInfo.setOfferOverride(Offer.parse(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return offerInfo;
    }

    public List<OfferDetail> offerDetails;
    public List<OfferDetail> getOfferDetails() { return offerDetails; }
    public void setOfferDetails(List<OfferDetail> value) { offerDetails = value; }

    public Offer offerOverride;
    public void setOfferOverride(Offer value) { offerOverride = value; }

    public OfferInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(offerDetails);
        dest.writeParcelable(offerOverride, flags);
    }
}
