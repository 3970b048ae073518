/*
 * Compound button that inflates its own layout and forwards clicks to the inner content view.
 * setLoading swaps the content for a spinner and disables the whole view while loading.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.SaveToGpayOutlineButtonBinding

class SaveToGooglePlayOutlineButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var binding: SaveToGpayOutlineButtonBinding

    /**
     * Clicks attach to the inner content rather than this layout, so taps outside buttonContent do
     * nothing.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.buttonContent.setOnClickListener(l)
    }

    init {
        binding = SaveToGpayOutlineButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            // INVISIBLE rather than GONE keeps the content's space, so the button does not shrink
            // while the spinner shows.
            binding.buttonContent.visibility = INVISIBLE
            binding.loadingSpinner.visibility = VISIBLE
            isEnabled = false
        } else {
            binding.buttonContent.visibility = VISIBLE
            binding.loadingSpinner.visibility = GONE
            isEnabled = true
        }
    }
}
