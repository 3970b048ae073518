/*
 * Loads the customer's events, polls and promotions in one GET against API version v2, adding a
 * promo header when the session holds a pending code. The GET path is set only when
 * requestMyEvents is called, not in a constructor. parseResponse gathers the ids under
 * showProductPopupEvents and the banner URL while it reads. After the object closes it applies
 * both to each event.
 */
package request;

import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class MyEventsRequest extends BaseRequest<MyEventsRequest.MyEvents>
{
	public static class MyEvents
	{
		/**
		 * Each list starts empty, so a reply that omits its key still yields an empty list rather
		 * than null.
		 */
		public List<EventSummary> events = new LinkedList<>();
		public List<PollSummary> polls = new LinkedList<>();
		public List<Promotion> promotions = new LinkedList<>();

		public List<EventSummary> getEvents()
		{
			return this.events;
		}

		public List<PollSummary> getPolls()
		{
			return this.polls;
		}

		public List<Promotion> getPromotions()
		{
			return this.promotions;
		}

		public void setEvents(List<EventSummary> list)
		{
			this.events = list;
		}

		public void setPolls(List<PollSummary> list)
		{
			this.polls = list;
		}

		public void setPromotions(List<Promotion> list)
		{
			this.promotions = list;
		}

	}

	public void requestMyEvents()
	{
		get("/aggregation/myevents?ticketVersion=mobileV1&includeAMCConcessions=true&includeFakeOffers=false&includeVendorConcessions=true");
	}

	@Override
	public MyEvents parseResponse(JsonReader jsonReader) throws IOException
	{
		MyEvents myEvents = new MyEvents();
		// Holds the id strings from showProductPopupEvents; contains later matches each event id
		// against them with equals.
		List popupEventIds = new LinkedList();
		jsonReader.beginObject();
		String bannerImageUrl = null;
		while(jsonReader.hasNext()) {
			String nextName = jsonReader.nextName();
			switch(nextName) {
				case "promotions":
					myEvents.setPromotions(Promotion.parsePromotions(jsonReader));
					break;
				case "showProductPopupEvents":
					jsonReader.beginArray();
					while (jsonReader.hasNext()) {
						popupEventIds.add(jsonReader.nextString());
					}
					jsonReader.endArray();
					break;
				case "events":
					myEvents.setEvents(EventSummary.parseSummaryList(jsonReader));
					break;
				case "polls":
					myEvents.setPolls(PollSummary.parsePollSummaries(jsonReader));
					break;
				case "bannerImageUrl":
					bannerImageUrl = jsonReader.nextString();
					break;
				default:
					jsonReader.skipValue();
					break;
			}
		}
		jsonReader.endObject();
		// The per-event pass runs only when bannerImageUrl was present. Example: with ids ["7"]
		// and events 7 and 9, both events get the banner URL as order URL, event 7 gets canCancel
		// true and event 9 gets false.
		if (bannerImageUrl != null) {
			for (EventSummary eventSummary : myEvents.getEvents()) {
				eventSummary.setOrderUrl(bannerImageUrl);
				eventSummary.setCanCancel(popupEventIds.contains(eventSummary.getEventId()));
			}
		}
		return myEvents;
	}

	@Override
	public Request.Builder buildHeaders()
	{
		Request.Builder builder = super.buildHeaders();
		// The promo header is added only for a non-empty pending code, as isEmpty is true for null
		// and "".
		if (!TextUtils.isEmpty(CustomerSession.getInstance().getPendingCode())) {
			builder.addHeader("X-Atom-Promo", CustomerSession.getInstance().getPendingCode());
		}
		return builder;
	}

	@Override
	public String getApiVersion()
	{
		return "v2";
	}

}
