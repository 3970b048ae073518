/*
 * Shows a dialog with a searchable country list and sends the picked region code back through the
 * fragment result API. onCreate reads the request key and code from the arguments and builds the
 * presenter. onCreateDialog builds the themed dialog, attaches an empty adapter to the list, and
 * sends list clicks and search edits to the presenter. onResume starts the presenter, which calls
 * back through showCountries, sendResult and close. The list view reference is held only from
 * dialog creation until onDestroyView.
 */
package co.lorbemex.android.app.call.regionCode

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.Country
import co.lorbemex.android.CountryListAdapter
import co.lorbemex.android.R
import co.lorbemex.android.RegionCodePresenter
import co.lorbemex.android.RegionCodePresenterImpl
import co.lorbemex.android.RegionCodeView
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.data.LocalRepository

class RegionCodeDialogFragment @Keep constructor() : BaseDialogFragment(), RegionCodeView {
    private var presenter: RegionCodePresenter? = null

    private var countryListView: ListView? = null
    private var requestKey: String? = null
    /**
     * Int.MIN_VALUE stays in place when the arguments have no args_request_code, and it is then
     * returned as request_code unchanged.
     */
    private var requestCode: Int = Int.MIN_VALUE

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun close() {
        dismiss()
    }

    override fun showCountries(countries: List<Country>) {
        val adapter = countryListView?.adapter as CountryListAdapter
        // While the adapter is detached, the list view gets no change notices from clear and
        // addAll, so it never shows the empty middle state; attaching it again redraws the list
        // once with the new items.
        countryListView?.adapter = null
        adapter.clear()
        adapter.addAll(countries)
        countryListView?.adapter = adapter
    }

    override fun sendResult(regionCode: String) {
        // A detached fragment has no parent fragment manager to post to, so the result is dropped.
        if (!isAdded) {
            return
        }

        val bundle = bundleOf(
            "region_code" to regionCode,
            "request_code" to requestCode,
            "result_code" to Activity.RESULT_OK
        )

        // With no request key nothing is delivered; otherwise the listener for that key receives
        // region_code, request_code and result_code RESULT_OK.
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

        // Without a context the presenter stays null, so every later presenter?. call, from
        // clicks, searches or onResume, does nothing.
        val context = context ?: return

        val localRepository = LocalRepository.getInstance(context, AppConfig.instance)

        presenter = RegionCodePresenterImpl(localRepository, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder()
        builder.gravity = Gravity.CENTER
        builder.layoutResId = R.layout.ujet_dialog_region_code
        val titledBuilder = builder.title(R.string.ujet_country_code_selection_title)
        titledBuilder.width = ViewGroup.LayoutParams.MATCH_PARENT
        titledBuilder.height = ViewGroup.LayoutParams.MATCH_PARENT
        val dialog = titledBuilder.build()

        // Without an activity the dialog is returned bare, with no adapter and no listeners.
        val activity = activity ?: return dialog

        val countryListView = dialog.findViewById<ListView>(R.id.country_list_view)
        if (countryListView != null) {
            val themeConfig = ujetStyle()
            countryListView.adapter = CountryListAdapter(activity, themeConfig, ArrayList())
            countryListView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                val country = parent.adapter.getItem(position) as Country
                presenter?.onCountrySelected(country)
            }
        }
        this.countryListView = countryListView

        val countrySearch = dialog.findViewById<EditText>(R.id.country_search)
        ThemeUtils.styleEditText(ujetStyle(), countrySearch)
        // After each edit, the whole current text goes to the presenter as the search query, so
        // every keystroke filters again.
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

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the list of the destroyed view.
        countryListView = null
    }

    override fun onResume() {
        super.onResume()

        // start runs on every resume, not only the first.
        presenter?.start()
    }
}
