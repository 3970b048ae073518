/*
 * Actions the rating dialog reports to its presenter: it starts, edits, then submits.
 */
package co.lorbemex.android

interface CsatRatingPresenter {
    fun start()
    fun onRatingChanged(rating: Int)
    fun onFeedbackChanged(feedback: String)
    fun onSubmit()
}
