/*
 * Wraps a NumberPicker whose displayed values are the PickerSettings items, indexed from 0, with
 * wrapping and descendant focus turned off. The value-change callback reads items by the new
 * index, and both setEnabled and setSettings reapply the enabled or disabled text colour.
 */
package co.lorbemex.android.libs.picker

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker

/**
 * A wheel of text items, one selected at a time. Its listener hears the item the wheel rests on
 * when a scroll ends, and each change of the selected item with the item's text.
 */
class Picker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnClickItemPickerListener {
        fun onScrolled(currentScrolledItem: Int)
        fun onValueChanged(position: Int, currentScrolledItem: Int, valueResult: String)
    }

    private val wheel = NumberPicker(context)
    private var items: List<String> = emptyList()
    private var settings: PickerSettings? = null

    init {
        wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wheel.wrapSelectorWheel = false
        addView(wheel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val selectedIndex: Int
        get() = wheel.value

    fun setOnClickItemPickerListener(listener: OnClickItemPickerListener?) {
        if (listener == null) {
            wheel.setOnValueChangedListener(null)
            wheel.setOnScrollListener(null)
            return
        }
        // Forwards the old index, the new index and the text of the newly selected item.
        wheel.setOnValueChangedListener { _, oldValue, newValue -> listener.onValueChanged(oldValue, newValue, items[newValue]) }
        wheel.setOnScrollListener { picker, state ->
            if (state == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) listener.onScrolled(picker.value)
        }
    }

    fun setSettings(settings: PickerSettings) {
        this.settings = settings
        items = settings.items
        // Clearing the old labels first keeps NumberPicker from indexing a shorter old array while
        // the range grows.
        wheel.displayedValues = null
        wheel.minValue = 0
        // An empty list still gets a one-slot range of 0 to 0; three items give 0 to 2.
        wheel.maxValue = (items.size - 1).coerceAtLeast(0)
        // In the empty case a single entry with no text fills that one slot, so the array matches
        // the range.
        wheel.displayedValues = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
        // An out-of-range start index is clamped: with three items, 5 selects index 2 and -1
        // selects 0.
        wheel.value = settings.selectedIndex.coerceIn(0, wheel.maxValue)
        applyTextColor()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        wheel.isEnabled = enabled
        applyTextColor()
    }

    fun setTypeface(typeface: Typeface?) {
        // Only TextView children change; the wheel's other entries are drawn by NumberPicker
        // itself, not by child views.
        for (i in 0 until wheel.childCount) {
            (wheel.getChildAt(i) as? android.widget.TextView)?.typeface = typeface
        }
    }

    private fun applyTextColor() {
        val settings = settings ?: return
        // NumberPicker's textColor setter exists only from API 29, so older devices keep the
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.textColor = if (isEnabled) settings.textColor else settings.disableTextColor
        }
    }
}
