package co.lorbemex.android

/** The menu screen's answer to a deflection report: a failure is shown as a server error. */
class DeflectionCallback(private val presenter: MenuPresenterImpl) : UseCase.Callback {
    override fun onSuccess(response: Any?) {}

    override fun onError() {
        if (presenter.view.isFragmentReady) presenter.view.showServerError()
    }
}
