package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * Lists every region that has a calling code, by name in the user's language, with the region of
 * the saved phone number first; a query keeps the regions whose name, code or calling code match.
 */
class RegionCodePresenterImpl(
    private val localRepository: LocalRepository,
    private val view: RegionCodeView
) : RegionCodePresenter {
    private val countries: List<Country> by lazy {
        val util = PhoneNumberUtil.getInstance()
        val locale = Locale.getDefault()
        val saved = localRepository.phoneNumber?.regionCode
        util.supportedRegions
            .map { Country(it, util.getCountryCodeForRegion(it), Locale("", it).getDisplayCountry(locale)) }
            .sortedWith(compareBy<Country> { it.regionCode != saved }.thenBy { it.name })
    }
    private var query = ""

    override fun start() {
        show()
    }

    override fun onSearchQueryChanged(query: String) {
        this.query = query.trim()
        show()
    }

    override fun onCountrySelected(country: Country) {
        view.sendResult(country.regionCode)
        view.close()
    }

    private fun show() {
        if (!view.isFragmentAdded()) return
        val digits = query.removePrefix("+")
        view.showCountries(
            if (query.isEmpty()) countries
            else countries.filter {
                it.name.contains(query, ignoreCase = true) || it.regionCode.equals(query, ignoreCase = true) ||
                    (digits.isNotEmpty() && it.callingCode.toString().startsWith(digits))
            }
        )
    }
}
