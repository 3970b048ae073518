/*
 * Builds the home-feed GET from a place and a day offset, then reads the JSON reply into a
 * GatewayResponse. requestGateway records the start time and place on the request before issuing
 * the call, and parseResponse copies both into the response. A reply therefore carries the time
 * and place of the last requestGateway call, and calling it again on the same object overwrites
 * them. The reply object is read key by key; unrecognised keys are skipped.
 */
package gateway;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.gateway.Section;
import org.welnovan.androidclient.app.models.gateway.SectionData;
import org.welnovan.androidclient.app.models.gateway.TrailerSections;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/**
 * The home feed: GET aggregation/gateway for a place and a day offset. The reply holds the home
 * sections with their productions, the trailer tabs and the ad placements; the response keeps the
 * time and place it was asked for, which the screens use to decide whether a cached copy is fresh.
 */
public abstract class GatewayRequest extends BaseRequest<GatewayRequest.GatewayResponse> {
    /**
     * Day offset from today, fixed at construction; it determines the startDate and endDate sent
     * with each call.
     */
    public final int days;
    /**
     * Set by requestGateway and later stamped onto the parsed response as its timestamp.
     */
    public long requestTime;
    public Place place;

    /**
     * Only binds the request to its activity and offset; no call is made until requestGateway
     * runs.
     */
    public GatewayRequest(BaseActivity activity, int days) {
        setActivity(activity);
        this.days = days;
    }

    public void requestGateway(long startTime, Place place) {
        this.requestTime = startTime;
        this.place = place;

        Uri.Builder builder = new Uri.Builder().appendEncodedPath("aggregation/gateway");
        // Without a place, the coordinates are left out and only the date range is sent, and the
        // response's place is null.
        if (place != null) {
            builder.appendQueryParameter("lat", place.getLatitude());
            builder.appendQueryParameter("lon", place.getLongitude());
        }
        // Both bounds of the range are derived from the same day offset.
        builder.appendQueryParameter("startDate", DateHelper.formatSessionDate(days));
        builder.appendQueryParameter("endDate", DateHelper.formatNextSessionDate(days));
        get(builder.build().toString());
    }

    /**
     * Timestamp and place come from the fields that requestGateway set, not from the reply body.
     */
    @Override
    public GatewayResponse parseResponse(JsonReader reader) throws IOException {
        GatewayResponse response = new GatewayResponse();
        response.timestamp = requestTime;
        response.place = place;

        reader.beginObject();
        while (reader.hasNext()) {
            // Each known top-level key fills its own part of the response; a key absent from the
            // reply leaves that part at its empty default.
            switch (reader.nextName()) {
                case "sections":
                    response.sectionData.setSections(SectionData.readSections(reader));
                    break;
                case "productions":
                    response.sectionData.setProductions(Production.readProductionList(reader));
                    break;
                case "trailerSections":
                    response.trailerSections.setTrailerSections(TrailerSections.Companion.parseSections(reader));
                    break;
                case "promotions":
                    response.promotions = Promotion.parsePromotions(reader);
                    break;
                case "placementMap":
                    response.placementMap = AdUnit.parseAdMap(reader);
                    break;
                // Skipping the whole value, nested content included, keeps the reader positioned
                // on the next name.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return response;
    }

    /**
     * Every collection starts out empty, so a reply that lacks one of the keys still yields an
     * empty, non-null value for it.
     */
    public static class GatewayResponse {
        public SectionData sectionData = new SectionData();
        public TrailerSections trailerSections = new TrailerSections();
        public Map<String, AdUnit> placementMap = new HashMap<>();
        public List<Promotion> promotions = new ArrayList<>();
        public long timestamp;
        public Place place;

        public SectionData getSectionData() {
            return sectionData;
        }

        /**
         * The promotions of the feed's productions: the home rows mark the films that one targets.
         */
        public List<Promotion> getSections() {
            return promotions;
        }

        /**
         * The ids of the feed's productions that are on the customer's watchlist, which the home
         * rows mark.
         */
        public Set<String> getSectionNames() {
            // LinkedHashSet drops duplicate ids and keeps the iteration order of productionsById;
            // each value is cast to Production before its watchlist flag is read.
            Set<String> ids = new LinkedHashSet<>();
            for (Object value : sectionData.productionsById.values()) {
                Production production = (Production) value;
                if (production.isInWatchlist()) {
                    ids.add(production.getProductionId());
                }
            }
            return ids;
        }

        public TrailerSections getTrailerSections() {
            return trailerSections;
        }

        public Map<String, AdUnit> getPlacementMap() {
            return placementMap;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Place getPlace() {
            return place;
        }
    }
}
