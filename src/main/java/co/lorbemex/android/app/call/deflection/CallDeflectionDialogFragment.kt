/*
 * Shows a non-cancelable dialog that offers contact channels and a stay-on-hold button, and
 * reports the choice to the parent fragment manager. onCreate builds a presenter from the fragment
 * arguments. onCreateDialog builds the layout and registers each channel row, hidden, in
 * channelViews under its view id. onResume starts the presenter, which reveals rows through
 * setChannelInfo using those same ids, and taps are passed back to it so it can answer through
 * sendDeflectionResult and close. onDestroyView drops the registered rows so the next dialog
 * registers fresh ones.
 */
package co.lorbemex.android.app.call.deflection

import android.app.Activity
import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallDeflectionPresenter
import co.lorbemex.android.CallDeflectionPresenterImpl
import co.lorbemex.android.CallDeflectionView
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.ViewUtils
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.data.model.CallDeflectionType
import androidx.core.content.ContextCompat

/**
 * CallDeflectionDialogFragment is shown when we have a call delay.
 * CallDeflectionDialogFragment allows end user to select different options in the Call menu.
 */
class CallDeflectionDialogFragment @Keep constructor() : BaseDialogFragment(), CallDeflectionView {

    /**
     * Row holders keyed by the layout view id passed to setupChannelView; setChannelInfo looks
     * rows up by the same id, so an id that was never registered makes that call do nothing.
     */
    private val channelViews = SparseArray<ChannelViewHolder>()
    /**
     * Stays null when onCreate returned early, and then every presenter call below is skipped.
     */
    private var presenter: CallDeflectionPresenter? = null

    /**
     * Reveals one channel row and binds its tap to the given deflection type. A null or empty name
     * or description hides that text view instead of showing blank text, e.g. name "Email" with
     * description "" shows only the name.
     */
    override fun setChannelInfo(channelView: Int, name: String?, description: String?, type: CallDeflectionType) {
        channelViews[channelView]?.layout?.setOnClickListener {
            presenter?.onDeflectionSelected(type)
        }
        channelViews[channelView]?.layout?.visibility = View.VISIBLE

        if (name.isNullOrEmpty()) {
            channelViews[channelView]?.nameView?.visibility = View.GONE
        } else {
            channelViews[channelView]?.nameView?.text = name
            channelViews[channelView]?.nameView?.visibility = View.VISIBLE
        }

        if (description.isNullOrEmpty()) {
            channelViews[channelView]?.descriptionView?.visibility = View.GONE
        } else {
            channelViews[channelView]?.descriptionView?.text = description
            channelViews[channelView]?.descriptionView?.visibility = View.VISIBLE
        }
    }

