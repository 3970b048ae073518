/*
 * Drives the region picker: showing regions, searching, and choosing one.
 */
package co.lorbemex.android

interface RegionCodePresenter {
    fun start()
    fun onSearchQueryChanged(query: String)
    fun onCountrySelected(country: Country)
}
