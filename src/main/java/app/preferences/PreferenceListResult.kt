package app.preferences

import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata

/**
 * One page of a preference list (customer/preferences/productions): its productions and the
 * list's metadata.
 */
class PreferenceListResult {
    var items: List<Production> = emptyList()
    var metadata: PreferenceListMetadata? = null
}
