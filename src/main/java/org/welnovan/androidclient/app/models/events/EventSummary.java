/*
 * Models one customer-facing event: order and ticket identifiers, counts, organizer, invitations,
 * seat data for each person, catalog objects and feature flags. parseSummaryList and
 * parseSummaryMap wrap parseSummary, which dispatches each JSON key to a setter or a nested parser
 * and skips unknown keys. writeToParcel and the private Parcel constructor write and read the
 * fields in one fixed order, and CREATOR reaches that constructor through the token overload.
 * filterInvitationsByResponse and findCurrentUserInvitation compare the invitations against the
 * customer id held by CustomerSession.
 */
package org.welnovan.androidclient.app.models.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

public class EventSummary implements Parcelable
{
	public String eventId;

	public String orderId;

	public String orderStatus;

	public String ticketId;

	public String orderTicketId;

	public String name;

	public String description;

	public String status;

	public String publicLink;

	public String ticketUrl;

	/**
	 * parseSummary has no case for this key, so it is set only through setOrderUrl or restored
	 * from a parcel.
	 */
	public String orderUrl;

	public String monitoringIdentifier;

	public int tickets;

	public int eventTicketCount;

	public int messageCount;

	public int concessions;

	public Contact organizer;

	/**
	 * Keyed by each name in the eventSeatIds JSON object, read as a person id; each value is that
	 * person's list of seat id strings.
	 */
	public HashMap<String, List<String>> eventSeatIds;

	/**
	 * Same keys as eventSeatIds, but each list holds parsed EventSeat objects instead of plain
	 * ids.
	 */
	public HashMap<String, List<EventSeat>> eventSeats;

	public List<Invitation> invitations;

	public Production production;

	public Venue venue;

	public ShowtimeInfo simpleShowtime;

	public SubscriptionData subscriptionData;

	public boolean expired;

	/**
	 * Not read from JSON; it is set only through setCanCancel or restored from a parcel.
	 */
	public boolean canCancel;

	public boolean supportsConcessions;

	/**
	 * Defaults to true, so a summary whose JSON lacks supportsTutorials still reports support,
	 * unlike the other flags, which default to false.
	 */
	public boolean supportsTutorials = true;

	public boolean supportsMerchandise;

	public long monitoringDuration;

	/**
	 * Expects an object whose values are summary objects. Each name becomes a map key; if a name
	 * repeats, put keeps the later summary. An empty object gives an empty map.
	 */
	public static HashMap<String, EventSummary> parseSummaryMap(JsonReader jsonReader) throws IOException
	{
		HashMap<String, EventSummary> summaryMap = new HashMap<>();

		jsonReader.beginObject();

		while (jsonReader.hasNext())
		{
			summaryMap.put(jsonReader.nextName(), EventSummary.parseSummary(jsonReader));
		}

		jsonReader.endObject();

		return summaryMap;
	}

	/**
	 * Expects an object of arrays, for example {"p1":[seatA,seatB]}, which gives p1 mapped to a
	 * two-element list of EventSeat built by EventSeat.fromJson. An empty array still stores an
	 * empty list for that key.
	 */
	public static HashMap<String, List<EventSeat>> parseEventSeatsMap(JsonReader jsonReader) throws IOException
	{
		HashMap<String, List<EventSeat>> eventSeatsMap = new HashMap<>();

		jsonReader.beginObject();

		while (jsonReader.hasNext())
		{
			String personId = jsonReader.nextName();

			List<EventSeat> eventSeats = new LinkedList<>();

			jsonReader.beginArray();

			while (jsonReader.hasNext())
			{
				eventSeats.add(EventSeat.fromJson(jsonReader));
			}

			jsonReader.endArray();

			eventSeatsMap.put(personId, eventSeats);
		}

		jsonReader.endObject();

		return eventSeatsMap;
	}

