package co.lorbemex.android

import android.content.Context
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.data.LocalRepository

/**
 * The agent asked for a screenshot of the app: the backend learns that the request is shown, and
 * a refusal cancels the request there and here.
 */
class ScreenshotConfirmPresenter(
    val context: Context,
    val localRepository: LocalRepository,
    private val apiManager: ApiManager,
    val view: ScreenshotConfirmView
) {
    fun onResume() {
        report("displayed")
    }

    fun cancel() {
        report("canceled")
        localRepository.clearOngoingSmartAction()
        if (view.isAttached()) {
            (view as? DialogFragment)?.let {
                it.dismiss()
                it.activity?.finish()
            }
        }
    }

    private fun report(status: String) {
        val call = localRepository.call ?: return
        val smartActionId = localRepository.ongoingSmartActionId.takeIf { it != 0 } ?: return
        SmartActionReporter.report(apiManager, "calls", call.id, smartActionId, status)
    }
}
