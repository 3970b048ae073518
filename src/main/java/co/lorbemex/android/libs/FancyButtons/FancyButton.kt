package co.lorbemex.android.libs.FancyButtons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The SDK's button; [co.lorbemex.android.ThemeUtils] gives it its colours and corners. */
class FancyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {
    init {
        isAllCaps = false
    }
}
