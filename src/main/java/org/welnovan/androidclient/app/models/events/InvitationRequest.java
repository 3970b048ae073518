/*
 * Builds the JSON body of an invitation request. writeJson emits showtimeId, description, eventId
 * and invitationId only when they are non-empty, then always writes an invitations array, writing
 * each element through InvitationParameters.writeJson. The venue field is stored and returned by
 * getVenue but is not part of the JSON.
 */
package org.welnovan.androidclient.app.models.events;

import android.text.TextUtils;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.Venue;

public class InvitationRequest
{
	public String showtimeId;
	public String description;
	public String eventId;
	public String invitationId;
	public List invitations;
	public Venue venue;

	public InvitationRequest()
	{
	}

	public static void writeJson(JsonWriter jsonWriter, InvitationRequest eachRequest) throws IOException
	{
		jsonWriter.beginObject();
		// TextUtils.isEmpty treats null and "" the same, so either one omits the key.
		if (!TextUtils.isEmpty(eachRequest.showtimeId))
		{
			jsonWriter.name("showtimeId").value(eachRequest.showtimeId);
		}

		if (!TextUtils.isEmpty(eachRequest.description))
		{
			jsonWriter.name("description").value(eachRequest.description);
		}

		if (!TextUtils.isEmpty(eachRequest.eventId))
		{
			jsonWriter.name("eventId").value(eachRequest.eventId);
		}

		if (!TextUtils.isEmpty(eachRequest.invitationId))
		{
			jsonWriter.name("invitationId").value(eachRequest.invitationId);
		}

		// The array is written even when the list is empty, giving "invitations":[].
		jsonWriter.name("invitations");
		jsonWriter.beginArray();

		// invitations must be non-null, and each element is cast to InvitationParameters, so the
		// list may hold only that type.
		for (Object eachInvitationParameter : eachRequest.invitations)
		{
			InvitationParameters.writeJson(jsonWriter, (InvitationParameters) eachInvitationParameter);
		}

		jsonWriter.endArray();
		jsonWriter.endObject();
	}

	public Venue getVenue()
	{
		return this.venue;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public void setInvitationId(String invitationId)
	{
		this.invitationId = invitationId;
	}

	public void setInvitations(List invitations)
	{
		this.invitations = invitations;
	}

	public void setShowtimeId(String showtimeId)
	{
		this.showtimeId = showtimeId;
	}

	public void setVenue(Venue venue)
	{
		this.venue = venue;
	}
}
