/*
 * Sorts ticket items by ascending sortKey.
 */
package org.welnovan.androidclient.app.fragments.event

import java.util.Comparator
import org.welnovan.androidclient.app.views.event.EventTicketItem

class TicketItemComparator : Comparator<EventTicketItem?> {
    override fun compare(o1: EventTicketItem?, o2: EventTicketItem?): Int {
        // Both items must be non-null or the assertion throws; a null sortKey sorts first, e.g.
        // null, 1, 3.
        return compareValues(o1!!.sortKey, o2!!.sortKey)
    }
}
