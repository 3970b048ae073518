/*
 * Fills the rows of the region list. The ArrayAdapter inflates or reuses each row, then getView
 * puts the region's name and its calling code into their own text views, using the SDK style's
 * colours and font.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** The region list's rows: name and calling code in the SDK style. */
class CountryListAdapter(context: Context, private val style: UjetStyle, countries: MutableList<Country>) :
    ArrayAdapter<Country>(context, R.layout.ujet_country_list_item, R.id.country_name, countries) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // At this point super has already written toString() ("Canada (+1)") into country_name.
        // The lines below replace it with the bare name, because the calling code goes in its own
        // view.
        val view = super.getView(position, convertView, parent)
        val country = getItem(position) ?: return view
        view.findViewById<TextView>(R.id.country_name).apply {
            text = country.name
            setTextColor(style.primaryTextColor())
            ThemeUtils.applyFont(style, this)
        }
        view.findViewById<TextView>(R.id.country_code).apply {
            text = context.getString(R.string.ujet_country_calling_code, country.callingCode)
            setTextColor(style.secondaryTextColor())
        }
        return view
    }
}
