/*
 * Fills one showtime cell from a Showtime: the formatted time and its spoken description, sash
 * icons for the partner flags, and the low-inventory and sold-out labels. bind finds each child by
 * id, so it needs the children to exist first. It also stores the showtime and the tomorrow flag
 * in public properties that callers can read afterwards.
 */
package org.welnovan.androidclient.app.views.showtimes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Showtime
import org.welnovan.androidclient.app.viewhelpers.DateHelper

class ShowtimeEntry
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : RelativeLayout(context, attrs, defStyle) {
        var showtime: Showtime? = null
        var showtimeForTomorrow: Boolean? = false

        fun bind(
            showtime: Showtime,
            isBookable: Boolean,
            showtimeForTomorrow: Boolean,
        ) {
            this.showtime = showtime
            this.showtimeForTomorrow = showtimeForTomorrow

            val showtimeContentText = findViewById<TextView>(R.id.showtimeContent)
            showtimeContentText.text = DateHelper.formatTimeLowerCase(showtime.localShowDatetime)

            showtimeContentText.contentDescription =
                resources.getString(R.string.ada_showtime_time, DateHelper.formatTimeLowerCase(showtime.localShowDatetime))
            // The time is enabled only when the caller marks it bookable, an offer exists and the
            // count is not exactly zero; any nonzero count, even a negative one, leaves it
            // enabled.
            showtimeContentText.isEnabled = isBookable && showtime.offer != null && showtime.availableInventory != 0

            // display flags
            findViewById<ImageView>(R.id.showtimePrimeSash).visibility = if (showtime.isPrimex) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.showtimeWalmartSash).visibility = if (showtime.isWalmart) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.showtimeNetflixSash).visibility = if (showtime.isNetflix) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.showtimeTargetSash).visibility = if (showtime.isTarget) View.VISIBLE else View.GONE

            // display availability indicators
            findViewById<TextView>(R.id.lowInventoryIndicator).visibility =
                if (showtime.isAvailableInventoryValid && showtime.availableInventory < 13 && showtime.availableInventory > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            findViewById<TextView>(R.id.soldOutIndicator).visibility =
                if (isBookable && showtime.offer != null && showtime.availableInventory == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
