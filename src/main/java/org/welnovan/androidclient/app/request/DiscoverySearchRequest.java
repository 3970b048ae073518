/*
 * Builds and sends the discovery search GET and turns its JSON reply into a SearchResult. The
 * constructor fills a Uri.Builder with fixed query parameters and the search term, and
 * setDaysAhead can add a date window. setUrl must come last, because it builds the URL from the
 * builder as it stands at that moment. parseResponse reads the top-level object key by key, then
 * joins the venue-to-production-id map against the separately listed venue productions, so each
 * venue ends up with Production objects. buildHeaders adds a promo header whenever the customer
 * session holds a pending code.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/**
 * Abstract, so callers use a subclass; the type argument ties BaseRequest to SearchResult, the
 * type parseResponse returns.
 */
public abstract class DiscoverySearchRequest extends BaseRequest<DiscoverySearchRequest.SearchResult> {

    /**
     * Public and mutable, so anything appended here before setUrl becomes part of the request. No
     * scheme or host is ever set on it, so the built string holds only the path and query.
     */
    public Uri.Builder uriBuilder;

    public DiscoverySearchRequest(BaseActivity activity, String query, boolean termSearchOnly) {
        setActivity(activity);
        uriBuilder = new Uri.Builder();

        uriBuilder.appendEncodedPath("discovery/search");
        uriBuilder.appendQueryParameter("radius", "20");
        uriBuilder.appendQueryParameter("flavor", "promos");
        uriBuilder.appendQueryParameter("version", "2");
        // The flag is written as the literal text true or false.
        uriBuilder.appendQueryParameter("termSearchOnly", termSearchOnly ? "true" : "false");
        uriBuilder.appendQueryParameter("filterPreOrderProductions", "false");
        // Uri.Builder encodes the value, so spaces or ampersands in the user's query stay inside
        // q.
        uriBuilder.appendQueryParameter("q", query);
        // The builder goes to SpecialEventsSerializer.appendToUri before any setter runs, so
        // whatever it appends comes before date parameters.
        SpecialEventsSerializer.appendToUri(uriBuilder);
    }

    /**
     * Sends the GET with the builder's URL. Call it after every setter, because appends made later
     * never reach the URL.
     */
    public void setUrl() {
        get(uriBuilder.build().toString());
    }

