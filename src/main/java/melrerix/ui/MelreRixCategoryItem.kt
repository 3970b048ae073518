package melrerix.ui

import android.view.View
import android.widget.Button
import ui.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory

class MelreRixCategoryItem(
    category: MelreRixCategory,
    private var selected: Boolean = false,
    layout: Int = R.layout.atom_event_category_button
) :
    ViewItem(layout, category.id) {
    val categoryKey = category.id

    var categoryLabel = category.shortName
    val isSelected: Boolean get() = selected
    /**
     * This only updates the flag. A button already shown reflects it after the next bind.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun bind(rootView: View) {
        // Views that are not a Button are left unchanged.
        if (rootView is Button) {
            rootView.text = categoryLabel
            rootView.isSelected = selected
        }
    }
}