    /**
     * Registers one channel row: hides it until the presenter fills it, styles its background and
     * icon, and stores its views in channelViews. Without an activity, or when the fragment is not
     * added, the row is left unregistered.
     */
    private fun setupChannelView(dialog: Dialog, viewId: Int, iconRes: Int) {
        val activity = activity ?: return
        if (!isAdded) return

        dialog.findViewById<RelativeLayout>(viewId).run {
            visibility = View.GONE
            background = createButtonBackground()

            // This return leaves setupChannelView itself, after the row was hidden and styled but
            // before it is registered.
            val fragmentContext = this@CallDeflectionDialogFragment.context ?: return
            val originalDrawable = ContextCompat.getDrawable(fragmentContext, iconRes)
            // Stays null when the fragment lost its activity in the meantime
            var iconDrawable: Drawable? = null
            if (originalDrawable != null) {
                val currentActivity = this@CallDeflectionDialogFragment.activity
                if (currentActivity != null && isAdded) {
                    // Separate drawables built from the same constant state, so the white filter
                    // below tints the pressed copy and not the normal one.
                    val selectedDrawable = originalDrawable.constantState?.newDrawable()
                    val pressedDrawable = originalDrawable.constantState?.newDrawable()
                    pressedDrawable?.colorFilter = PorterDuffColorFilter(
                        ViewUtils.getColor(currentActivity, R.color.ujet_white),
                        PorterDuff.Mode.SRC_ATOP
                    )

                    // StateListDrawable uses the first entry that matches, so pressed and focused
                    // must come before enabled; otherwise a pressed, enabled row would match the
                    // untinted icon.
                    iconDrawable = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
                        addState(intArrayOf(android.R.attr.state_focused), pressedDrawable)
                        addState(intArrayOf(android.R.attr.state_enabled), selectedDrawable)
                    }
                }
            }

            findViewById<ImageView>(R.id.channel_icon).apply {
                setImageDrawable(iconDrawable)
            }

            val holder = ChannelViewHolder().apply {
                layout = this@run
                nameView = findViewById(R.id.channel_name)
                run {
                    // The name text color comes from ViewUtils.resolveColor given the style's
                    // primary color and white.
                    nameView?.setTextColor(ViewUtils.resolveColor(ujetStyle().colorPrimary(), ViewUtils.getColor(activity.applicationContext, R.color.ujet_white)))
                }
                descriptionView = findViewById(R.id.channel_description)
            }
            // Keyed by the layout id, e.g. R.id.channel_email, which the presenter has to pass
            // back to setChannelInfo for the row to appear.
            channelViews.put(viewId, holder)
        }
    }

    /**
     * Unlike channel rows, the stay-on-hold button is not hidden here, and its taps go to
     * presenter.onCancel.
     */
    private fun setupStayOnHoldView(dialog: Dialog) {
        val activity = activity ?: return
        if (!isAdded) return

        dialog.findViewById<FrameLayout>(R.id.stay_on_hold).run {
            background = createButtonBackground()
            setOnClickListener {
                presenter?.onCancel()
            }

            findViewById<TextView>(R.id.channel_name).apply {
                val color = ViewUtils.resolveColor(ujetStyle().colorPrimary(), ViewUtils.getColor(activity.applicationContext, R.color.ujet_white))
                setTextColor(color)
            }
        }
    }

    override fun onCancel() {
        presenter?.onCancel()
    }

    override fun isViewAdded(): Boolean {
        return isAdded
    }

    override fun close() {
        dismiss()
    }

    /**
     * Posts the selection to the parent fragment manager under the request key from the arguments;
     * with no key, nothing is sent. A missing request code becomes Int.MIN_VALUE, the type is sent
     * as its enum name, and result_code is always RESULT_OK.
     */
    override fun sendDeflectionResult(selectedMenu: Int, channelType: CallDeflectionType, source: String?) {
        val key = arguments?.getString(ARGS_REQUEST_KEY)
        val requestCode = arguments?.getInt(ARGS_REQUEST_CODE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        val bundle = bundleOf(
            "deflection_menu" to selectedMenu,
            "deflection_type" to channelType.name,
            "deflection_data" to source,
            "request_code" to requestCode,
            "result_code" to Activity.RESULT_OK
        )
        if (key != null) {
            parentFragmentManager.setFragmentResult(key, bundle)
        }
    }

    /**
     * The normal state pairs white with the style's primary color, and the pressed state uses the
     * primary color for both. The radius is truncated to whole pixels, e.g. 8.75 becomes 8.0.
     */
    private fun createButtonBackground(): StateListDrawable {
        val white = ViewUtils.getColor(activity, R.color.ujet_white)
        val fillColor = ujetStyle().colorPrimary()
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        val borderRadius = ViewUtils.getDimension(activity, ujetStyle().buttonRadius()).toInt().toFloat()
        return ViewUtils.createStateListDrawable(
            // shown when button is in normal state
            ViewUtils.createRoundedDrawable(white, fillColor, strokeWidth, borderRadius),
            // shown when button is in pressed/clicked state
            ViewUtils.createRoundedDrawable(fillColor, fillColor, strokeWidth, borderRadius)
        )
    }

    /**
     * Without an activity it returns with no presenter, leaving the dialog inert; without
     * arguments it logs and dismisses. A missing menu id reaches the presenter as Int.MIN_VALUE
     * and missing deflections as null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appContext = activity?.applicationContext ?: return
        arguments?.let {
            val callMenuId = it.getInt(ARGS_MENU_ID, Int.MIN_VALUE)
            val deflections = it.getParcelable<CallDeflection>(ARGS_DEFLECTIONS)
            presenter = CallDeflectionPresenterImpl(appContext, callMenuId, deflections, this)
        } ?: run {
            Logger.error("CallDeflectionDialogFragment must have an argument")
            dismiss()
            return
        }
    }

    /**
     * The dialog neither cancels nor closes on outside touches, so the choice has to come through
     * its buttons and the presenter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_call_deflection
        }.title(R.string.ujet_call_delay_deflection_title).apply {
            gravity = Gravity.CENTER
        }.cancelable(false).apply {
            cancelOnTouchOutside = false
        }.build()

        // Style header description
        dialog.findViewById<TextView>(R.id.description).apply {
            ThemeUtils.applyTextStyle(ujetStyle(), this)
            setTextColor(ujetStyle().primaryTextColor())
        }

        // Setup channel view
        setupChannelView(dialog, R.id.channel_email, R.drawable.ujet_ic_email)
        setupChannelView(dialog, R.id.channel_scheduled_call, R.drawable.ujet_ic_scheduled)
        setupChannelView(dialog, R.id.channel_phone, R.drawable.ujet_ic_call_now)
        setupChannelView(dialog, R.id.channel_voicemail, R.drawable.ujet_ic_voicemail)

        // Setup stay on hold button
        setupStayOnHoldView(dialog)

        // All four rows are registered but hidden at this point; they appear once onResume starts
        // the presenter and it calls setChannelInfo.
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the holders of destroyed views so setChannelInfo cannot reach them; onCreateDialog
        // registers new ones.
        channelViews.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onCreateDialog has registered the rows, so the presenter can
        // fill them.
        presenter?.start()
    }

    /**
     * The fields are nullable because setupChannelView assigns them after construction.
     */
    private class ChannelViewHolder {
        var layout: RelativeLayout? = null
        var nameView: TextView? = null
        var descriptionView: TextView? = null
    }

    companion object {
        /**
         * Argument keys read in onCreate and sendDeflectionResult.
         */
        private const val ARGS_MENU_ID = "args_menu_id"
        private const val ARGS_DEFLECTIONS = "args_deflections"
        private const val ARGS_REQUEST_KEY = "args_request_key"
        private const val ARGS_REQUEST_CODE = "args_request_code"
    }
}
