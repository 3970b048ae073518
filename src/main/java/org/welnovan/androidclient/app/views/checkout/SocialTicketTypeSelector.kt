/*
 * Shows one selectable ticket type with its prices. setTicketItem fills the texts and colours, and
 * setSelected switches the type name and base price between semibold and the typeface the layout
 * gave the type name. A discount is shown only when the item carries a list price.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.social_ticket_type_selector.view.*
import models.SocialTicketSelectorItem
import org.welnovan.androidclient.app.R

class SocialTicketTypeSelector constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val semiboldTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.sourcesanspro_semibold)

    init {
        LayoutInflater.from(context).inflate(R.layout.social_ticket_type_selector, this, true)
    }

    /**
     * Read after init has inflated the layout, since property initialisers run in order; this one
     * typeface, taken from ticketType, is also what ticketBasePrice gets back on deselection.
     */
    private val regularTypeface: Typeface? = ticketType.typeface

    /**
     * Selection sets both the type name and base price to semibold; deselection restores the
     * inflated typeface.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            ticketType.typeface = semiboldTypeface
            ticketBasePrice.typeface = semiboldTypeface
        } else {
            ticketType.typeface = regularTypeface
            ticketBasePrice.typeface = regularTypeface
        }
    }

    fun setTicketItem(socialTicketSelectorItem: SocialTicketSelectorItem) {
        // With a list price, the price is struck through and shown with the discount label;
        // without one both are hidden, so rebinding a discounted view to a full-price item clears
        // them.
        if (socialTicketSelectorItem.listPrice != null) {
            ticketListPrice.paintFlags = ticketListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            ticketListPrice.text = socialTicketSelectorItem.listPrice
            discountLabel.visibility = View.VISIBLE
            ticketListPrice.visibility = View.VISIBLE
        } else {
            discountLabel.visibility = View.GONE
            ticketListPrice.visibility = View.GONE
        }
        ticketBasePrice.text = socialTicketSelectorItem.basePrice
        // basePriceColor and typeColor are colour resource ids, resolved here through
        // ContextCompat.getColor.
        ticketBasePrice.setTextColor(ContextCompat.getColor(context, socialTicketSelectorItem.basePriceColor))
        ticketType.text = socialTicketSelectorItem.typeName
        ticketType.setTextColor(ContextCompat.getColor(context, socialTicketSelectorItem.typeColor))
    }
}