	/**
	 * Same shape as parseEventSeatsMap, but each array element is read as a plain string, so any
	 * non-string element makes nextString fail.
	 */
	public static HashMap<String, List<String>> parseEventSeatIdsMap(JsonReader jsonReader) throws IOException
	{
		HashMap<String, List<String>> eventSeatIdsMap = new HashMap<>();

		jsonReader.beginObject();

		while (jsonReader.hasNext())
		{
			String personId = jsonReader.nextName();

			List<String> eventSeatIds = new LinkedList<>();

			jsonReader.beginArray();

			while (jsonReader.hasNext())
			{
				eventSeatIds.add(jsonReader.nextString());
			}

			jsonReader.endArray();

			eventSeatIdsMap.put(personId, eventSeatIds);
		}

		jsonReader.endObject();

		return eventSeatIdsMap;
	}

	/**
	 * Every case must consume exactly one value, otherwise the next nextName call would read out
	 * of step. Keys absent from the JSON keep the constructor's defaults: an empty invitations
	 * list, empty seat maps and supportsTutorials true.
	 */
	public static EventSummary parseSummary(JsonReader jsonReader) throws IOException
	{
		EventSummary summary = new EventSummary();

		jsonReader.beginObject();

		while (jsonReader.hasNext())
		{
			switch (jsonReader.nextName())
			{
				case "eventId":
				{
					summary.setEventId(jsonReader.nextString());
					break;
				}

				case "orderId":
				{
					summary.setOrderId(jsonReader.nextString());
					break;
				}

				case "orderStatus":
				{
					summary.setOrderStatus(jsonReader.nextString());
					break;
				}

				case "ticketId":
				{
					summary.setTicketId(jsonReader.nextString());
					break;
				}

				case "orderTicketId":
				{
					summary.setOrderTicketId(jsonReader.nextString());
					break;
				}

				case "name":
				{
					summary.setName(jsonReader.nextString());
					break;
				}

				case "description":
				{
					summary.setDescription(jsonReader.nextString());
					break;
				}

				case "status":
				{
					summary.setStatus(jsonReader.nextString());
					break;
				}

				case "publicLink":
				{
					summary.setPublicLink(jsonReader.nextString());
					break;
				}

				case "monitoringIdentifier":
				{
					summary.setMonitoringIdentifier(jsonReader.nextString());
					break;
				}

				case "ticketUrl":
				{
					summary.setTicketUrl(jsonReader.nextString());
					break;
				}

				case "messageCount":
				{
					summary.setMessageCount(jsonReader.nextInt());
					break;
				}

				case "organizer":
				{
					summary.setOrganizer(Contact.readContact(jsonReader));
					break;
				}

				case "tickets":
				{
					summary.setTickets(jsonReader.nextInt());
					break;
				}

				case "eventTicketCount":
				{
					summary.setEventTicketCount(jsonReader.nextInt());
					break;
				}

				case "concessions":
				{
					summary.setConcessions(jsonReader.nextInt());
					break;
				}

				case "invitations":
				{
					// Replaces the default empty list with the list parseInvitations builds.
					summary.setInvitations(Invitation.parseInvitations(jsonReader));
					break;
				}

				case "eventSeats":
				{
					summary.setEventSeats(EventSummary.parseEventSeatsMap(jsonReader));
					break;
				}

				case "eventSeatIds":
				{
					summary.setEventSeatIds(EventSummary.parseEventSeatIdsMap(jsonReader));
					break;
				}

				case "production":
				{
					summary.setProduction(Production.readProduction(jsonReader));
					break;
				}

				case "venue":
				{
					summary.setVenue(Venue.readVenue(jsonReader));
					break;
				}

				case "simpleShowtime":
				{
					summary.setSimpleShowtime(ShowtimeInfo.parseShowtimeInfo(jsonReader));
					break;
				}

				case "subscriptionData":
				{
					summary.setSubscriptionData(SubscriptionData.fromJson(jsonReader));
					break;
				}

				case "expired":
				{
					boolean expired = jsonReader.nextBoolean();
					summary.setExpired(expired);
					break;
				}

				case "supportsConcessions":
				{
					summary.setSupportsConcessions(jsonReader.nextBoolean());
					break;
				}

				case "supportsTutorials":
				{
					summary.setSupportsTutorials(jsonReader.nextBoolean());
					break;
				}

				case "supportsMerchandise":
				{
					summary.setSupportsMerchandise(jsonReader.nextBoolean());
					break;
				}

				case "monitoringDuration":
				{
					summary.setMonitoringDuration(jsonReader.nextLong());
					break;
				}

				// Unknown keys, including orderUrl and canCancel, are skipped whole, nested values
				// included.
				default:
				{
					jsonReader.skipValue();
				}
			}
		}

		jsonReader.endObject();

		return summary;
	}

