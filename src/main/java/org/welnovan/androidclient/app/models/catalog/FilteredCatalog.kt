package org.welnovan.androidclient.app.models.catalog

import java.util.LinkedList
import org.welnovan.androidclient.app.models.gateway.VenueData

/***********************************************************************************************
 * The FilteredCatalog class is a lightweight wrapper around a subset of a venue or a venueData.
 * Rather than partitioning the existing data, it recreates a subset of those lists by filtering
 *   venues and showtimes on their attributes and gives the caller access to these filtered datasets.
 **********************************************************************************************/
class FilteredCatalog {

    val productions: MutableList<Production> = LinkedList()
    val venue: Venue

    /**
     * Copies the venue and keeps only showtimes that share at least one attribute with
     * filteredAttributes. venueData stays an empty VenueData.
     */
    constructor(venue: Venue, productionList: List<Production>, filteredAttributes: List<String>) {
        this.venueData = VenueData()
        this.venue = Venue(venue)

        val sortedShowtimeList = venue.showtimes.filter { it.attributes.intersect(filteredAttributes).isNotEmpty()}
        sortedShowtimeList.forEach{ this.venue.addShowtime(it) }
        // Must run after the showtimes are added. A production survives only when its productionId
        // is a key of the copy's showtimesByKey, so empty filteredAttributes leaves no showtimes
        // and no productions.
        productionList.forEach { if (this.venue.showtimesByKey.keys.contains(it.productionId)){ this.productions.add(it)} }
    }

    constructor(venueData: VenueData, filteredAttributes: List<String>) {
        this.venue = Venue()

        val newShowtimeData = ShowtimeData()
        val newVenueIdList = HashSet<String>()
        val newVenueList = LinkedList<Venue>()

        newShowtimeData.attributeMap = venueData.showtimesByVenue
        val filteredShowtimes = venueData.showtimes.filter { it.attributes.intersect(filteredAttributes).isNotEmpty()}
        newShowtimeData.showtimes = filteredShowtimes

        filteredShowtimes.forEach{
            newVenueIdList.add(it.venueId)
        }

        // A venue is kept only when some filtered showtime references its venueId.
        venueData.venues.filter { newVenueIdList.contains(it.venueId) }.forEach{
            newVenueList.add(Venue(it))
        }

        this.venueData = VenueData(newVenueList, newShowtimeData, LinkedList<Any?>(), venueData.getPromotions())
    }

    val venueData: VenueData

}