    @Override
    public SearchResult parseResponse(JsonReader reader) throws IOException {
        // These defaults are empty so that the join below still works when the response lacks
        // venueProductions, venueMap or venuePreOrderMap.
        List<Production> venueProductions = new LinkedList<>();
        Map<String, List<String>> venueList = new HashMap<>();
        Map<String, Set<String>> preOrderMap = new HashMap<>();

        SearchResult searchResult = new SearchResult();

        reader.beginObject();

        // Keys may arrive in any order, because the join waits until the whole object has been
        // read.
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "venueProductions":
                    venueProductions = Production.readProductionList(reader);
                    break;
                case "productions":
                    searchResult.setProductions(Production.readProductionList(reader));
                    break;
                case "featuredProductions":
                    searchResult.setFeaturedProductions(Production.readProductionList(reader));
                    break;
                case "promotions":
                    searchResult.setPromotions(Promotion.parsePromotions(reader));
                    break;
                case "venues":
                    searchResult.setVenues(Venue.readVenueList(reader));
                    break;
                case "venueMap":
                    venueList = readVenueMap(reader);
                    break;
                case "venuePreOrderMap":
                    preOrderMap = readPreOrderMap(reader);
                    break;
                default:
                    // Unknown keys are skipped whole, so the reader stays positioned at the next
                    // name.
                    reader.skipValue();
            }
        }

        reader.endObject();

        // Indexes venue productions by id; if two share an id, the later one wins.
        Map<String, Production> productionMap = new HashMap<>();
        for (Production p : venueProductions) {
            productionMap.put(p.getProductionId(), p);
        }

        // Resolve each venue's production ids against the parsed venue productions
        Map<String, List<Production>> venueProductionsMap = new HashMap<>();
        // A response without "venues" gets an empty venue list, so no venue is joined.
        if (searchResult.getVenues() == null) {
            searchResult.setVenues(new LinkedList<Venue>());
        }
        // Ids keep their venueMap order, and ids with no matching production are dropped. Example:
        // venueMap {v1:[p1,p9]} with only p1 among the venue productions gives v1 -> [p1]. A venue
        // absent from venueMap gets an empty list, never null.
        for (Venue venue : searchResult.getVenues()) {
            List<Production> productions = new LinkedList<>();
            List<String> productionIds = venueList.get(venue.getVenueId());
            if (productionIds != null) {
                for (String id : productionIds) {
                    if (productionMap.containsKey(id)) {
                        productions.add(productionMap.get(id));
                    }
                }
            }

            venueProductionsMap.put(venue.getVenueId(), productions);
        }

        searchResult.setVenueProductions(venueProductionsMap);

        // Stays the empty default when the response had no venuePreOrderMap.
        searchResult.setPreOrderMap(preOrderMap);

        return searchResult;
    }

    /**
     * Expects an object whose values are arrays of strings. For example, {"v1":["p1","p1","p2"]}
     * gives v1 -> {p1,p2}, because the HashSet drops repeats and order. A repeated key replaces
     * the earlier set, and any other value shape makes JsonReader throw.
     */
    public final Map<String, Set<String>> readPreOrderMap(JsonReader reader) throws IOException {
        Map<String, Set<String>> preOrderMap = new HashMap<>();

        reader.beginObject();
        while (reader.hasNext()) {
            String id = reader.nextName();
            Set<String> productionIds = new HashSet<>();

            reader.beginArray();
            while (reader.hasNext()) {
                productionIds.add(reader.nextString());
            }
            reader.endArray();

            preOrderMap.put(id, productionIds);
        }
        reader.endObject();

        return preOrderMap;
    }

    /**
     * Same shape as readPreOrderMap, but the LinkedList keeps order and repeats. So
     * {"v1":["p1","p1"]} later yields p1 twice in that venue's production list.
     */
    public final Map<String, List<String>> readVenueMap(JsonReader reader) throws IOException {
        Map<String, List<String>> venueMap = new HashMap<>();

        reader.beginObject();
        while (reader.hasNext()) {
            String id = reader.nextName();
            List<String> productionIds = new LinkedList<>();

            reader.beginArray();
            while (reader.hasNext()) {
                productionIds.add(reader.nextString());
            }
            reader.endArray();

            venueMap.put(id, productionIds);
        }
        reader.endObject();

        return venueMap;
    }

    /**
     * Appends startDate and endDate, both derived from days. Calling it twice adds a second pair
     * rather than replacing the first.
     */
    public DiscoverySearchRequest setDaysAhead(int days) {
        uriBuilder.appendQueryParameter("startDate", DateHelper.formatSessionDate(days));
        uriBuilder.appendQueryParameter("endDate", DateHelper.formatNextSessionDate(days));
        return this;
    }

    @Override
    public okhttp3.Request.Builder buildHeaders() {
        okhttp3.Request.Builder headers = super.buildHeaders();

        // TextUtils.isEmpty treats null and empty alike, so the header is sent only for a
        // non-empty pending code; the session is read a second time for the value.
        if (!TextUtils.isEmpty(CustomerSession.getInstance().getPendingCode())) {
            headers.addHeader("X-Atom-Promo", CustomerSession.getInstance().getPendingCode());
        }

        return headers;
    }

    /**
     * Fields stay null for keys missing from the response. The exceptions are venues,
     * venueProductions and preOrderMap, which parseResponse always sets.
     */
    public static class SearchResult {
        public List<Production> productions;
        public List<Production> featuredProductions;
        public List<Venue> venues;
        /**
         * Keyed by venue id, with an entry, possibly empty, for each venue in venues.
         */
        public Map<String, List<Production>> venueProductions;
        public List<Promotion> promotions;
        /**
         * Maps a venue id to the set of production ids read from venuePreOrderMap.
         */
        public Map<String, Set<String>> preOrderMap;

        public List<Production> getProductions() {
            return productions;
        }

        public List<Promotion> getPromotions() {
            return promotions;
        }

        public List<Venue> getVenues() {
            return venues;
        }

        public Map<String, Set<String>> getPreOrderMap() {
            return preOrderMap;
        }

        public Map<String, List<Production>> getVenueProductions() {
            return venueProductions;
        }

        public void setFeaturedProductions(List<Production> featuredProductions) {
            this.featuredProductions = featuredProductions;
        }

        public void setProductions(List<Production> productions) {
            this.productions = productions;
        }

        public void setPromotions(List<Promotion> promotions) {
            this.promotions = promotions;
        }

        public void setVenues(List<Venue> venues) {
            this.venues = venues;
        }

        public void setPreOrderMap(Map<String, Set<String>> preOrderMap) {
            this.preOrderMap = preOrderMap;
        }

        public void setVenueProductions(Map<String, List<Production>> venueProductions) {
            this.venueProductions = venueProductions;
        }
    }

    /**
     * Reports v2 for the search, whereas ShowtimesRequest reports v4.
     */
    @Override
    public String getApiVersion() {
        return "v2";
    }
}
