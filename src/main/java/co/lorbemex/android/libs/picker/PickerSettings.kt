package co.lorbemex.android.libs.picker

import android.graphics.Color

/** What a [Picker] shows: its items, the one selected first, and the colours of its text. */
class PickerSettings private constructor(builder: Builder) {
    val items: List<String> = builder.items
    val selectedIndex: Int = builder.selectedIndex
    val textColor: Int = builder.textColor
    val disableTextColor: Int = builder.disableTextColor

    class Builder {
        var items: List<String> = emptyList()
        var selectedIndex: Int = 0
        var textColor: Int = Color.BLACK
        var disableTextColor: Int = Color.GRAY

        fun build() = PickerSettings(this)
    }
}
