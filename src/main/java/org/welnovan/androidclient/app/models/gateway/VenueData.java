/*
 * Bundles the venues, showtimes, preorders and promotions from one JSON response, attaching each
 * showtime and preorder to the venue whose id it carries. parse reads four known keys, keeping
 * empty lists and an empty ShowtimeData for any that are absent, and passes them to the list
 * constructor. That constructor drops venues whose id appears in ABTesting.getHideVenuesList and
 * indexes the rest by id. filterVenues and filterVenuesPrioritized then pick the venues that have
 * showtimes or a preorder for a key. The parcel form carries the venues, the showtime data, the
 * promotions and the position, in that order.
 */
package org.welnovan.androidclient.app.models.gateway;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.ShowtimeData;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.promotions.Promotion;

public class VenueData implements Parcelable
{
    /**
     * The index given to parse, carried through the parcel; getPosition is its only reader in this
     * class.
     */
    public int position;
    public ShowtimeData showtimeData;
    public List<Venue> venues;
    /**
     * LinkedHashMap keyed by promotion id, so getPromotions returns promotions in first-insertion
     * order. A repeated id keeps its first position but takes the later value.
     */
    public Map<String, Promotion> promotions;

    /**
     * The marker is never read; CREATOR uses this signature to reach the private parcel
     * constructor.
     */
    public VenueData(Parcel parcel, ConstructorMarker marker)
    {
        this(parcel);
    }

    public VenueData()
    {
    }

    /**
     * Expects raw lists of Venue, Preorder and Promotion, and an element of the wrong type fails
     * with ClassCastException. showtimeData must be non-null, because its showtimes are read
     * directly.
     */
    public VenueData(List venueList, ShowtimeData showtimeData, List preorderList, List promotionList)
    {
        LinkedList visibleVenues = new LinkedList();
        Iterator venueIterator = venueList.iterator();

        while (venueIterator.hasNext())
        {
            Venue candidate = (Venue)venueIterator.next();
            // Hidden venues are filtered out before indexing, so their showtimes and preorders
            // find no venue and are dropped.
            if (!ABTesting.getHideVenuesList().contains(candidate.getVenueId()))
            {
                visibleVenues.add(candidate);
            }
        }

        this.venues = visibleVenues;
        this.showtimeData = showtimeData;
        // Maps venue id to venue. If two visible venues share an id, the later one wins the map
        // and alone receives showtimes and preorders, though both stay in venues.
        HashMap venuesById = new HashMap();
        Iterator iterator = visibleVenues.iterator();

        Venue venue;
        while (iterator.hasNext())
        {
            venue = (Venue)iterator.next();
            venuesById.put(venue.getVenueId(), venue);
        }

        iterator = showtimeData.getShowtimes().iterator();

        Showtime showtime;
        while (iterator.hasNext())
        {
            showtime = (Showtime)iterator.next();
            venue = (Venue)venuesById.get(showtime.getVenueId());
            // An unsupported venue takes every showtime, and a supported venue takes only
            // showtimes with a non-null offer. For example, a showtime with no offer is skipped at
            // a supported venue but added at an unsupported one.
            if (venue != null && (!venue.isSupported() || venue.isSupported() && showtime.getOffer() != null))
            {
                venue.addShowtime(showtime);
            }
        }

        Iterator preorderIterator = preorderList.iterator();

        while (preorderIterator.hasNext())
        {
            Preorder preorder = (Preorder)preorderIterator.next();
            venue = (Venue)venuesById.get(preorder.getVenueId());
            // Preorders whose venue id is not among the visible venues are ignored.
            if (venue != null)
            {
                venue.addPreorder(preorder);
            }
        }

        this.promotions = new LinkedHashMap();
        Iterator promotionIterator = promotionList.iterator();

        while (promotionIterator.hasNext())
        {
            Promotion promotion = (Promotion)promotionIterator.next();
            this.promotions.put(promotion.getPromotionId(), promotion);
        }

    }

    /**
     * Read order must match writeToParcel: venues, showtimeData, promotions, then position. Promotions
     * arrive as a list and are keyed again by id.
     */
    private VenueData(Parcel parcel)
    {
        this.venues = new LinkedList<>();
        parcel.readTypedList(this.venues, Venue.CREATOR);
        this.showtimeData = (ShowtimeData)parcel.readParcelable(ShowtimeData.class.getClassLoader());
        List promotionList = new LinkedList();
        parcel.readTypedList(promotionList, Promotion.CREATOR);
        this.position = parcel.readInt();
        this.promotions = new LinkedHashMap();
        Iterator iterator = promotionList.iterator();

        while (iterator.hasNext())
        {
            Promotion promotion = (Promotion)iterator.next();
            this.promotions.put(promotion.getPromotionId(), promotion);
        }

    }

