/*
 * Turns an event into a map marker source, where the venue's coordinates give the position and the
 * first ticket's prices give the title. decorate leaves markerOptions untouched when the venue or
 * its location is missing.
 */
package melrerix.ui

import android.content.res.Resources
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.math.BigDecimal
import ui.MapMarkerSource
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.melrerix.MelreRix

class MelreRixMarker(melreRix: MelreRix) : MapMarkerSource {
    val location: LatLng? = melreRix.venue?.location?.let {
        LatLng(it.latitude, it.longitude)
    }

    val prices = melreRix.tickets
    override fun decorate(resources: Resources, markerOptions: MarkerOptions) {
        if (location != null) {

            val title = formatPriceLabel(resources)
            markerOptions
                .position(location)
                .title(title)
        }
    }

    /**
     * Labels show whole units, because toInt drops the cents: 1999 cents shows as 19.
     */
    private fun formatPriceLabel(resources: Resources): String {
        if (prices.isEmpty()) {
            return resources.getString(R.string.atom_event_missing_price)
        }
        // Only the first ticket is read, so later tickets never change the label.
        val firstPrice = prices.getOrNull(0)
        // fix cents to dollars
        val minCents = (firstPrice?.min ?: 0)
        // Decimal division keeps cents: 1999 becomes 19.99 and 50 becomes 0.50.
        val minPrice = minCents.toBigDecimal().movePointLeft(2)
        // A maximum of 0 sends the label past the range branch to the free or single-price branch.
        val maxPrice = (firstPrice?.max ?: 0).toBigDecimal().movePointLeft(2)
        // format the string
        val priceString = when {
            // A real range shows only its minimum through the short range string: min 500 and max
            // 2000 cents give 5.
            minPrice.compareTo(maxPrice) != 0 && maxPrice.compareTo(BigDecimal.ZERO) != 0 -> {
                resources.getString(
                    R.string.atom_event_short_pricing_range,
                    minPrice.toInt()
                )
            }
            // This is reached when min equals max or max is 0. A minimum of 0 reads
            // as free.
            minPrice.compareTo(BigDecimal.ZERO) == 0 -> {
                resources.getString(R.string.atom_event_pricing_free)
            }
            else -> {
                resources.getString(
                    R.string.atom_event_short_pricing,
                    minPrice.toInt()
                )
            }
        }
        return priceString
    }

}
