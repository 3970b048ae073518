/*
 * Holds one phone number with an optional label and primary flag and offers US-formatted views of
 * it. It parcels label, number, then primary as a single byte that reads back as true when
 * non-zero.
 */
package org.welnovan.androidclient.app.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class PhoneNumber implements Parcelable
{
	public String label;
	public String number;

	public boolean primary;

	public PhoneNumber(String number, String label)
	{
		this.number = number;
		this.label = label;
	}

	public PhoneNumber(String number, boolean primary)
	{
		this.number = number;
		this.primary = primary;
	}

	private PhoneNumber(Parcel in)
	{
		label = in.readString();
		number = in.readString();
		primary = in.readByte() != 0;
	}

	/**
	 * Formats with US rules. When formatting yields null, the raw number is sent to Crashlytics as
	 * a non-fatal exception and null is returned; a null number also returns null.
	 */
	public String getFormattedNumber()
	{
		String result;
		if(this.number != null)
		{
			result = PhoneNumberUtils.formatNumber(this.number, "US");
			if(result == null)
			{
				Throwable throwable = new Throwable("PhoneNumber-" + this.number);
				FirebaseCrashlytics.getInstance().recordException(throwable);
				result = null;
			}
		}
		else
		{
			result = null;
		}
		return result;
	}

	/**
	 * Uses the same formatting and reporting as getFormattedNumber, then removes every "+1"
	 * substring from the result, so a number formatted with the US country prefix shows without
	 * it.
	 */
	public String getShortNumber()
	{
		String result;
		if(this.number != null)
		{
			result = PhoneNumberUtils.formatNumber(this.number, "US");
			if(result == null)
			{
				Throwable throwable = new Throwable("PhoneNumber-" + this.number);
				FirebaseCrashlytics.getInstance().recordException(throwable);
				result = null;
			}
			else
			{
				result = result.replace("+1", "");
			}
		}
		else
		{
			result = null;
		}
		return result;
	}

	public String getNumber()
	{
		return number;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public boolean isPrimary()
	{
		return primary;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(label);
		dest.writeString(number);
		dest.writeByte((byte) (primary ? 1 : 0));
	}

	public static final Parcelable.Creator<PhoneNumber> CREATOR
            = new Parcelable.Creator<PhoneNumber>()
    {
        public PhoneNumber createFromParcel(Parcel in)
        {
            return new PhoneNumber(in);
        }

        public PhoneNumber[] newArray(int size)
        {
            return new PhoneNumber[size];
        }
    };
}
