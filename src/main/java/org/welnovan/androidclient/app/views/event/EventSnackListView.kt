/*
 * Lists snack order items vertically, one SnackItemView per item; setSnacks clears all children
 * first, so repeated calls replace the list rather than append to it.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import org.welnovan.androidclient.app.models.orders.OrderSummary

class EventSnackListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    fun setSnacks(snacks: List<OrderSummary.Item>) {
        this.removeAllViews()
        for (item in snacks) {
            val itemView = SnackItemView(context)
            itemView.setSnackItem(item)
            addView(itemView)
        }
    }
}
