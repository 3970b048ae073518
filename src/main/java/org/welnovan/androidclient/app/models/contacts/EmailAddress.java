/*
 * Holds one email address with an optional label and primary flag, and parcels them as label,
 * address, then primary as one byte.
 */
package org.welnovan.androidclient.app.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailAddress implements Parcelable
{
	public String label;
	public String address;

	public boolean primary;

	/**
	 * Leaves primary false; the other constructor leaves label null instead.
	 */
	public EmailAddress(String address, String label)
	{
		this.address = address;
		this.label = label;
	}

	public EmailAddress(String address, boolean primary)
	{
		this.address = address;
		this.primary = primary;
	}

	private EmailAddress(Parcel in)
	{
		label = in.readString();
		address = in.readString();
		// Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel stores.
		primary = in.readByte() != 0;
	}

	public String getAddress()
	{
		return address;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isPrimary()
	{
		return primary;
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
		dest.writeString(address);
		dest.writeByte((byte) (primary ? 1 : 0));
	}

	public static final Parcelable.Creator<EmailAddress> CREATOR
            = new Parcelable.Creator<EmailAddress>()
    {
        public EmailAddress createFromParcel(Parcel in)
        {
            return new EmailAddress(in);
        }
        public EmailAddress[] newArray(int size)
        {
            return new EmailAddress[size];
        }
    };
}
