/*
 * Fills a list row with an event's icon, category line, title, date and a line for distance and
 * price. bindView does nothing unless the root is a ConstraintLayout, and it expects the layout to
 * hold every melreRixListItem view it looks up. The featured flag drives the root's selected
 * state, and lightText picks white or black title text.
 */
package melrerix.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import java.util.Locale
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

/**
 * The list item for an Atom Event.
 */
class MelreRixListItem(
    val event: MelreRix,
    layout: Int = R.layout.atom_event_list_item,
    val featured: Boolean = false,
    val lightText: Boolean = true,
) : ViewItem(layout) {
    override fun bindView(rootView: View) {
        if (rootView is ConstraintLayout) {
            rootView.isSelected = featured
            val textColor = if (lightText) {
                rootView.context.getColor(R.color.white)
            } else {
                rootView.context.getColor(R.color.black)
            }
            rootView.findViewById<TextView>(R.id.melreRixListItemTitle).setTextColor(textColor)
            // The placeholder depends on which layout resource was passed in, independently of the
            // featured flag.
            if (layout == R.layout.atom_event_list_featured_item) {
                GlideManagers
                    .getRequestManager(rootView.context)
                    .load(event.logoUrl)
                    .placeholder(R.drawable.placeholder_large)
                    .into(rootView.findViewById<ImageView>(R.id.melreRixListItemIcon))
            } else {
                GlideManagers
                    .getRequestManager(rootView.context)
                    .load(event.logoUrl)
                    .placeholder(R.drawable.ic_posterloader)
                    .into(rootView.findViewById<ImageView>(R.id.melreRixListItemIcon))
            }
            // Sub-category ids are joined with a spaced bullet and upper-cased in the device
            // locale; an empty list leaves the line blank.
            rootView.findViewById<TextView>(R.id.melreRixListItemCategory).text =
                event.subCategoryIds.joinToString(" \u2022 ").uppercase(Locale.getDefault())

            rootView.findViewById<TextView>(R.id.melreRixListItemTitle).text = event.name

            rootView.findViewById<TextView>(R.id.melreRixListItemDate).text =
                DateHelper.formatDayTime(event.startDate)

            // Only the first ticket's minimum is used.
            val firstPrice = event.tickets.getOrNull(0)
            // fix cents to dollars
            val minCents = (firstPrice?.min ?: 0)
            // Cents keep two decimal places: 1999 becomes 19.99, and 99 becomes 0.99.
            val minPrice = minCents.toBigDecimal().movePointLeft(2)

            // A price string exists only when there are tickets. A zero minimum reads as free;
            // otherwise the amount goes through PriceFormatter, so 1999 cents is formatted from
            // 19.99. With no tickets the null skips the let, and the elvis falls back to a line
            // showing distance alone.
            rootView.findViewById<TextView>(R.id.melreRixListItemPrice).text = if (event.tickets.isNotEmpty()) {
                if(minPrice.compareTo(BigDecimal.ZERO) == 0) {
                    rootView.context.resources.getString(R.string.atom_event_pricing_starts_free)
                } else {
                    rootView.context.resources.getString(
                        R.string.atom_event_pricing,
                        PriceFormatter.formatCurrency(minPrice)
                    )
                }
            } else {
                null
            }?.let {
                // The distance is inserted through toString, so its text follows whatever that
                // type prints.
                rootView.resources.getString(R.string.atom_event_distance_price, event.distance.toString(), it)
            } ?: rootView.resources.getString(R.string.atom_event_distance, event.distance.toString())

        }
    }
}
