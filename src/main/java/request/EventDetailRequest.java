/*
 * Fetches one event with its promotions through a GET against API version v2, adding a promo
 * header when the session holds a pending code. parseResponse reads the top-level object field by
 * field and keeps showProductPopup and bannerImageUrl in locals. It copies them onto the event
 * only after the object closes, because the keys may arrive in any order relative to "event".
 */
package request;

import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class EventDetailRequest extends BaseRequest<EventDetailRequest.EventDetail>
{
	public static class EventDetail
	{
		public EventSummary event;
		/**
		 * Starts as an empty list, so a reply without a promotions key still gives callers a list;
		 * setPromotions replaces it.
		 */
		public List<Promotion> promotions = new LinkedList<>();

		public EventSummary getEvent()
		{
			return this.event;
		}

		public List<Promotion> getPromotions()
		{
			return this.promotions;
		}

		public void setEvent(EventSummary eventSummary)
		{
			this.event = eventSummary;
		}

		public void setPromotions(List<Promotion> list)
		{
			this.promotions = list;
		}

	}

	public EventDetailRequest(BaseActivity baseActivity, String eventId)
	{
		setActivity(baseActivity);
		get(String.format("/customer/events/%s?ticketVersion=mobileV1&includeAMCConcessions=true&includeFakeOffers=false&includeVendorConcessions=true", eventId));
	}

	@Override
	public EventDetail parseResponse(JsonReader jsonReader) throws IOException
	{
		EventDetail eventDetail = new EventDetail();
		// Stays false when the reply has no showProductPopup key, and that default is what the
		// event receives as canCancel.
		boolean showProductPopup = false;
		jsonReader.beginObject();
		String bannerImageUrl = null;
		while (jsonReader.hasNext()) {
			String nextName = jsonReader.nextName();

			switch (nextName) {

				case "promotions":
					eventDetail.setPromotions(Promotion.parsePromotions(jsonReader));
					break;
				case "showProductPopup":
					showProductPopup = jsonReader.nextBoolean();
					break;
				case "event":
					eventDetail.setEvent(EventSummary.parseSummary(jsonReader));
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
		// Without an event key there is nothing to copy onto, so both locals are dropped. Example:
		// {"bannerImageUrl":"u","event":{...}} still sets the event's order URL to u, though the
		// URL came first.
		if (eventDetail.getEvent() != null) {
			eventDetail.getEvent().setOrderUrl(bannerImageUrl);
			eventDetail.getEvent().setCanCancel(showProductPopup);
		}
		return eventDetail;
	}

	@Override
	public Request.Builder buildHeaders()
	{
		Request.Builder builder = super.buildHeaders();
		// TextUtils.isEmpty is true for both null and "", so the header is added only for a
		// non-empty pending code.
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
