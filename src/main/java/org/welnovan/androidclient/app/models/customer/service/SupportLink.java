/*
 * Holds a title and URL for a support link, read from a JSON object and passed between Android
 * components as a Parcelable. parseFromJson creates an empty link, fills it through the setters
 * key by key, and skips keys it does not know. writeToParcel and the private parcel constructor
 * both use the order title then url, and CREATOR reaches that constructor through the token
 * overload. getTrackedUrl is the only place the stored URL is changed on the way out.
 */
package org.welnovan.androidclient.app.models.customer.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;

public class SupportLink implements Parcelable
{
	public String title;

	public String url;

	public SupportLink()
	{
	}

	// Lets CREATOR reach the private parcel constructor.
	public SupportLink(Parcel in, SupportLinkCtorToken token)
	{
		this(in);
	}

	/**
	 * Expects the reader to be positioned at a JSON object. Keys that are missing leave the
	 * matching field null, and a repeated key overwrites the earlier value.
	 */
	public static SupportLink parseFromJson(JsonReader reader) throws IOException
	{
		SupportLink link = new SupportLink();
		reader.beginObject();

		while (reader.hasNext())
		{
			switch (reader.nextName())
			{
				case "title":
				{
					link.setTitle(reader.nextString());
					break;
				}

				case "url":
				{
					link.setUrl(reader.nextString());
					break;
				}

				// Consumes the value of an unknown key so the reader stays in step for the next
				// name.
				default:
				{
					reader.skipValue();
				}
			}
		}

		reader.endObject();
		return link;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Appends the fixed ref and source query to a non-empty url. A null or empty url is returned
	 * as it is, with nothing appended.
	 */
	public String getTrackedUrl()
	{
		if (!TextUtils.isEmpty(url))
		{
			return url + "?ref=atomwebview&source=android";
		}

		return url;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.title);
		dest.writeString(this.url);
	}

	/**
	 * Reads in the same order writeToParcel writes, so reordering either method breaks the round
	 * trip.
	 */
	private SupportLink(Parcel in)
	{
		this.title = in.readString();
		this.url = in.readString();
	}

	public static final Creator<SupportLink> CREATOR = new Creator<SupportLink>()
	{
		@Override
		public SupportLink createFromParcel(Parcel source)
		{
			// The null token only selects the public overload; its value is never read.
			return new SupportLink(source, null);
		}

		@Override
		public SupportLink[] newArray(int size)
		{
			return new SupportLink[size];
		}
	};
}
