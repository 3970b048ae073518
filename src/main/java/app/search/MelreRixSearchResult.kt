package app.search

import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.models.melrerix.MelreRixVenue

/**
 * The reply of discovery/events/search: the events, with the categories and venues that they name
 * by id.
 */
class MelreRixSearchResult {
    var categories: Map<String, MelreRixCategory>? = null
    var events: List<MelreRix>? = null
    var venues: Map<String, MelreRixVenue>? = null
}