	/**
	 * Elements keep their JSON array order; an empty array gives an empty list.
	 */
	public static List<EventSummary> parseSummaryList(JsonReader jsonReader) throws IOException
	{
		LinkedList<EventSummary> events = new LinkedList<>();

		jsonReader.beginArray();

		while (jsonReader.hasNext())
		{
			events.add(EventSummary.parseSummary(jsonReader));
		}

		jsonReader.endArray();

		return events;
	}

	/**
	 * Collections start empty rather than null, so getInvitations and the two filter methods work
	 * on a summary whose JSON had no invitations or seats.
	 */
	public EventSummary()
	{
		this.invitations = new LinkedList<>();
		this.eventSeatIds = new HashMap<>();
		this.eventSeats = new HashMap<>();
	}

	// Lets CREATOR reach the private parcel constructor.
	public EventSummary(Parcel in, EventSummaryCtorToken token)
	{
		this(in);
	}

	public void setOrderUrl(String orderUrl)
	{
		this.orderUrl = orderUrl;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public void setEventSeats(HashMap<String, List<EventSeat>> eventSeats)
	{
		this.eventSeats = eventSeats;
	}

	public void setEventSeatIds(HashMap<String, List<String>> eventSeatIds)
	{
		this.eventSeatIds = eventSeatIds;
	}

	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}

	public void setInvitations(List<Invitation> invitations)
	{
		this.invitations = invitations;
	}

	public void setMessageCount(int messageCount)
	{
		this.messageCount = messageCount;
	}

	public void setMonitoringDuration(long monitoringDuration)
	{
		this.monitoringDuration = monitoringDuration;
	}

