/*
 * Binds a purchasable credit product to a selectable list row showing its name, formatted base
 * price and an optional description.
 */
package app.ui.wallet

import android.view.View
import android.widget.TextView

import viewitems.ViewItem

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class AtomCreditPreloadItem(val product: Product, var selected: Boolean = false, layout: Int = R.layout.atom_credit_preload_item): ViewItem(layout) {
    override fun bindView(rootView: View) {
        // The selected flag sets the row's selected view state, which state-based drawables can
        // use to mark the chosen product.
        rootView.isSelected = selected
        val labelEl = rootView.findViewById<TextView>(R.id.atomCreditPreloadLabel)
        labelEl.text = product.productName
        val priceEl = rootView.findViewById<TextView>(R.id.atomCreditPreloadPrice)
        // The base price is reached through a nullable offer; a missing offer passes null to the
        // formatter.
        priceEl.text = rootView.context.getString(
            R.string.atom_credit_preload_price,
            PriceFormatter.formatCurrency(product.offer?.basePrice)
        )
        val descriptionEl = rootView.findViewById<TextView>(R.id.atomCreditPreloadDescription)
        val descriptionText = product.productDescription
        // With no description the view is set to GONE, so it takes no space in the layout.
        if (descriptionText != null) {
            descriptionEl.text = descriptionText
            descriptionEl.visibility = View.VISIBLE
        } else {
            descriptionEl.visibility = View.GONE
        }
    }
}
