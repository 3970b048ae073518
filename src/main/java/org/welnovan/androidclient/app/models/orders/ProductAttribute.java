/*
 * Describes one chosen attribute of a product for an order: the attribute id, the chosen and
 * default value ids, and the offer that applies. It can be built from an order ItemAttribute, from
 * a catalog SelectedOption, from JSON via parse or from a parcel, and write turns it back into
 * JSON. Parcels carry all five fields, while write emits only ids and reduces the offer to its
 * offerId.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

import org.welnovan.androidclient.app.models.catalog.Offer;
import org.welnovan.androidclient.app.models.catalog.ProductOption;
import org.welnovan.androidclient.app.models.catalog.ProductOptionValue;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.orders.OrderSummary.ItemAttribute;

public class ProductAttribute implements Parcelable
{
    public String attributeId;
    public String attributeValueId;
    public String defaultAttributeValueId;
    public String offerId;
    public Offer offer;

    public ProductAttribute()
    {

    }

    public ProductAttribute(Parcel parcel)
    {
        this.attributeId = parcel.readString();
        this.attributeValueId = parcel.readString();
        this.defaultAttributeValueId = parcel.readString();
        this.offerId = parcel.readString();
        this.offer = parcel.readParcelable(Offer.class.getClassLoader());
    }

    /**
     * Copies only the three ids the item carries; defaultAttributeValueId and offer stay null.
     */
    public ProductAttribute(ItemAttribute itemAttribute)
    {
        this.attributeId = itemAttribute.getAttributeId();
        this.attributeValueId = itemAttribute.getAttributeValueId();
        this.offerId = itemAttribute.getOfferId();
    }

    /**
     * Derives ids from the catalog option and its chosen value. With no chosen value, only
     * attributeId and possibly the default are set, and offerId is set only when the chosen value
     * has an offer.
     */
    public ProductAttribute(SelectedOption selectedOption)
    {
        ProductOption option = selectedOption.getOption();

        attributeId = option.getInternalProductId();

        if (selectedOption.getValue() != null)
        {
            attributeValueId = selectedOption.getValue().getInternalProductId();

            if (selectedOption.getValue().getOffer() != null)
            {
                offerId = selectedOption.getValue().getOffer().getOfferId();
            }
        }

        // The default value id is recorded only for a visible option with a non-negative default
        // index and at least one value. For example, default index 1 over three values takes the
        // second value's internal product id.
        if (!option.isHidden() && option.getDefaultIndex() > -1 && option.getOptionValues().size() > 0)
        {
            defaultAttributeValueId = option.getOptionValues().get(option.getDefaultIndex()).getInternalProductId();
        }
    }

    public static ProductAttribute parse(JsonReader reader) throws IOException
    {
        ProductAttribute result = new ProductAttribute();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "attributeId":
                    result.setAttributeId(reader.nextString());
                    break;
                case "attributeValueId":
                    result.setAttributeValueId(reader.nextString());
                    break;
                case "defaultAttributeValueId":
                    result.setDefaultAttributeValueId(reader.nextString());
                    break;
                case "offerId":
                    result.setOfferId(reader.nextString());
                    break;
                case "offer":
                    result.setOffer(Offer.parse(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return result;
    }

    /**
     * attributeId is always written, as JSON null when unset, while the other ids are omitted when
     * null rather than written as null.
     */
    public static void write(JsonWriter writer, ProductAttribute productAttribute) throws IOException
    {
        writer.beginObject();
        writer.name("attributeId").value(productAttribute.attributeId);

        if (productAttribute.attributeValueId != null)
        {
            writer.name("attributeValueId").value(productAttribute.attributeValueId);
        }

        if (productAttribute.defaultAttributeValueId != null)
        {
            writer.name("defaultAttributeValueId").value(productAttribute.defaultAttributeValueId);
        }

        // An explicit offerId wins; otherwise the id of the attached offer is used, so an
        // attribute parsed with a full offer object but no offerId still sends one. The offer
        // object itself is never written.
        if (productAttribute.offerId != null)
        {
            writer.name("offerId").value(productAttribute.offerId);
        }
        else if (productAttribute.offer != null)
        {
            writer.name("offerId").value(productAttribute.offer.getOfferId());
        }
        writer.endObject();
    }

    public void setAttributeId(String id)
    {
        this.attributeId = id;
    }

    public void setAttributeValueId(String id)
    {
        this.attributeValueId = id;
    }

    public void setDefaultAttributeValueId(String id)
    {
        this.defaultAttributeValueId = id;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setOffer(Offer offer)
    {
        this.offer = offer;
    }

    public void setOfferId(String offerId)
    {
        this.offerId = offerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order attributeId, attributeValueId, defaultAttributeValueId, offerId, offer must
        // match the Parcel constructor.
        dest.writeString(attributeId);
        dest.writeString(attributeValueId);
        dest.writeString(defaultAttributeValueId);
        dest.writeString(offerId);
        dest.writeParcelable(offer, flags);
    }

    public static final Parcelable.Creator<ProductAttribute> CREATOR = new Parcelable.Creator<ProductAttribute>()
    {
        @Override
        public ProductAttribute createFromParcel(Parcel source)
        {
            return new ProductAttribute(source);
        }

        @Override
        public ProductAttribute[] newArray(int size)
        {
            return new ProductAttribute[size];
        }
    };
}
