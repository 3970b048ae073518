package dates

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import viewitems.ViewItem

/**
 * One day of a date strip: its offset from today, whether it is the chosen day, and the layout of its
 * row (the light or the dark date option).
 */
class DateItem @JvmOverloads constructor(
    val day: Int,
    var isSelected: Boolean,
    @LayoutRes layoutId: Int = R.layout.common_date_option
) : ViewItem(layoutId) {

    override fun bindView(rootView: View) {
        (rootView as? TextView)?.text = DateHelper.formatDayOffset(day)
        rootView.isSelected = isSelected
    }
}
