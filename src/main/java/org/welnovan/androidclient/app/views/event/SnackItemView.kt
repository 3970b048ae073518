/*
 * Shows one ordered snack as a row with its icon and name. setSnackItem loads the item's image URL
 * into the SnackIcon and sets the description text.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.orders.OrderSummary

/*
Represents a snack in an order
It shows the snack's picture and name
 */
class SnackItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.event_detail_snack_item, this, true)
    }

    fun setSnackItem(snackItem: OrderSummary.Item) {
        val snackIcon = findViewById<SnackIcon>(R.id.snackIcon)
        // The image arrives asynchronously through SnackIcon's Glide target, so the name shows
        // before the picture.
        snackIcon.setImageURL(snackItem.productImageUrl)
        findViewById<TextView>(R.id.snackDescription).text = snackItem.productName
    }
}
