package viewitems

import android.view.View
import androidx.annotation.LayoutRes

/**
 * One row of a list shown through ContentListAdapter: the layout it is drawn from, which is also its
 * view type, so rows of one layout share recycled views.
 */
abstract class ViewItem(@LayoutRes val layout: Int) {

    open val viewType: Int
        get() = layout

    abstract fun bindView(rootView: View)

    open fun unbindView(rootView: View) {
    }
}
