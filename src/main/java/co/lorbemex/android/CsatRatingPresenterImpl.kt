package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/**
 * Rates the call or the chat that just ended: stars first, then feedback of at most 255
 * characters; the rating goes to the backend and is forgotten once it is sent. With nothing to
 * rate, the dialog closes.
 */
class CsatRatingPresenterImpl(
    private val localRepository: LocalRepository,
    private val apiManager: ApiManager,
    private val view: CsatRatingView
) : CsatRatingPresenter {
    private var rating = 0
    private var feedback: String? = null
    private var submitting = false
    /** The communication to rate, the call or else the chat: its path on the backend and its agent. */
    private val rated: Pair<String, Agent?>?
        get() = with(localRepository.rateRepository) {
            call?.let { "calls/${it.id}" to it.agent } ?: chat?.let { "chats/${it.id}" to it.getAgent() }
        }

    override fun start() {
        if (!view.isAttached()) return
        val rated = rated
        if (rated == null) {
            view.onCloseRequested()
            return
        }
        if (rating == 0) view.showRating(rated.second, 0) else view.showFeedback(rated.second, rating, feedback, submitting)
    }

    override fun onRatingChanged(rating: Int) {
        if (rating == this.rating || !view.isAttached()) return
        this.rating = rating
        view.showFeedback(rated?.second, rating, feedback, submitting)
    }

    override fun onFeedbackChanged(feedback: String) {
        this.feedback = feedback
        if (view.isAttached()) view.updateFeedbackLimit(feedback.length)
    }

    override fun onSubmit() {
        val rated = rated ?: return
        if (submitting || rating !in 1..5 || (feedback?.length ?: 0) > MAX_FEEDBACK) return
        submitting = true
        view.setSubmitEnabled(true)
        val body = mutableMapOf<String, Any>("rating" to rating)
        feedback?.takeIf { it.isNotBlank() }?.let { body["feedback"] = it.trim() }
        val request = ApiRequest.Builder(apiManager.baseUrl, "${rated.first}/rating", HttpMethod.Post)
            .body(apiManager.serializer.serialize(body))
            .build()
        apiManager.requestProcessor.execute(request, Any::class.java, object : ApiCallback<Any> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {
                finish(response.isSuccessful)
            }

            override fun onFailure(request: ApiRequest, t: Throwable) {
                finish(false)
            }
        })
    }

    private fun finish(sent: Boolean) {
        submitting = false
        if (sent) localRepository.rateRepository.reset()
        if (!view.isAttached()) return
        view.setSubmitEnabled(false)
        if (sent) view.showSuccessDialog() else view.showRetryDialog()
    }

    private companion object {
        const val MAX_FEEDBACK = 255
    }
}
