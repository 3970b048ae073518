/*
 * Fetches the venue-details aggregation for one venue and date range, then folds showtimes and
 * preorders into the parsed venue. The constructor fixes the path and constant query parameters,
 * withVenueId and withDayOffset append more to the shared uriBuilder, and fetch turns the builder
 * into the URL, so the with calls must come before fetch. The response is read field by field and
 * merged only after the whole object has been consumed.
 */
package venues;

import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeData;
import org.welnovan.androidclient.app.models.catalog.VenueDetails;
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public abstract class VenueDetailsRequest extends BaseRequest<VenueDetailsRequest.VenueDetailsResult> {
	
	/**
	 * Kept so the result can report which day it was fetched for; stays 0 unless withDayOffset is
	 * called.
	 */
	public int startDayOffset;
	public Uri.Builder uriBuilder;
	
	public VenueDetailsRequest(BaseActivity activity) {
		super();

		setActivity(activity);

		uriBuilder = new Uri.Builder();
		// No scheme or authority is set, so the built string is a relative path plus query for the
		// inherited get to resolve.
		uriBuilder.appendEncodedPath("aggregation/venue-details");
		uriBuilder.appendQueryParameter("flavor", "promos");
		uriBuilder.appendQueryParameter("includeFakeOffers", "false");
		uriBuilder.appendQueryParameter("radius", "20");
		uriBuilder.appendQueryParameter("filterPreOrderProductions", "false");
		SpecialEventsSerializer.appendToUri(uriBuilder);
	}

	/**
	 * The URL is built here, so parameters appended after this call are not part of this request.
	 */
	public void fetch(){
		get(uriBuilder.build().toString());
	}
	
	/**
	 * Each call appends another startDate and endDate pair rather than replacing earlier ones; for
	 * example, withDayOffset(2) stores 2 and appends the dates DateHelper derives from 2.
	 */
	public VenueDetailsRequest withDayOffset(int dayOffset) {
		this.startDayOffset = dayOffset;
		
		uriBuilder.appendQueryParameter("startDate", DateHelper.formatSessionDate(dayOffset));
		uriBuilder.appendQueryParameter("endDate", DateHelper.formatNextSessionDate(dayOffset));
		
		return this;
	}
	
	public VenueDetailsRequest withVenueId(String venueId) {
		uriBuilder.appendQueryParameter("venueId", venueId);
		
		return this;
	}

	@Override
	public String getApiVersion() {
		return "v4";
	}

	@Override
	public Request.Builder buildHeaders() {
		Request.Builder headerBuilder = super.buildHeaders();

		// The promo header is added only when the session holds a non-empty pending code;
		// otherwise the inherited headers go out unchanged.
		if (!TextUtils.isEmpty(CustomerSession.getInstance().getPendingCode())){
			headerBuilder.addHeader("X-Atom-Promo", CustomerSession.getInstance().getPendingCode());
		}

		return headerBuilder;
	}

	@Override
	public VenueDetailsResult parseResponse(JsonReader reader) throws IOException {
		// Defaults stand in for absent fields, so a response without productions or promotions
		// still yields empty lists instead of null.
		List<Preorder> preOrders = new LinkedList<>();
		List<Production> productions = new LinkedList<>();
		List<Promotion> promotions = new LinkedList<>();
		ShowtimeData showtimeData = new ShowtimeData();
		VenueDetails venueDetails = null;
		
		// Expects the response to be one JSON object; fields not listed below are skipped so that
		// unknown fields do not break parsing.
		reader.beginObject();
		
		while(reader.hasNext()) {
			String fieldName = reader.nextName();
			
			switch(fieldName) {
				case "venue":
					venueDetails = VenueDetails.readVenueDetails(reader);
					break;
				case "simpleShowtimeData":
					showtimeData = ShowtimeData.parseShowtimeData(reader);
					break;
				case "productions":
					productions = Production.readProductionList(reader);
					break;
				case "promotions":
					promotions = Promotion.parsePromotions(reader);
					break;
				case "preOrderDetails":
					preOrders = Preorder.parsePreorders(reader);
					break;
				default:
					reader.skipValue();
					break;
			}
		}
		
		// Merging waits until every field is read because "venue" may come after
		// "simpleShowtimeData" or "preOrderDetails"; without a venue the showtimes and preorders
		// are dropped, while productions and promotions are still returned.
		if(venueDetails != null) {
			for(Showtime showtime : showtimeData.getShowtimes()) {
				venueDetails.addShowtime(showtime);
			}

			venueDetails.setAttributes(showtimeData.getAttributeMap());

			for(Preorder preOrder : preOrders){
				venueDetails.addPreorder(preOrder);
			}
		}
		
		// Pairs the parsed data with the day offset this request was built for, so a caller can
		// match the result to the day it asked for.
		return new VenueDetailsResult(this.startDayOffset, venueDetails, productions, promotions);
	}
	
	public static class VenueDetailsResult {
		public int dayOffset;
		public VenueDetails venueDetails;
		public List<Production> productions;
		public List<Promotion> promotions;
		
		public VenueDetailsResult(int dayOffset, VenueDetails venueDetails, List<Production> productions, List<Promotion> promotions) {
			this.dayOffset = dayOffset;
			this.venueDetails = venueDetails;
			this.productions = productions;
			this.promotions = promotions;
		}

		public int getDayOffset() {
			return dayOffset;
		}
		
		public VenueDetails getVenueDetails() {
			return venueDetails;
		}
		
		public List<Production> getProductions() {
			return productions;
		}
		
		public List<Promotion> getPromotions() {
			return promotions;
		}
	}
}
