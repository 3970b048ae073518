/*
 * Holds one event invitation: its ids, type, response and the invited customer as a Contact.
 * parseInvitations turns a JSON array of invitation objects into a list, and EventSummary stores
 * that list and filters it by response or customer. writeToParcel and the private parcel
 * constructor share one field order, and CREATOR reaches that constructor through the token
 * overload.
 */
package org.welnovan.androidclient.app.models.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;

public class Invitation implements Parcelable
{

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>()
	{
		@Override
		public Invitation createFromParcel(Parcel source)
		{
			return new Invitation(source, null);
		}

		@Override
		public Invitation[] newArray(int size)
		{
			return new Invitation[size];
		}
	};

	public String invitationId;
	public String eventId;
	public String response;
	public String invitationType;
	public Contact customer;

	/**
	 * Returns a raw List whose elements are all Invitation objects. Each array element gets a
	 * fresh Invitation, so values never carry over between elements; keys absent from an element
	 * leave those fields null. An empty array gives an empty list.
	 */
	public static List parseInvitations(JsonReader jsonReader) throws IOException
	{
		List invitations = new LinkedList();

		jsonReader.beginArray();

		while (jsonReader.hasNext())
		{
			Invitation invitation = new Invitation();

			jsonReader.beginObject();

			while (jsonReader.hasNext())
			{
				switch (jsonReader.nextName())
				{
					case "invitationId":
					{
						invitation.setInvitationId(jsonReader.nextString());
						break;
					}

					case "eventId":
					{
						invitation.setEventId(jsonReader.nextString());
						break;
					}

					case "invitationType":
					{
						invitation.setInvitationType(jsonReader.nextString());
						break;
					}

					case "response":
					{
						invitation.setResponse(jsonReader.nextString());
						break;
					}

					case "customer":
					{
						invitation.setCustomer(Contact.readContact(jsonReader));
						break;
					}

					// Skips the whole value of an unknown key so the inner loop stays aligned on
					// names.
					default:
					{
						jsonReader.skipValue();
					}
				}
			}

			jsonReader.endObject();

			invitations.add(invitation);
		}

		jsonReader.endArray();

		return invitations;
	}

	public Invitation()
	{
	}

	// Lets CREATOR reach the private parcel constructor.
	public Invitation(Parcel in, InvitationCtorToken token)
	{
		this(in);
	}

	public Contact getCustomer()
	{
		return this.customer;
	}

	public String getEventId()
	{
		return this.eventId;
	}

	public String getInvitationId()
	{
		return this.invitationId;
	}

	public String getInvitationType()
	{
		return this.invitationType;
	}

	public String getResponse()
	{
		return this.response;
	}

	public void setCustomer(Contact customer)
	{
		this.customer = customer;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public void setInvitationId(String invitationId)
	{
		this.invitationId = invitationId;
	}

	public void setInvitationType(String invitationType)
	{
		this.invitationType = invitationType;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The order here is invitationId, eventId, response, invitationType, customer, and the private
	 * constructor must read in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.invitationId);
		dest.writeString(this.eventId);
		dest.writeString(this.response);
		dest.writeString(this.invitationType);
		dest.writeParcelable(this.customer, flags);
	}

	/**
	 * customer is read with Contact's class loader to match writeParcelable on the writing side.
	 */
	private Invitation(Parcel in)
	{
		this.invitationId = in.readString();
		this.eventId = in.readString();
		this.response = in.readString();
		this.invitationType = in.readString();
		this.customer = in.readParcelable(Contact.class.getClassLoader());
	}
}
