/*
 * Holds a checkout order's vendor fields and moves them through JSON and Parcel forms. fromJson
 * passes each known key to its setter and skips the rest. setConcessionDeliveryTimeLocal also
 * derives deliveryTimeDisplay, so that field is never read from or written to JSON and is rebuilt
 * on each parse. The Parcel form carries all five strings, including the derived one, so an
 * unparcelled copy needs no date work.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Date;

import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class VendorData implements Parcelable
{
	public String concessionDeliveryType;
	public String concessionDeliveryTimeLocal;
	public String orderName;
	public String deliveryTimeDisplay;
	// The order's contact e-mail, filled from the profile when blank
	public String email;

    /**
     * Leaves every field null; fromJson starts from here and fills only the keys that are present.
     */
    public VendorData()
    {
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. Changing one order
     * without the other shifts every field.
     */
    public VendorData(Parcel in)
    {
        concessionDeliveryType = in.readString();
        concessionDeliveryTimeLocal = in.readString();
        orderName = in.readString();
        deliveryTimeDisplay = in.readString();
        email = in.readString();
    }

	/**
	 * Expects the reader to sit at the start of an object and leaves it just past the object's
	 * end. A key repeated in the input keeps its last value. Each known key is read with
	 * nextString, so its value must be a string or a number.
	 */
	public static VendorData fromJson(JsonReader reader) throws IOException
	{
		VendorData vendorData = new VendorData();

		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name)
			{

                case "concessionDeliveryType":
                    vendorData.setConcessionDeliveryType(reader.nextString());
                    break;
                case "concessionDeliveryTimeLocal":
                    vendorData.setConcessionDeliveryTimeLocal(reader.nextString());
                    break;
                case "orderName":
                    vendorData.setOrderName(reader.nextString());
                    break;
                case "email":
                    vendorData.setEmail(reader.nextString());
                    break;

                default:
					// Unknown keys, deliveryTimeDisplay among them, are skipped together with
					// their whole value, whether nested or not.
					reader.skipValue();
					break;
			}
		}

        reader.endObject();
		return vendorData;
	}

	public String getConcessionDeliveryTimeLocal()
	{	return concessionDeliveryTimeLocal;	}
	public String getConcessionDeliveryType()
	{	return concessionDeliveryType;	}
	public String getDeliveryTimeDisplay()
	{	return deliveryTimeDisplay;	}
	public String getOrderName()
	{	return orderName;	}
	public String getEmail()
	{	return email;	}

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Stores the raw timestamp and, in the same call, refreshes deliveryTimeDisplay through
     * DateHelper. The two fields stay in step only while callers use this setter rather than
     * assigning the public field.
     */
    public void setConcessionDeliveryTimeLocal(String reference)
	{
		concessionDeliveryTimeLocal = reference;

		Date dateTime = DateHelper.parseVendorDate(concessionDeliveryTimeLocal);
		deliveryTimeDisplay = DateHelper.formatTimeLowerCase(dateTime);
	}
	public void setConcessionDeliveryType(String reference)
	{	concessionDeliveryType = reference;	}
	public void setOrderName(String reference)
	{	orderName = reference;	}
	public void setEmail(String reference)
	{	email = reference;	}

	public void toJson(JsonWriter writer) throws IOException
	{
		// Null fields are left out rather than written as JSON null, so fromJson on this output
		// sets only the fields that were present.
		writer.beginObject();

		if (concessionDeliveryType != null)
			writer.name("concessionDeliveryType").value(concessionDeliveryType);
		if (concessionDeliveryTimeLocal != null)
            writer.name("concessionDeliveryTimeLocal").value(concessionDeliveryTimeLocal);
		if (orderName != null)
			writer.name("orderName").value(orderName);
		if (email != null)
			writer.name("email").value(email);

		writer.endObject();
	}

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(concessionDeliveryType);
        dest.writeString(concessionDeliveryTimeLocal);
        dest.writeString(orderName);
        dest.writeString(deliveryTimeDisplay);
        dest.writeString(email);
    }

    public static final Parcelable.Creator<VendorData> CREATOR
            = new Parcelable.Creator<VendorData>()
    {
        public VendorData createFromParcel(Parcel in)
        {
            return new VendorData(in);
        }
        public VendorData[] newArray(int size)
        {
            return new VendorData[size];
        }
    };
}
