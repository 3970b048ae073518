/*
 * Describes one purchasable option: a label, a product id, an Offer carrying its prices, an area
 * category and description, a display type and a grouping flag. parseList walks a JSON array and
 * parse fills each entry, delegating the nested offer object to Offer.parse. Parceling nests the
 * Offer as its own Parcelable. toString builds a label line, adding the formatted base price when
 * an offer is present.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class OfferDetail implements Parcelable
{
    private OfferDetail(Parcel in)
    {
        label = in.readString();
        productId = in.readString();
        // The Offer is read with its own class loader so the nested Parcelable class can be found;
        // a null offer written by writeParcelable reads back as null.
        offer = in.readParcelable(Offer.class.getClassLoader());
        areaCategory = in.readString();
        areaDescription = in.readString();
        displayType = in.readString();
        // groupWithStandard travels as one byte, 1 for true and 0 for false.
        groupWithStandard = in.readByte() != 0;
    }

    public static final Creator<OfferDetail> CREATOR = new Creator<OfferDetail>()
    {
        public OfferDetail createFromParcel(Parcel in)
        {
            return new OfferDetail(in);
        }

        public OfferDetail[] newArray(int size)
        {
            return new OfferDetail[size];
        }

    };

    public static List<OfferDetail> parseList(JsonReader reader) throws IOException
    {
        List<OfferDetail> offerDetails = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            offerDetails.add(OfferDetail.parse(reader));
        }
        reader.endArray();

        return offerDetails;
    }

    public static OfferDetail parse(JsonReader reader) throws IOException
    {
        OfferDetail offerDetail = new OfferDetail();
        reader.beginObject();
        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "label":
                    offerDetail.setLabel(reader.nextString());
                    break;
                case "productId":
                    offerDetail.setProductId(reader.nextString());
                    break;
                case "offer":
                    // Offer.parse consumes the whole nested object, including its base price and
                    // currency, before this loop reads the next key.
                    offerDetail.setOffer(Offer.parse(reader));
                    break;
                case "groupWithStandard":
                    // A missing key leaves groupWithStandard at its false initial value; a
                    // non-boolean value makes nextBoolean throw IllegalStateException.
                    offerDetail.setGroupWithStandard(reader.nextBoolean());
                    break;
                case "areaCategory":
                    offerDetail.setAreaCategory(reader.nextString());
                    break;
                case "areaDescription":
                    offerDetail.setAreaDescription(reader.nextString());
                    break;
                case "displayType":
                    offerDetail.setDisplayType(reader.nextString());
                    break;
                default:
                    // Unknown keys are skipped whole, nested values included, so extra server
                    // fields do not disturb parsing.
                    reader.skipValue();
            }
        }
        reader.endObject();
        return offerDetail;
    }

    public OfferDetail()
    {
    }

    public static String subscriptionTicketType = "SUBSCRIPTION-TICKET";
    public static String subscriptionBenefitTicketType = "SUBSCRIPTION-BENEFIT-TICKET";

    public String label;
    public String getLabel() { return label; }
    public void setLabel(String value) { label = value; }

    public String productId;
    public String getProductId() { return productId; }
    public void setProductId(String value) { productId = value; }

    public Offer offer;
    public Offer getOffer() { return offer; }
    public void setOffer(Offer value) { offer = value; }

    public String areaCategory;
    public String getAreaCategory() { return areaCategory; }
    public void setAreaCategory(String value) { areaCategory = value; }

    public String areaDescription;
    public String getAreaDescription() { return areaDescription; }
    public void setAreaDescription(String value) { areaDescription = value; }

    public String displayType;
    public String getDisplayType() { return displayType; }
    public void setDisplayType(String value) { displayType = value; }

    public boolean groupWithStandard=false;
    public boolean isGroupWithStandard() { return groupWithStandard; }
    public void setGroupWithStandard(boolean value) { groupWithStandard = value; }

    @Override
    public String toString()
    {
        // With an offer, the text is the label, a colon and a space, then the base price as
        // PriceFormatter.formatCurrency renders it; without one, only the label is returned.
        if (offer != null)
        {
            return label + ": " + PriceFormatter.formatCurrency(offer.getBasePrice());
        }
        else
        {
            return label;

        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(label);
        dest.writeString(productId);
        // writeParcelable records the Offer's class name before its data and passes the same flags
        // down, which is what lets readParcelable in the constructor rebuild it.
        dest.writeParcelable(offer, flags);
        dest.writeString(areaCategory);
        dest.writeString(areaDescription);
        dest.writeString(displayType);
        // Must remain the last write, matching the final readByte in the Parcel constructor.
        dest.writeByte((byte) (groupWithStandard ? 1 : 0));
    }
}
