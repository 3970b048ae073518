/*
 * Shows a non-cancelable confirmation dialog for a scheduled call, with a check icon, a bold
 * description and a single next button. A ScheduleConfirmPresenter is built in onCreate from the
 * local repository and started on every onResume. It calls back through ScheduleConfirmView, for
 * example showScheduledTime to fill the description, and the next button forwards to it.
 * closeDialog, closeActivity and finish all finish the host activity, and only while the fragment
 * is added.
 */
package co.lorbemex.android.app.call.scheduled.confirm

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.LocaleUtils
import co.lorbemex.android.R
import co.lorbemex.android.ScheduleConfirmPresenter
import co.lorbemex.android.ScheduleConfirmPresenterImpl
import co.lorbemex.android.ScheduleConfirmView
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScheduleConfirmDialogFragment : BaseDialogFragment, ScheduleConfirmView {

    private var descriptionView: TextView? = null

    private var presenter: ScheduleConfirmPresenter? = null

    @Suppress("unused")
    @Keep
    constructor() : super()

    private fun onNextClick(view: View?) {
        presenter?.onNextClicked()
    }

    override fun closeDialog() {
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun showScheduledTime(scheduledTime: Date) {
        // The time is formatted as hour, minute and AM/PM in the device's default time zone and
        // the app's current locale. For example, 15:05 local time becomes "3:05 PM" in an English
        // locale. That string is placed into the confirm_content resource and rendered as HTML.
        val activity = activity ?: return
        val locale = LocaleUtils.getCurrentLocale(activity)
        val timeZone = Calendar.getInstance().timeZone
        val timeFormat = SimpleDateFormat("h:mm a", locale).apply {
            this.timeZone = timeZone
        }

        val time = timeFormat.format(scheduledTime)

        // Display the time message
        val timeMessage = getString(R.string.ujet_scheduled_call_confirm_content, time)
        // If the view has already been destroyed, descriptionView is null and the formatted text
        // is dropped.
        descriptionView?.text = HtmlCompat.fromHtml(timeMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun closeActivity() {
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun finish() {
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity no presenter is created, so onNextClick and onResume then do nothing
        // with it.
        val activity = activity ?: return

        presenter = ScheduleConfirmPresenterImpl(
            LocalRepository.getInstance(activity, AppConfig.instance),
            this
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_schedule_confirm
        }.title(R.string.ujet_scheduled_call_confirm_title)
            .message(R.string.ujet_scheduled_call_confirm_content).apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }.cancelable(false)

        val dialog = builder.build()

        descriptionView = dialog.findViewById<TextView?>(R.id.description)?.apply {
            setTextColor(ujetStyle().primaryTextColor())
            // The description is styled bold in the theme's primary text color before any
            // scheduled time is shown in it.
            setTypeface(ujetStyle().typeface(), Typeface.BOLD)
        }

        dialog.findViewById<ImageView>(R.id.icon).run {
            setImageResource(R.drawable.ujet_ic_check)
            setColorFilter(ujetStyle().colorPrimary())
        }

        dialog.findViewById<FancyButton>(R.id.next_button).run {
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), this)
            // Next only notifies the presenter; the presenter decides whether to close through
            // closeDialog, closeActivity or finish.
            setOnClickListener { onNextClick(it) }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference means a late showScheduledTime call no longer touches the
        // destroyed view.
        descriptionView = null
    }

    override fun onResume() {
        super.onResume()

        // The presenter is started again on every resume, not only on the first display.
        presenter?.start()
    }

    companion object

}
