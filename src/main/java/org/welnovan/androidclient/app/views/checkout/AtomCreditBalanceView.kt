/*
 * Shows the credit balance toggle on the checkout review screen and forwards switch changes and
 * info taps to a CreditBalanceListener. setBalance sets the starting switch state before it
 * attaches the change listener, so that first value is not reported. It then shows the info
 * action, and the message if one is configured, only when ABTesting enables preload. Finally it
 * makes the whole view visible.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import app.databinding.CheckoutReviewAtomCreditBalanceBinding

import org.welnovan.androidclient.app.analytics.ABTesting

class AtomCreditBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var creditBalanceListener: CreditBalanceListener? = null
    /**
     * Set by setBalance. Until then, switch changes reach the listener only through the direct
     * call in selectAtomCredit.
     */
    private var switchListenerAttached = false
    private val binding: CheckoutReviewAtomCreditBalanceBinding = CheckoutReviewAtomCreditBalanceBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private fun notifyCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        creditBalanceListener?.onCheckedChanged(isChecked)
    }

    private fun notifyInfoClicked() {
        creditBalanceListener?.onInfoClicked()
    }

    fun selectAtomCredit() {
        val wasChecked = binding.atomCreditSwitch.isChecked
        binding.atomCreditSwitch.isChecked = true;
        // Setting isChecked fires nothing when the switch was already on or when no change
        // listener is attached yet, so in those cases the listener is called directly. Otherwise
        // the switch's own change event delivers onCheckedChanged(true) once.
        if (wasChecked || !switchListenerAttached) {
            creditBalanceListener?.onCheckedChanged(true);
        }
    }

    fun clearSelection() {
        binding.atomCreditSwitch.isChecked = false
    }

    fun setBalance(hasBalance: Boolean) {
        binding.atomCreditSwitch.isChecked = hasBalance
        switchListenerAttached = true
        binding.atomCreditSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            notifyCheckedChanged(buttonView, isChecked)
        }
        if (ABTesting.isAtomCreditPreloadEnabled()) {
            binding.atomCreditAction.setOnClickListener {
                notifyInfoClicked()
            }
            val creditMessage = ABTesting.getAtomCreditPreloadMessage()
            if (!creditMessage.isNullOrEmpty()) {
                binding.atomCreditMessage.text = creditMessage
                binding.atomCreditMessage.visibility = VISIBLE
            }
            binding.atomCreditAction.visibility = VISIBLE
        } else {
            binding.atomCreditAction.visibility = GONE
        }

        visibility = VISIBLE;
    }

    interface CreditBalanceListener {
        fun onCheckedChanged(isChecked: Boolean);
        fun onInfoClicked();
    }
}
