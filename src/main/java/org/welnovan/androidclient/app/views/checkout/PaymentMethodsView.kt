/*
 * Payment section of the checkout review screen that inflates its binding when constructed and
 * relays user toggles from its child views to one paymentMethodsListener. Callers push data in
 * through the setters. Each child callback reads the listener at the moment the event fires, so
 * the listener can be assigned after the setters run, and events raised while it is null are
 * dropped. The credit balance, gift card and legacy gift card rows each report through their own
 * listener method.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CheckoutReviewPaymentMethodsBinding
import org.welnovan.androidclient.app.models.orders.OrderTransaction
import org.welnovan.androidclient.app.models.orders.StoredValueCard
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import java.math.BigDecimal

class PaymentMethodsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Declared before the init block because property initializers and init blocks run in source
     * order, and init already dereferences binding.
     */
    private var binding: CheckoutReviewPaymentMethodsBinding =
        CheckoutReviewPaymentMethodsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.atomCreditBalance.creditBalanceListener = object : AtomCreditBalanceView.CreditBalanceListener {
            override fun onCheckedChanged(checked: Boolean) {
                paymentMethodsListener?.onAtomCreditBalanceChanged(checked)
            }

            // A tap on the info control is reported upward as onAtomCreditBalanceCleared, not as a
            // separate info event.
            override fun onInfoClicked() {
                paymentMethodsListener?.onAtomCreditBalanceCleared()
            }
        }
    }

    fun setPaymentMethod(paymentMethod: PaymentMethod, selected: Boolean) {
        binding.primaryPaymentMethod.bindPaymentMethod(paymentMethod, selected)
        // Every call forces the row visible, and nothing in this view hides it again.
        binding.primaryPaymentMethod.visibility = VISIBLE
    }

    /**
     * Clears the credit balance selection.
     */
    fun refreshAtomCreditBalance() {
        binding.atomCreditBalance.clearSelection()
    }

    fun setAtomCreditBalance(transaction: OrderTransaction?) {
        // Acts only while the credit balance row is not visible, so once it is visible later calls
        // are ignored. A null transaction counts as zero, so setBalance gets false; an amount of
        // 5.00 gives true.
        if (binding.atomCreditBalance.visibility != VISIBLE) {
            val amount = transaction?.amount ?: BigDecimal.ZERO
            binding.atomCreditBalance.setBalance(amount > BigDecimal.ZERO)
        }
    }

    fun selectAtomCredit() {
        binding.atomCreditBalance.selectAtomCredit()
    }

    fun setGiftCards(giftCards: List<StoredValueCard>) {
        // Clearing first makes each call replace the previous rows instead of appending to them.
        // An empty list leaves the container empty.
        binding.giftCardsContainer.removeAllViews()

        giftCards.forEach { giftCard ->
            val giftCardView = GiftCardItemView(context)
            giftCardView.setGiftCard(giftCard)
            // Each row gets its own listener, which passes along the card it reports for.
            giftCardView.giftCardListener = object : GiftCardItemView.GiftCardListener {
                override fun onGiftCardChecked(giftCard: StoredValueCard, checked: Boolean) {
                    paymentMethodsListener?.onGiftCardChanged(giftCard, checked)
                }
            }
            binding.giftCardsContainer.addView(giftCardView)
        }
    }

    fun setLegacyStoredGiftCardBalance(transaction: OrderTransaction?) {
        val amount = transaction?.amount ?: BigDecimal.ZERO
        // Only a positive amount binds and shows the legacy row. Zero or a null transaction leaves
        // the row as it was and does not hide it. A repeated call rebinds the row and replaces its
        // listener.
        if (amount > BigDecimal.ZERO) {
            binding.legacyGiftCardBalance.bindLegacyGiftCard()
            binding.legacyGiftCardBalance.legacyGiftCardListener = object : GiftCardItemView.LegacyGiftCardListener {
                override fun onLegacyChecked(checked: Boolean) {
                    paymentMethodsListener?.onLegacyGiftCardChanged(checked)
                }
            }
            binding.legacyGiftCardBalance.visibility = VISIBLE
        }
    }

    var paymentMethodsListener: PaymentMethodsListener? = null

    interface PaymentMethodsListener {
        fun onAtomCreditBalanceCleared()
        fun onAtomCreditBalanceChanged(checked: Boolean)
        fun onGiftCardChanged(giftCard: StoredValueCard, checked: Boolean)
        fun onLegacyGiftCardChanged(checked: Boolean)
    }

}
