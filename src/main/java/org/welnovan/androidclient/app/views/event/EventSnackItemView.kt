/*
 * Inflates a snack-row layout into this view and shows one ordered item's icon and description.
 * setSnackItem looks up its children through findCachedView, which keeps each found child in
 * viewCache, so binding the row again does not search the hierarchy again.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.orders.OrderSummary

class EventSnackItemView : ConstraintLayout {
    /**
     * Maps a view id to a child that was already found; an id that was not found is never stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // attachToRoot is true, so the inflated children become children of this view, where
        // findViewById searches.
        LayoutInflater.from(context).inflate(R.layout.event_detail_snack_item, this, true)
    }

    // Finds a child view by id, caching it once found.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setSnackItem(snackItem: OrderSummary.Item) {
        // The cast throws if the layout has no SnackIcon under this id.
        val imageView = findCachedView(R.id.snackIcon) as SnackIcon
        val imageUrl = snackItem.productImageUrl
        imageView.setImageURL(imageUrl)
        val textView = findCachedView(R.id.snackDescription) as TextView
        textView.text = snackItem.description()
    }
}