    /**
     * Consumes one JSON object, with the reader positioned at its opening brace. Keys may come in
     * any order, because all four values are gathered before the constructor links them; unknown
     * keys are skipped. A missing key keeps its empty default, so an object with no venues key
     * gives a VenueData with no venues.
     */
    public static VenueData parse(JsonReader reader, int position) throws IOException
    {
        List venueList = new LinkedList();
        ShowtimeData showtimeData = new ShowtimeData();
        List preorderList = new LinkedList();
        List promotionList = new LinkedList();

        reader.beginObject();

        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "preOrderDetails":
                {
                    preorderList = Preorder.parsePreorders(reader);
                    break;
                }

                case "venues":
                {
                    venueList = Venue.readVenueList(reader);
                    break;
                }

                case "promotions":
                {
                    promotionList = Promotion.parsePromotions(reader);
                    break;
                }

                case "showtimeData":
                {
                    showtimeData = ShowtimeData.parseShowtimeData(reader);
                    break;
                }

                default:
                {
                    reader.skipValue();
                    break;
                }
            }
        }

        reader.endObject();
        VenueData venueData = new VenueData(venueList, showtimeData, preorderList, promotionList);
        venueData.setPosition(position);
        return venueData;
    }

    public HashMap<String, ShowtimeAttribute> getShowtimesByVenue()
    {
        return this.showtimeData.getAttributeMap();
    }

    public int getPosition()
    {
        return this.position;
    }

    /**
     * Builds a new list from the map's values on each call, in insertion order; writeToParcel uses
     * it to write the promotions as a typed list.
     */
    public List<Promotion> getPromotions()
    {
        return new LinkedList<>(this.promotions.values());
    }

    public List<Showtime> getShowtimes()
    {
        return this.showtimeData.getShowtimes();
    }

    public HashMap<String, List<String>> getShowtimesByDate()
    {
        return this.showtimeData.getAttributeIndex();
    }

    public List<Venue> getVenues()
    {
        return this.venues;
    }

    /**
     * Returns, in venues order, each venue that has a non-empty showtime list for key or, failing
     * that, a non-null preorder for key. The else-if adds a venue at most once, and the method
     * returns after a single pass.
     */
    public List<Venue> filterVenues(String key)
    {
        LinkedList<Venue> matchingVenues = new LinkedList<>();
        Iterator iterator = this.venues.iterator();

        while (true)
        {
            while (iterator.hasNext())
            {
                Venue venue = (Venue)iterator.next();
                if (venue.getShowtimesFor(key) != null && venue.getShowtimesFor(key).size() > 0)
                {
                    matchingVenues.add(venue);
                }
                else if (venue.getPreorder(key) != null)
                {
                    matchingVenues.add(venue);
                }
            }

            return matchingVenues;
        }
    }

    /**
     * Selects the same venues as filterVenues, but a venue whose id equals priorityId, ignoring
     * case, is inserted at the front instead of the end. If several match, the last one seen comes
     * first. For example, matching venues A, P, B with P prioritized give P, A, B, and a null
     * priorityId matches none.
     */
    public List<Venue> filterVenuesPrioritized(String key, String priorityId)
    {
        LinkedList<Venue> matchingVenues = new LinkedList<>();
        Iterator iterator = this.venues.iterator();

        while (true)
        {
            while (iterator.hasNext())
            {
                Venue venue = (Venue)iterator.next();
                if (venue.getShowtimesFor(key) != null && venue.getShowtimesFor(key).size() > 0)
                {
                    if (venue.getVenueId().equalsIgnoreCase(priorityId))
                    {
                        matchingVenues.add(0, venue);
                    }
                    else
                    {
                        matchingVenues.add(venue);
                    }
                }
                else if (venue.getPreorder(key) != null)
                {
                    if (venue.getVenueId().equalsIgnoreCase(priorityId))
                    {
                        matchingVenues.add(0, venue);
                    }
                    else
                    {
                        matchingVenues.add(venue);
                    }
                }
            }

            return matchingVenues;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setPosition(int i)
    {
        this.position = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeTypedList(this.venues);
        // writeParcelable records the class name, so the reader passes ShowtimeData's class loader
        // to resolve it.
        parcel.writeParcelable(this.showtimeData, flags);
        parcel.writeTypedList(this.getPromotions());
        parcel.writeInt(this.position);
    }

    public static final Parcelable.Creator<VenueData> CREATOR = new Parcelable.Creator<VenueData>()
    {
        @Override
        public VenueData createFromParcel(Parcel parcel)
        {
            // The null marker only selects the delegating constructor overload.
            return new VenueData(parcel, (ConstructorMarker)null);
        }

        @Override
        public VenueData[] newArray(int size)
        {
            return new VenueData[size];
        }
    };
}
