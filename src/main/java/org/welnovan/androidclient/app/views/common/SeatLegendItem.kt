/*
 * Fills one seat legend row from a seat category: the display name goes into the label, and the
 * image URL is loaded into the icon through the Glide request manager returned for the view's
 * context.
 */
package org.welnovan.androidclient.app.views.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import viewitems.ViewItem
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.reservedseating.SeatCategory

/**
 * Any layout passed in must contain seatLabel and seatIcon views; otherwise a lookup returns null
 * and binding throws.
 */
class SeatLegendItem(
    private val seatCategory: SeatCategory,
    @LayoutRes layoutRes: Int = AppResources.layout.common_seat_legend
) : ViewItem(layoutRes) {

    override fun bindView(view: View) {
        view.findViewById<TextView>(AppResources.id.seatLabel).text = seatCategory.displayName
        GlideManagers.getRequestManager(view.context)
            .load(seatCategory.imageUrl)
            .into(
                view.findViewById<ImageView>(AppResources.id.seatIcon)
            )
    }

}
