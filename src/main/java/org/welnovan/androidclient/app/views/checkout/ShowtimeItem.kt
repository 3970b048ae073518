package org.welnovan.androidclient.app.views.checkout

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Showtime
import org.welnovan.androidclient.app.viewhelpers.DateHelper

/**
 * List row for one showtime. selected is a var so the caller can flip it before rebinding. All
 * three labels come from localShowDatetime.
 */
class ShowtimeItem(val showtime: Showtime, var selected: Boolean = false, @LayoutRes layoutRes: Int = R.layout.alternate_showtime) : ViewItem(layoutRes) {
    override fun bindView(rootView: View) {
        rootView.isSelected = selected
        rootView.findViewById<TextView>(R.id.weekday).text = DateHelper.formatRelativeDay(showtime.localShowDatetime)
        rootView.findViewById<TextView>(R.id.time).text = DateHelper.formatTimeLowerCase(showtime.localShowDatetime)
        rootView.findViewById<TextView>(R.id.date).text = DateHelper.formatMonthDay(showtime.localShowDatetime)
    }
}
