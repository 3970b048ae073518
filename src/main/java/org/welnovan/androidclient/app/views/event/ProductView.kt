/*
 * Shows one recommended product with its image, name and struck-through list price when
 * discounted, and runs a two-step add flow around it. bind stores the product and listener, fills
 * the views and wires the add button to reveal a confirm button. Tapping confirm calls
 * showConfirm, which swaps in a spinner and hands the product to Listener.onConfirm. Both taps
 * dispatch an analytics hit. Only hideConfirm or showLoading, called from outside, replace the
 * spinner again.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.EventDetailsRecommendedSnackItemBinding
import java.text.NumberFormat
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper

class ProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Implemented by the owner; product arrives null if showConfirm runs before bind.
     */
    interface Listener {
        fun onConfirm(product: Product?, view: ProductView?)
    }

    /**
     * Both are set only by bind and read by showConfirm, so before any bind the listener call is
     * skipped.
     */
    private var product: Product? = null
    private var listener: Listener? = null
    private var binding: EventDetailsRecommendedSnackItemBinding


    init {
        binding = EventDetailsRecommendedSnackItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Second step of the flow: the spinner stays until hideConfirm or showLoading replaces it.
     */
    fun showConfirm() {
        binding.confirmSnackButton.visibility = GONE
        binding.progressSpinner.visibility = VISIBLE
        listener?.onConfirm(product, this)
    }

    /**
     * Goes back to the first step; the confirm button stays GONE as showConfirm left it.
     */
    fun hideConfirm() {
        binding.progressSpinner.visibility = GONE
        binding.addSnackButton.visibility = VISIBLE
    }

    /**
     * Ends the flow by swapping the spinner for the success icon; neither button is shown again.
     */
    fun showLoading() {
        binding.progressSpinner.visibility = GONE
        binding.purchaseSuccessIcon.visibility = VISIBLE
    }

    /**
     * position and eventSummary are captured by the click lambdas, so both analytics hits report
     * the values from the latest bind.
     */
    fun bind(product: Product, position: Int, eventSummary: EventSummary, listener: Listener) {
        this.product = product
        this.listener = listener

        binding.snackIcon.setImageURL(product.productImageUrl)
        binding.snackName.text = product.productName
        if (CheckoutOrderHelper.isDiscounted(product.offer)) {
            binding.snackListPrice.visibility = VISIBLE
            // The strike flag is OR'ed into the existing flags, so other paint flags on the view
            // are kept.
            binding.snackListPrice.paintFlags = binding.snackListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.snackListPrice.text = NumberFormat.getCurrencyInstance().format(product.offer.listPrice)
        } else {
            binding.snackListPrice.visibility = GONE
        }
        // The shown price is the tier price for quantity 1, formatted in the default locale's
        // currency.
        binding.snackPrice.text = NumberFormat.getCurrencyInstance().format(CheckoutOrderHelper.getTierPrice(product.offer, 1))

        // First tap logs RecommendedItem and swaps the add button for the confirm button, focusing
        // it so the focus listener below can undo the swap.
        binding.addSnackButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("RecommendedItem")
                    .setPosition(position)
                    .setProductName(product.productName)
                    .setProductId(product.productId)
                    .putStringValue("value2", product.productCategory)
                    .setProductionName(eventSummary.production.title)
                    .setProductionId(eventSummary.production.productionId)
                    .setVenueName(eventSummary.venue.name)
                    .setVenueId(eventSummary.venue.venueId)
                    .toMap())
            binding.addSnackButton.visibility = GONE
            binding.confirmSnackButton.visibility = VISIBLE
            binding.confirmSnackButton.requestFocus()
        }

        // Logs RecommendedItemConfirm with the same fields as the add hit, then starts the confirm
        // step.
        binding.confirmSnackButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("RecommendedItemConfirm")
                    .setPosition(position)
                    .setProductName(product.productName)
                    .setProductId(product.productId)
                    .putStringValue("value2", product.productCategory)
                    .setProductionName(eventSummary.production.title)
                    .setProductionId(eventSummary.production.productionId)
                    .setVenueName(eventSummary.venue.name)
                    .setVenueId(eventSummary.venue.venueId)
                    .toMap())
            showConfirm()
        }

        // Losing focus while confirm is still visible falls back to the add button; once
        // showConfirm has hidden confirm, losing focus changes nothing.
        binding.confirmSnackButton.onFocusChangeListener =
            OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus && binding.confirmSnackButton.visibility == VISIBLE) {
                    binding.confirmSnackButton.visibility = GONE
                    binding.addSnackButton.visibility = VISIBLE
                }
            }
    }
}
