package co.lorbemex.android

/** The screen that hosts the rating dialog: told whether the rating was sent or dismissed. */
interface OnCsatRatingListener {
    fun onCsatSubmitted()
    fun onCsatDismissed()
}
