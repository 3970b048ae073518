/*
 * Shows the searchable country list as a full-screen fragment, with the same presenter wiring and
 * result delivery as the dialog version. onCreate reads the request key and code and builds the
 * presenter. onCreateView inflates and themes the layout, attaches an empty adapter, and sends
 * clicks and search text to the presenter. onResume starts the presenter, which fills the list,
 * posts the result and closes the screen through the RegionCodeView callbacks. The options menu
 * offers an exit item that finishes the host activity, and the home button pops the back stack.
 */
package co.lorbemex.android.app.call.regionCode

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.AppConfig
import co.lorbemex.android.Country
import co.lorbemex.android.CountryListAdapter
import co.lorbemex.android.R
import co.lorbemex.android.RegionCodePresenter
import co.lorbemex.android.RegionCodePresenterImpl
import co.lorbemex.android.RegionCodeView
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.data.LocalRepository

class RegionCodeFragment @Keep constructor() : UjetFragment(), RegionCodeView {

    private var presenter: RegionCodePresenter? = null

    private var countryListView: ListView? = null
    private var requestKey: String? = null
    /**
     * Int.MIN_VALUE is kept when no args_request_code argument is given, and it is echoed back as
     * request_code.
     */
    private var requestCode: Int = Int.MIN_VALUE

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun close() {
        // Pops the top entry of the parent manager's back stack, so this screen goes away only if
        // its transaction is the top entry.
        parentFragmentManager.popBackStack()
    }

    override fun showCountries(countries: List<Country>) {
        val adapter = countryListView?.adapter as CountryListAdapter
        // Detaching during clear and addAll keeps the list from drawing the empty middle state;
        // attaching again redraws it once.
        countryListView?.adapter = null
        adapter.clear()
        adapter.addAll(countries)
        countryListView?.adapter = adapter
    }

    override fun sendResult(regionCode: String) {
        // When detached there is no parent fragment manager, so the result is skipped.
        if (!isAdded) {
            return
        }

        val bundle = bundleOf(
            "region_code" to regionCode,
            "request_code" to requestCode,
            "result_code" to Activity.RESULT_OK
        )

        // A null request key means no listener is notified.
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            requestKey = it.getString("args_request_key", null)
            requestCode = it.getInt("args_request_code", Int.MIN_VALUE)
        }

        // With no context the presenter stays null, and all later presenter calls are silently
        // skipped.
        val context = context ?: return

        val localRepository = LocalRepository.getInstance(context, AppConfig.instance)

        presenter = RegionCodePresenterImpl(localRepository, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the activity or other fragments, so only the exit
        // menu is shown.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null view is returned while the fragment has no activity.
        val activity = activity ?: return null

        val view = inflater.inflate(R.layout.ujet_fragment_region_code, container, false)

        ThemeUtils.applyBackground(ujetStyle(), view)

        val countryListView = view.findViewById<ListView>(R.id.country_list_view)
        if (countryListView != null) {
            val themeConfig = ujetStyle()
            // The adapter starts empty and is filled only when the presenter calls showCountries.
            countryListView.adapter = CountryListAdapter(activity, themeConfig, ArrayList())
            countryListView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                val country = parent.adapter.getItem(position) as Country
                presenter?.onCountrySelected(country)
            }
        }
        this.countryListView = countryListView

        val countrySearch = view.findViewById<EditText>(R.id.country_search)
        ThemeUtils.styleEditText(ujetStyle(), countrySearch)
        // Every completed edit sends the full current text to the presenter as the query.
        countrySearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter?.onSearchQueryChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //Do nothing
            }
        })

        // The options menu is requested only once a view exists, which leads to
        // onCreateOptionsMenu replacing the menu.
        setHasOptionsMenu(true)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the list of the destroyed view.
        countryListView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Exit closes the whole host activity, not just this screen.
        if (item.itemId == R.id.ujet_menu_item_exit) {
            activity?.finish()
            return true
        } else if (android.R.id.home == item.itemId) {
            parentFragmentManager.popBackStack()
            return true
        }

        // Other items go to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The presenter is started on every resume, so it runs again each time the screen returns.
        presenter?.start()
    }
}
