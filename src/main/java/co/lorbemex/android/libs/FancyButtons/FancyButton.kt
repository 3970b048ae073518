package co.lorbemex.android.libs.FancyButtons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The SDK's button; [co.lorbemex.android.ThemeUtils] gives it its colours and corners. */
class FancyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {
    private var label: CharSequence? = null

    init {
        isAllCaps = false
    }

    /** While work runs, the button shows a progress mark instead of its label. */
    fun setIndicatorVisible(visible: Boolean) {
        if (visible && label == null) {
            label = text
            text = "\u2026"
        } else if (!visible && label != null) {
            text = label
            label = null
        }
    }
}
