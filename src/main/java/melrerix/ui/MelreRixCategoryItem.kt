package melrerix.ui

import android.view.View
import android.widget.Button
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory

class MelreRixCategoryItem(
    category: MelreRixCategory,
    private var selected: Boolean = false,
    layout: Int = R.layout.atom_event_category_button
) :
    ViewItem(layout) {
    val categoryKey = category.id

    var categoryLabel = category.shortName
    /**
     * Setting this only updates the flag. A button already shown reflects it after the next bind.
     */
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    override fun bindView(rootView: View) {
        // Views that are not a Button are left unchanged.
        if (rootView is Button) {
            rootView.text = categoryLabel
            rootView.isSelected = selected
        }
    }
}
