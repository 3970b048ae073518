/*
 * Builds the first screen of the support flow from the ujet_fragment_entry layout, styling each
 * view through ThemeUtils with the fragment's ujetStyle, and ends in a next button that asks the
 * host activity to show the menu.
 */
package co.lorbemex.android.clean.presentation.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.AppConfig
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.UjetView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** The support home's first screen: a greeting from the company, and the way on to its menu. */
class EntryFragment @Keep constructor() : UjetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_entry, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)

        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        // Falls back to the bundled greeting only when AppConfig has no company name at all; an
        // empty name is still shown as it is.
        titleView.text = AppConfig.instance.companyName ?: getString(R.string.ujet_greeting_navigation_title)

        val description = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyTextStyle(ujetStyle(), description)
        description.setTextColor(ujetStyle().secondaryTextColor())
        description.setText(R.string.ujet_menu_description)

        val nextButton = view.findViewById<FancyButton>(R.id.next_button)
        nextButton.setText(getString(R.string.ujet_common_next))
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), nextButton)
        // The as? cast makes the click do nothing when the fragment has no activity or its
        // activity is not a UjetView.
        nextButton.setOnClickListener { (activity as? UjetView)?.showMenu(false, true) }
        return view
    }
}
