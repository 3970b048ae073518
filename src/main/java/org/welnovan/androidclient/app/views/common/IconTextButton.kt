/*
 * Shows an icon beside a text label as one clickable, focusable button, set up from the
 * IconTextButton XML attributes and dimmed while disabled.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.IconTextButtonBinding
import org.welnovan.androidclient.app.R

class IconTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = IconTextButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Makes the frame itself respond to clicks and focus as a button.
        isClickable = true
        isFocusable = true
        // Label text color defaults to white, and a text size of 0 or less keeps the layout's own
        // size. The typed array is recycled even when reading throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.IconTextButton, 0, 0)
        try {
            binding.label.text = typedArray.getString(R.styleable.IconTextButton_labelText)
            binding.icon.setImageDrawable(typedArray.getDrawable(R.styleable.IconTextButton_iconDrawable))
            binding.label.setTextColor(typedArray.getColor(R.styleable.IconTextButton_labelTextColor, Color.WHITE))
            val labelTextSize = typedArray.getDimensionPixelSize(R.styleable.IconTextButton_labelTextSize, 0).toFloat()
            if (labelTextSize > 0f) {
                binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Only the icon and label fade to half alpha; the frame itself stays opaque.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            binding.icon.alpha = 0.5f
            binding.label.alpha = 0.5f
        } else {
            binding.icon.alpha = 1f
            binding.label.alpha = 1f
        }
    }

    /**
     * Replaces the label that was set from the XML attribute.
     */
    fun setLabelText(text: String) {
        binding.label.text = text
    }
}
