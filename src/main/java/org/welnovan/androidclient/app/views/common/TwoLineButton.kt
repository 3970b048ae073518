/*
 * Builds a clickable two-label button by inflating its binding into itself, filling the title and
 * subtitle from XML attributes at construction. The labels can be replaced later through the
 * setters.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.TwoLineButtonBinding
import org.welnovan.androidclient.app.R

class TwoLineButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var binding: TwoLineButtonBinding

    init {
        // Passing this as the parent attaches the inflated views directly inside this
        // ConstraintLayout.
        binding = TwoLineButtonBinding.inflate(LayoutInflater.from(context), this)
        // Without this flag the layout would not take clicks as a single button.
        isClickable = true

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TwoLineButton,
            0, 0
        ).apply {
            // getString returns null for an attribute that is not set, which leaves that label
            // empty; recycle runs in finally, so the TypedArray is returned even if a lookup
            // throws.
            try {
                binding.titleLabel.text =
                    getString(R.styleable.TwoLineButton_titleLabelText)
                binding.subtitleLabel.text =
                    getString(R.styleable.TwoLineButton_subtitleLabelText)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Null arguments clear the matching label.
     */
    fun setLabels(title: String?, subtitle: String?) {
        binding.titleLabel.text = title
        binding.subtitleLabel.text = subtitle
    }

    fun setSubtitleLabelText(text: String) {
        binding.subtitleLabel.text = text
    }

    fun setTitleLabel(text: String) {
        binding.titleLabel.text = text
    }
}
