package co.lorbemex.android

/** The screen that hosts the rating dialog: told when the rating is over. */
interface OnCsatRatingListener {
    fun onCsatRatingClosed()
}