	public void setMonitoringIdentifier(String monitoringIdentifier)
	{
		this.monitoringIdentifier = monitoringIdentifier;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setConcessions(int concessions)
	{
		this.concessions = concessions;
	}

	public void setEventTicketCount(int eventTicketCount)
	{
		this.eventTicketCount = eventTicketCount;
	}

	public void setTickets(int tickets)
	{
		this.tickets = tickets;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setOrderStatus(String orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	public void setOrderTicketId(String orderTicketId)
	{
		this.orderTicketId = orderTicketId;
	}

	public void setOrganizer(Contact organizer)
	{
		this.organizer = organizer;
	}

	public void setProduction(Production production)
	{
		this.production = production;
	}

	public void setPublicLink(String publicLink)
	{
		this.publicLink = publicLink;
	}

	public String getEventId()
	{
		return this.eventId;
	}

	public boolean isExpired()
	{
		return this.expired;
	}

	public void setCanCancel(boolean canCancel)
	{
		this.canCancel = canCancel;
	}

	public Map<String, List<EventSeat>> getEventSeats()
	{
		return this.eventSeats;
	}

	public void setSimpleShowtime(ShowtimeInfo simpleShowtime)
	{
		this.simpleShowtime = simpleShowtime;
	}

	/**
	 * Keeps an invitation when its response equals the argument and, if omitCurrentUser is set,
	 * its customer id is null or differs from the session's id. Example: invitations yes by the
	 * current user, yes by another user and no by another user, filtered with ("yes", true), give
	 * only the second one.
	 */
	public List<Invitation> filterInvitationsByResponse(String response, boolean omitCurrentUser)
	{
		List<Invitation> filteredList = new LinkedList<>();

		for (Invitation invitation : this.invitations)
		{
			if (invitation.getResponse().equals(response) &&
					(!omitCurrentUser ||
									invitation.getCustomer().getCustomerId() == null ||
									!invitation.getCustomer().getCustomerId().equals(CustomerSession.getInstance().getCustomerId()))
					)
			{
				filteredList.add(invitation);
			}
		}

		return filteredList;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<Invitation> getInvitations()
	{
		return this.invitations;
	}

	public void setSubscriptionData(SubscriptionData subscriptionData)
	{
		this.subscriptionData = subscriptionData;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getMessageCount()
	{
		return this.messageCount;
	}

	public void setSupportsConcessions(boolean supportsConcessions)
	{
		this.supportsConcessions = supportsConcessions;
	}

	public String getMonitoringIdentifier()
	{
		return this.monitoringIdentifier;
	}

	public void setSupportsMerchandise(boolean supportsMerchandise)
	{
		this.supportsMerchandise = supportsMerchandise;
	}

	/**
	 * Returns null when no one is logged in or no invitation matches. Otherwise the first
	 * invitation in list order whose customer matches the session's customer id wins.
	 */
	public Invitation findCurrentUserInvitation()
	{
		Invitation currentUserInvitation = null;
		if (CustomerSession.isLoggedIn())
		{
			Iterator iterator = this.invitations.iterator();

			while (iterator.hasNext())
			{
				Invitation eachInvitation = (Invitation) iterator.next();
				if (eachInvitation.getCustomer().matchesCustomerId(CustomerSession.getInstance().getCustomerId()))
				{
					currentUserInvitation = eachInvitation;
					break;
				}
			}
		}

		return currentUserInvitation;
	}

	public void setSupportsTutorials(boolean supportsTutorials)
	{
		this.supportsTutorials = supportsTutorials;
	}

	public int getConcessions()
	{
		return this.concessions;
	}

	public void setTicketId(String ticketId)
	{
		this.ticketId = ticketId;
	}

	public int getEventTicketCount()
	{
		return this.eventTicketCount;
	}

	public void setTicketUrl(String ticketUrl)
	{
		this.ticketUrl = ticketUrl;
	}

	public int getTickets()
	{
		return this.tickets;
	}

	public void setVenue(Venue venue)
	{
		this.venue = venue;
	}

	public String getOrderId()
	{
		return this.orderId;
	}

	public String getOrderStatus()
	{
		return this.orderStatus;
	}

	public String getOrderTicketId()
	{
		return this.orderTicketId;
	}

	public Contact getOrganizer()
	{
		return this.organizer;
	}

	public Production getProduction()
	{
		return this.production;
	}

	public String getPublicLink()
	{
		return this.publicLink;
	}

	/**
	 * Unwraps simpleShowtime, giving null when no showtime info was parsed or parcelled.
	 */
	public Showtime getShowtime()
	{
		return this.simpleShowtime != null ? this.simpleShowtime.getShowtime() : null;
	}

	public ShowtimeInfo getSimpleShowtime()
	{
		return this.simpleShowtime;
	}

	public String getStatus()
	{
		return this.status;
	}

	public SubscriptionData getSubscriptionData()
	{
		return this.subscriptionData;
	}

	public String getTicketId()
	{
		return this.ticketId;
	}

	public String getTicketUrl()
	{
		return this.ticketUrl;
	}

	public Venue getVenue()
	{
		return this.venue;
	}

	public boolean isSupportsConcessions()
	{
		return this.supportsConcessions;
	}

	public boolean isSupportsMerchandise()
	{
		return this.supportsMerchandise;
	}

	public boolean isSupportsTutorials()
	{
		return this.supportsTutorials;
	}

	/**
	 * Booleans are written as 1 or 0 ints. eventSeatIds goes through writeSerializable and
	 * eventSeats through writeMap, so the reading side must use the matching read methods in the
	 * same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.eventId);
		dest.writeString(this.orderId);
		dest.writeString(this.orderStatus);
		dest.writeString(this.ticketId);
		dest.writeString(this.orderTicketId);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeInt(this.messageCount);
		dest.writeString(this.status);
		dest.writeInt(this.tickets);
		dest.writeInt(this.eventTicketCount);
		dest.writeInt(this.concessions);
		dest.writeParcelable(this.organizer, flags);
		dest.writeParcelable(this.simpleShowtime, flags);
		dest.writeParcelable(this.venue, flags);
		dest.writeParcelable(this.production, flags);
		dest.writeTypedList(this.invitations);
		dest.writeString(this.publicLink);
		dest.writeString(this.ticketUrl);
		dest.writeString(this.orderUrl);
		dest.writeSerializable(this.eventSeatIds);
		dest.writeMap(this.eventSeats);
		dest.writeInt(this.canCancel ? 1 : 0);
		dest.writeInt(this.expired ? 1 : 0);
		dest.writeString(this.monitoringIdentifier);
		dest.writeLong(this.monitoringDuration);
		dest.writeInt(this.supportsConcessions ? 1 : 0);
		dest.writeInt(this.supportsTutorials ? 1 : 0);
		dest.writeInt(this.supportsMerchandise ? 1 : 0);
		dest.writeParcelable(this.subscriptionData, flags);
	}

	/**
	 * Each read mirrors the write at the same position in writeToParcel; adding a field means
	 * adding it at the same spot in both.
	 */
	private EventSummary(Parcel in)
	{
		this.supportsTutorials = true;
		this.eventId = in.readString();
		this.orderId = in.readString();
		this.orderStatus = in.readString();
		this.ticketId = in.readString();
		this.orderTicketId = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.messageCount = in.readInt();
		this.status = in.readString();
		this.tickets = in.readInt();
		this.eventTicketCount = in.readInt();
		this.concessions = in.readInt();
		this.organizer = in.readParcelable(Contact.class.getClassLoader());
		this.simpleShowtime = in.readParcelable(ShowtimeInfo.class.getClassLoader());
		this.venue = in.readParcelable(Venue.class.getClassLoader());
		this.production = in.readParcelable(Production.class.getClassLoader());
		// readTypedList fills an existing list, so the list is created first.
		this.invitations = new LinkedList<>();
		in.readTypedList(this.invitations, Invitation.CREATOR);
		this.publicLink = in.readString();
		this.ticketUrl = in.readString();
		this.orderUrl = in.readString();
		// The cast relies on writeToParcel having written this HashMap at this position.
		this.eventSeatIds = (HashMap<String, List<String>>) in.readSerializable();
		// The EventSeat class loader lets the EventSeat values inside the lists be rebuilt.
		this.eventSeats = in.readHashMap(EventSeat.class.getClassLoader());
		// Any stored value other than 1 reads back as false.
		this.canCancel = in.readInt() == 1;
		this.expired = in.readInt() == 1;
		this.monitoringIdentifier = in.readString();
		this.monitoringDuration = in.readLong();
		this.supportsConcessions = in.readInt() == 1;
		this.supportsTutorials = in.readInt() == 1;
		this.supportsMerchandise = in.readInt() == 1;
		this.subscriptionData = in.readParcelable(SubscriptionData.class.getClassLoader());
	}

	public static final Creator<EventSummary> CREATOR = new Creator<EventSummary>()
	{
		@Override
		public EventSummary createFromParcel(Parcel source)
		{
			// The null token only picks the public overload that delegates to the private
			// constructor.
			return new EventSummary(source, null);
		}

		@Override
		public EventSummary[] newArray(int size)
		{
			return new EventSummary[size];
		}
	};
}
