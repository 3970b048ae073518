/*
 * Asks the user to confirm taking a screenshot and hands cancel and resume handling to
 * ScreenshotConfirmPresenter, which onCreate builds from the local repository, the API manager and
 * this view. On confirm, it marks the ongoing smart action as SCREENSHOT_PREVIEW, dismisses the
 * dialog and finishes the host activity if the fragment is still added. It then sends two local
 * broadcasts. The lateinit presenter must be set in onCreate before onCreateDialog, onCancel or
 * onResume use it.
 */
package co.lorbemex.android.app.request.screenshot.confirm

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ScreenshotConfirmPresenter
import co.lorbemex.android.ScreenshotConfirmView
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

open class ScreenshotConfirmDialogFragment @Keep constructor() : BaseDialogFragment(), ScreenshotConfirmView {

    /**
     * Set once in onCreate. Every button handler and lifecycle override below reads it.
     */
    private lateinit var presenter: ScreenshotConfirmPresenter

    /**
     * Cancel here and the cancel button both go through presenter.cancel, so the cancel behaviour
     * lives in one place.
     */
    override fun onCancel() {
        presenter.cancel()
    }

    /**
     * Lets the presenter check that the fragment is added before it touches the view.
     */
    override fun isAttached(): Boolean {
        return this.isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = ScreenshotConfirmPresenter(requireContext(),
                LocalRepository.getInstance(requireContext(), AppConfig.instance),
                ServiceProvider.provideApiManager(requireContext()), this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_screenshot_confirm_full
        }.title(R.string.ujet_screenshot_title)
                .message(R.string.ujet_screenshot_description)
                .apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }

        val dialog = builder.cancelable(false)
                .build()

        val cancel = dialog.findViewById<FancyButton>(R.id.cancel_button)
        ThemeUtils.applySecondaryButtonStyle(ujetStyle(), cancel)
        cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        presenter.cancel()
                    }

                })

        val icon = dialog.findViewById<ImageView>(R.id.icon)
        icon.setColorFilter(ujetStyle().colorPrimary())

        val confirm = dialog.findViewById<FancyButton>(R.id.take_screenshot_button)
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), confirm)
        confirm.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                val presenter = this@ScreenshotConfirmDialogFragment.presenter
                val localRepository = presenter.localRepository
                // The repository is updated before the host closes, so the current ongoing smart
                // action id is already recorded as being in the preview step when the broadcasts
                // go out.
                localRepository.setOngoingSmartAction(localRepository.ongoingSmartActionId, SmartActionType.SCREENSHOT_PREVIEW, true)
                // Close the dialog and its host so the user can capture the screen behind it
                if ((presenter.view as ScreenshotConfirmDialogFragment).isAdded) {
                    (presenter.view as ScreenshotConfirmDialogFragment).dismiss()
                    // The view is cast back to this fragment to reach its activity. This relies on
                    // the presenter having been built with this fragment as its view.
                    val fragment: Fragment = presenter.view as ScreenshotConfirmDialogFragment
                    fragment.activity?.finish()
                }
                // The broadcasts are sent after the host is finished.
                // LocalBroadcastManager.getInstance resolves to the application context, so both
                // sends reach the same manager.
                val intent = Intent()
                intent.action = "co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET"
                LocalBroadcastManager.getInstance(presenter.context.applicationContext).sendBroadcast(intent)
                val context: Context = presenter.context
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("co.lorbemex.broadcast.smart_action.screenshot"))
            }

        })

        return dialog
    }

    /**
     * The presenter is told each time the fragment resumes, not just the first time.
     */
    override fun onResume() {
        super.onResume()

        presenter.onResume()
    }

}
