/*
 * Shows one SocialTicketSelectorItem as a selectable ticket type. It displays a struck-through
 * list price when one exists, the base price with either a booking fee note or sized fee text, and
 * the offer name, with both texts colored by the item's label. Selection switches the type and
 * price text between a semibold font and the layout's original typeface.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.databinding.SocialTicketTypeSelectorBinding
import org.welnovan.androidclient.app.AppResources

class SocialTicketSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Loaded once per view; getFont may give null, and setSelected then applies that null as the
     * typeface.
     */
    private val semiboldTypeface: Typeface? = ResourcesCompat.getFont(context, AppResources.font.sourcesanspro_semibold)

    private val binding = SocialTicketTypeSelectorBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Captured right after inflation, before any selection, so it holds the layout's own typeface
     * for deselection to restore.
     */
    private val regularTypeface = binding.ticketType.typeface

    fun bind(socialTicketSelectorItem: SocialTicketSelectorItem, includeBookingFee: Boolean, serviceFee: Double) {
        if (socialTicketSelectorItem.getListPrice() != null) {
            binding.ticketListPrice.paintFlags = binding.ticketListPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
            binding.ticketListPrice.text = socialTicketSelectorItem.getListPrice(serviceFee)
            binding.ticketListPrice.visibility = VISIBLE
        } else {
            binding.ticketListPrice.visibility = GONE
        }
        // The booking fee suffix is appended to the base price without the service fee. With a
        // positive service fee, the next block replaces this text entirely.
        val text = if (includeBookingFee) socialTicketSelectorItem.getBasePrice() + " + Booking Fee" else socialTicketSelectorItem.getBasePrice()
        binding.ticketBasePrice.text = text
        if (serviceFee > 0) {
            // The fee-inclusive base price must be non-null here, or the !! throws.
            val ticketPriceText = socialTicketSelectorItem.getBasePrice(serviceFee)!!
            val feeText = "(including " + "$" + String.format("%.2f", serviceFee) + " service fee)"
            val feeString = ticketPriceText + " " + feeText
            val spannableString = SpannableString(feeString)
            // The price part is sized 18dp and the rest, the space plus the fee note, 15dp. For
            // example, a 6-character price string spans 0 to 6 at 18dp and 6 to the end at 15dp.
            spannableString.setSpan(AbsoluteSizeSpan(18, true), 0, ticketPriceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(15, true), ticketPriceText.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.ticketBasePrice.text = spannableString
        }
        binding.ticketBasePrice.setTextColor(ContextCompat.getColor(context, socialTicketSelectorItem.textColorRes))
        binding.ticketType.text = socialTicketSelectorItem.getOfferName()
        binding.ticketType.setTextColor(ContextCompat.getColor(context, socialTicketSelectorItem.ticketTextColor))
    }

    /**
     * The type and price text switch together, so they always share the same weight.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Deselecting restores the regular typeface.
        if (selected) {
            binding.ticketType.typeface = semiboldTypeface
            binding.ticketBasePrice.typeface = semiboldTypeface
        } else {
            binding.ticketType.typeface = regularTypeface
            binding.ticketBasePrice.typeface = regularTypeface
        }
    }
}
