package co.lorbemex.android

/** The rating dialog, as its presenter drives it: stars, then feedback, then the outcome. */
interface CsatRatingView {
    fun isAttached(): Boolean
    fun getRating(): Int
    fun showRating(agent: Agent?, rating: Int)
    fun showAgent(agent: Agent?)
    fun showFeedback(agent: Agent?, rating: Int, feedback: String?, submitting: Boolean)
    fun showSharableRating(agent: Agent?, rating: Int, submitting: Boolean)
    fun updateFeedbackLimit(length: Int)
    fun setSubmitEnabled(submitting: Boolean)
    fun showSuccessDialog()
    fun showRetryDialog()
    fun onCloseRequested()
    fun onHidden()
}
