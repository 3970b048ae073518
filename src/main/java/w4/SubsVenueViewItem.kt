package w4

import android.view.View
import android.widget.TextView
import org.welnovan.androidclient.app.AppR
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.models.catalog.VenueDetails
import viewitems.ViewItem

/**
 * One theatre in the subscription venue choice: its name and address. A row that can be chosen
 * shows whether it is the chosen one; coming-soon theatres are listed but can't be chosen.
 */
class SubsVenueViewItem(val venueDetails: VenueDetails, val isSelectable: Boolean = true) :
    ViewItem(AppR.layout.subs_venues_list_item) {

    var isSelected = false

    override fun bindView(rootView: View) {
        rootView.findViewById<TextView>(AppResources.id.venueName).text = venueDetails.name
        rootView.findViewById<TextView>(AppResources.id.venueAddress).text = rootView.context.getString(
            AppResources.string.subs_venues_venue_address,
            venueDetails.address1 ?: "", venueDetails.city ?: "", venueDetails.state ?: ""
        )
        rootView.isEnabled = isSelectable
        rootView.isSelected = isSelectable && isSelected
    }
}
