package co.lorbemex.android

/** The text answer reached the backend: the request is done; else the end user may send again. */
class SendCallback(private val presenter: TextRequestPresenter) : ApiCallback<Any> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {
        if (response.isSuccessful) {
            presenter.complete(false)
        } else {
            onFailure(request, IllegalStateException("status ${response.statusCode}"))
        }
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "Can't send the text")
        if (presenter.view.isAttached()) presenter.view.setSendEnabled(true)
    }
}
