package co.lorbemex.android

/** The region picker screen, as its presenter drives it. */
interface RegionCodeView {
    fun isFragmentAdded(): Boolean
    fun showCountries(countries: List<Country>)
    fun sendResult(regionCode: String)
    fun close()
}
