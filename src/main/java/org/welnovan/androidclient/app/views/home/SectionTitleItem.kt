/*
 * Binds a section title into a Button view item, setting its text and selected state; root views
 * that are not Buttons are left untouched.
 */
package org.welnovan.androidclient.app.views.home

import android.view.View
import android.widget.Button
import org.welnovan.androidclient.app.R
import viewitems.ViewItem

class SectionTitleItem(
    val title: String,
    var isSelected: Boolean = false,
    layout: Int = R.layout.home_section_title_button
) : ViewItem(layout) {
    override fun bindView(rootView: View) {
        (rootView as? Button)?.let {
            it.text = title
            it.isSelected = isSelected
        }
    }
}
