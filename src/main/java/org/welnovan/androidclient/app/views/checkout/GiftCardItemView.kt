/*
 * Renders one gift card row with a toggle on checkout review and reports toggles to a listener.
 * setGiftCard labels a stored value card with its type and last four digits, and reports changes
 * through GiftCardListener along with that card. bindLegacyGiftCard shows a fixed label, turns the
 * switch on and reports through LegacyGiftCardListener. Both bind methods set the checked state
 * before attaching their own change listener, so that state is not reported through the new
 * listener.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import app.databinding.CheckoutReviewGiftCardItemBinding

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.orders.StoredValueCard

class GiftCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CheckoutReviewGiftCardItemBinding =
        CheckoutReviewGiftCardItemBinding.inflate(LayoutInflater.from(context), this, true)
    var giftCardListener: GiftCardListener? = null
    /**
     * Kept separate from giftCardListener. Which one receives events depends on which bind method
     * attached the switch listener last.
     */
    var legacyGiftCardListener: LegacyGiftCardListener? = null
    private fun notifyGiftCardChecked(
        giftCard: StoredValueCard,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (giftCardListener != null) {
            giftCardListener!!.onGiftCardChecked(giftCard, isChecked)
        }
    }

    private fun notifyLegacyChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (legacyGiftCardListener != null) {
            legacyGiftCardListener!!.onLegacyChecked(isChecked)
        }
    }

    fun bindLegacyGiftCard() {
        binding.giftCardLabel.text = resources.getString(R.string.receipt_atom_legacy_gift_card)
        binding.giftCardSwitch.isChecked = true
        binding.giftCardSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            notifyLegacyChecked(
                buttonView,
                isChecked
            )
        }
    }

    fun setGiftCard(giftCard: StoredValueCard) {
        // A card type of exactly "RegalGiftCard" picks receipt_regal_gift_card; every other type
        // falls back to receipt_atom_gift_card.
        val descriptionResource: Int = if (giftCard.getCardType() == "RegalGiftCard") {
            R.string.receipt_regal_gift_card
        } else {
            R.string.receipt_atom_gift_card
        }
        val cardNumber = giftCard.number
        // Start index for the last four characters: a 16-character number gives 12, so
        // substring(12, 16) keeps the final four.
        val cardNumberIndex = cardNumber.length - 4
        binding.giftCardLabel.text = resources.getString(
            R.string.payment_method_last_four,
            resources.getString(descriptionResource),
            cardNumber.substring(cardNumberIndex, cardNumber.length)
        )
        binding.giftCardSwitch.isChecked = giftCard.active
        binding.giftCardSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            notifyGiftCardChecked(
                giftCard,
                buttonView,
                isChecked
            )
        }
    }

    interface GiftCardListener {
        fun onGiftCardChecked(giftCard: StoredValueCard, isChecked: Boolean)
    }

    interface LegacyGiftCardListener {
        fun onLegacyChecked(isChecked: Boolean)
    }
}
