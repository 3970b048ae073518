/*
 * Shows a recommended product card with a two-step add flow. Tapping add logs an analytics hit,
 * swaps in a confirm button and focuses it. Tapping confirm logs a second hit; submitSnack then
 * hides confirm, shows a spinner and notifies the listener. If focus leaves while confirm is still
 * showing, the card reverts to the add button. bind stores the product and listener that
 * submitSnack reads, so call bind before the buttons are used. showAddButton and
 * showPurchaseSuccess end the spinner state.
 */
package org.welnovan.androidclient.app.views.event

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import helpers.PriceHelper


import java.text.NumberFormat

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.events.EventSummary

class RecommendedSnackView : FrameLayout {

    /**
     * Child views keyed by id, filled lazily by findCachedView.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Null until bind; passed unchanged to the listener on confirm.
     */
    private var product: Product? = null

    /**
     * Replaced on every bind; while it is null, submitSnack updates the UI but notifies no one.
     */
    private var listener: SnackPurchaseListener? = null

    /**
     * Receives the bound product together with this view, so the receiver can call showAddButton
     * or showPurchaseSuccess on the right card.
     */
    interface SnackPurchaseListener {
        fun onSnackConfirmed(product: Product?, snackView: RecommendedSnackView)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(R.layout.event_details_recommended_snack_item, this, true)
    }

    /**
     * Each call replaces all three button listeners, and the lambdas capture this call's position,
     * product and eventSummary, so a reused card never reports the previous product.
     */
    fun bind(product: Product, position: Int, eventSummary: EventSummary, listener: SnackPurchaseListener) {
        this.product = product
        this.listener = listener

        (findCachedView(R.id.snackIcon) as SnackIcon).setImageURL(product.productImageUrl)

        (findCachedView(R.id.snackName) as TextView).text = product.name()

        // The struck-through list price appears only when PriceHelper reports one; otherwise the
        // view is GONE and takes no space.
        if (PriceHelper.hasListPrice(product.pricing())) {
            val listPrice = findCachedView(R.id.snackListPrice) as TextView
            listPrice.visibility = View.VISIBLE
            // The OR adds the strike flag and keeps any other paint flags already set.
            listPrice.paintFlags = listPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The currency format follows the device's default locale; for example, 4.5 becomes
            // "$4.50" under a US locale.
            listPrice.text = NumberFormat.getCurrencyInstance().format(product.pricing().listPrice())
        } else {
            (findCachedView(R.id.snackListPrice) as TextView).visibility = View.GONE
        }

        (findCachedView(R.id.snackPrice) as TextView).text =
                NumberFormat.getCurrencyInstance().format(product.pricing().price())

        (findCachedView(R.id.addSnackBtn) as TextView).setOnClickListener { view ->
            onAddSnackClick(position, product, eventSummary, this, view)
        }
        val btn = findCachedView(R.id.confirmSnackBtn) as TextView
        btn.setOnClickListener { view ->
            onConfirmSnackClick(position, product, eventSummary, this, view)
        }

        // Drives the revert in onConfirmFocusChanged when the confirm button loses focus.
        btn.setOnFocusChangeListener { view, hasFocus ->
            onConfirmFocusChanged(this, view, hasFocus)
        }
    }

    /**
     * Restores only the add button; the confirm button is already GONE because submitSnack hid it.
     */
    fun showAddButton() {
        (findCachedView(R.id.progressSpinner) as ProgressBar).visibility = View.GONE
        (findCachedView(R.id.addSnackBtn) as TextView).visibility = View.VISIBLE
    }

    /**
     * Both buttons stay hidden, so a purchased card cannot be submitted again.
     */
    fun showPurchaseSuccess() {
        (findCachedView(R.id.progressSpinner) as ProgressBar).visibility = View.GONE

        (findCachedView(R.id.purchaseSuccessIcon) as ImageView).visibility = View.VISIBLE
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

    /**
     * Hides confirm before notifying, so the spinner is visible while the listener works.
     */
    fun submitSnack() {
        (findCachedView(R.id.confirmSnackBtn) as TextView).visibility = View.GONE
        (findCachedView(R.id.progressSpinner) as ProgressBar).visibility = View.VISIBLE

        listener?.onSnackConfirmed(product, this)
    }

    companion object {
        /**
         * Logs a "RecommendedItem" hit with list position, product and event/theater ids, then
         * swaps the add button for the confirm button.
         */
        fun onAddSnackClick(position: Int, product: Product, eventSummary: EventSummary,
                            snackView: RecommendedSnackView, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(AnalyticsEvents.EventHit()
                            .action("RecommendedItem")
                            .position(position)
                            .productName(product.name())
                            .productId(product.id())
                            .param("value2", product.category())
                            .subjectName(eventSummary.event().title())
                            .subjectId(eventSummary.event().id())
                            .theaterId(eventSummary.theater().id())
                            .theaterName(eventSummary.theater().name())
                            .toMap())

            (snackView.findCachedView(R.id.addSnackBtn) as TextView).visibility = View.GONE
            val btn = snackView.findCachedView(R.id.confirmSnackBtn) as TextView
            btn.visibility = View.VISIBLE
            // The focus is what later lets onConfirmFocusChanged revert the card; if the button
            // cannot take focus, no revert happens.
            btn.requestFocus()
        }

        /**
         * Sends the same payload as onAddSnackClick, with the action "RecommendedItemConfirm".
         */
        fun onConfirmSnackClick(position: Int, product: Product, eventSummary: EventSummary,
                                snackView: RecommendedSnackView, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(AnalyticsEvents.EventHit()
                            .action("RecommendedItemConfirm")
                            .position(position)
                            .productName(product.name())
                            .productId(product.id())
                            .param("value2", product.category())
                            .subjectName(eventSummary.event().title())
                            .subjectId(eventSummary.event().id())
                            .theaterId(eventSummary.theater().id())
                            .theaterName(eventSummary.theater().name())
                            .toMap())

            snackView.submitSnack()
        }

        /**
         * Reverts only when confirm is still VISIBLE; after submitSnack it is GONE, so losing
         * focus mid-purchase does not bring the add button back.
         */
        private fun onConfirmFocusChanged(snackView: RecommendedSnackView, view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val confirmBtn = snackView.findCachedView(R.id.confirmSnackBtn) as TextView
                if (confirmBtn.visibility == View.VISIBLE) {
                    confirmBtn.visibility = View.GONE
                    (snackView.findCachedView(R.id.addSnackBtn) as TextView).visibility = View.VISIBLE
                }
            }
        }
    }
}
