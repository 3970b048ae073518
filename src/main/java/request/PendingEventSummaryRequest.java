/*
 * Fetches a summary of pending items near a location. The constructor issues a GET with the
 * latitude and longitude in the query. parseResponse fills the pending request count, the inbox
 * unread count and the upcoming event id from the reply object, skipping any other key.
 */
package request;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PendingEventSummaryRequest extends BaseRequest<PendingEventSummaryRequest.PendingEventSummary>
{
	public static class PendingEventSummary
	{
		/**
		 * The counts stay 0 and the event id stays null when the reply leaves out their keys.
		 */
		public int pendingRequestCount;
		public int inboxUnreadCount;
		public String upcomingEventId;


		public int getInboxUnreadCount()
		{
			return this.inboxUnreadCount;
		}

		public int getPendingRequestCount()
		{
			return this.pendingRequestCount;
		}

		public String getUpcomingEventId()
		{
			return this.upcomingEventId;
		}

		public void setInboxUnreadCount(int count)
		{
			this.inboxUnreadCount = count;
		}

		public void setPendingRequestCount(int count)
		{
			this.pendingRequestCount = count;
		}

		public void setUpcomingEventId(String eventId)
		{
			this.upcomingEventId = eventId;
		}

	}

	/**
	 * String.format inserts the coordinate strings as they are; "40.7" and "-74.0" give
	 * /customer/pendingEventSummary?lat=40.7&lon=-74.0.
	 */
	public PendingEventSummaryRequest(String latitude, String longitude)
	{
		get(String.format("/customer/pendingEventSummary?lat=%s&lon=%s", latitude, longitude));
	}

	@Override
	public PendingEventSummary parseResponse(JsonReader jsonReader) throws IOException
	{
		PendingEventSummary pendingEventSummary = new PendingEventSummary();
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			String nextName = jsonReader.nextName();

			switch (nextName) {
				case "pendingRequestCount":
					// nextInt accepts a number or a numeric string and throws
					// NumberFormatException when the value can't be read as an int.
					pendingEventSummary.setPendingRequestCount(jsonReader.nextInt());
					break;
				case "upcomingEventId":
					pendingEventSummary.setUpcomingEventId(jsonReader.nextString());
					break;
				case "inboxUnreadCount":
					pendingEventSummary.setInboxUnreadCount(jsonReader.nextInt());
					break;
				default:
					jsonReader.skipValue();
					break;
			}
		}
		jsonReader.endObject();
		return pendingEventSummary;
	}

}
