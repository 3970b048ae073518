/*
 * Describes one person to invite: the invitee Contact, a contact string, the invitation type and
 * an event id. It is Parcelable, with the private constructor reading fields in the order
 * writeToParcel writes them. writeJson emits a JSON object for this entry and is called by
 * InvitationRequest.writeJson for each element of its list. eventId is carried through parcels but
 * writeJson does not output it.
 */
package org.welnovan.androidclient.app.models.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonWriter;

import java.io.IOException;

import org.welnovan.androidclient.app.models.contacts.Contact;

public class InvitationParameters implements Parcelable
{

	public static final Parcelable.Creator<InvitationParameters> CREATOR = new Parcelable.Creator<InvitationParameters>()
	{
		@Override
		public InvitationParameters createFromParcel(Parcel source)
		{
			return new InvitationParameters(source, null);
		}

		@Override
		public InvitationParameters[] newArray(int size)
		{
			return new InvitationParameters[size];
		}
	};

	public Contact invitee;
	public String inviteeContact;
	public String invitationType;
	public String eventId;

	// Lets CREATOR reach the private parcel constructor.
	public InvitationParameters(Parcel in, InvitationParametersCtorToken token)
	{
		this(in);
	}

	/**
	 * The read order (invitee, inviteeContact, invitationType, eventId) must match writeToParcel.
	 */
	private InvitationParameters(Parcel in)
	{
		this.invitee = in.readParcelable(Contact.class.getClassLoader());
		this.inviteeContact = in.readString();
		this.invitationType = in.readString();
		this.eventId = in.readString();
	}

	public InvitationParameters()
	{
	}

	/**
	 * Writes four keys: inviteeContact, firstName, lastName and invitationType. The names come
	 * from the invitee, so invitee must be set before this is called.
	 */
	public static void writeJson(JsonWriter jsonWriter, InvitationParameters eachInvitationParameter) throws IOException
	{
		jsonWriter.beginObject();
		jsonWriter.name("inviteeContact").value(eachInvitationParameter.getInviteeContact());
		jsonWriter.name("firstName").value(eachInvitationParameter.getInvitee().getFirstName());
		jsonWriter.name("lastName").value(eachInvitationParameter.getInvitee().getLastName());
		jsonWriter.name("invitationType").value(eachInvitationParameter.getInvitationType());
		jsonWriter.endObject();
	}

	public Contact getInvitee()
	{
		return this.invitee;
	}

	/**
	 * Returns the invitee Contact's key, so invitee must be set first.
	 */
	public String getInviteeId()
	{
		return this.invitee.getKey();
	}

	public String getInviteeContact()
	{
		return this.inviteeContact;
	}

	public String getInvitationType()
	{
		return this.invitationType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(this.invitee, flags);
		dest.writeString(this.inviteeContact);
		dest.writeString(this.invitationType);
		dest.writeString(this.eventId);
	}

	public void setInvitee(Contact invitee)
	{
		this.invitee = invitee;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public void setInviteeContact(String inviteeContact)
	{
		this.inviteeContact = inviteeContact;
	}

	public void setInvitationType(String invitationType)
	{
		this.invitationType = invitationType;
	}
}
