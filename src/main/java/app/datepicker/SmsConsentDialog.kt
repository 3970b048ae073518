/*
 * Shows a fully expanded bottom sheet asking for SMS consent. Its description turns the Terms of
 * Use and Privacy Policy phrases into bold links to web pages, and its Continue button is enabled
 * only while the checkbox is checked. Link taps, Continue and closing are each sent to the
 * analytics tracker as a click event. The skipCloseLog flag is shared by the continue handler,
 * onCancel and onDismiss, so each closing logs "Close" at most once and a Continue logs none. The
 * caller must call setListener to receive onContinue.
 */
package app.datepicker

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit

class SmsConsentDialog : BottomSheetDialogFragment() {
    private var listener: SmsConsentListener? = null
    /**
     * Set true by Continue or onCancel so the next onDismiss skips its Close event; onDismiss
     * resets it to false for the next showing.
     */
    private var skipCloseLog = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.Widget_AppTheme_BottomSheet).apply {
            // Expands the sheet once it is shown, so the whole consent text and button are visible
            // without dragging. The !! throws if the material sheet container is not found.
            setOnShowListener { dialogInterface ->
                val bottomSheet = (dialogInterface as BottomSheetDialog)
                        .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(
                R.layout.sms_consent_fragment,
                container,
                false
        )

        // Build SpannableString so we can set Terms of Use/Privacy Policy links to different urls and apply bold text
        val description = rootView.findViewById<TextView>(R.id.sms_consent_description)
        // Spans are placed by searching the layout's own text, so both phrases must appear in it
        // exactly as written. A missing phrase makes indexOf return -1, and setSpan then throws.
        val descriptionString = description.text.toString()
        val touStart = descriptionString.indexOf("Terms of Use")
        // For example, if the phrase starts at 40, the end is 40 + 12 = 52, the exclusive end that
        // setSpan expects.
        val touEnd = touStart + "Terms of Use".length
        val privacyStart = descriptionString.indexOf("Privacy Policy")
        val privacyEnd = privacyStart + "Privacy Policy".length
        val stringToSpan = SpannableString(descriptionString)

        // Logs the TOU click, then opens the terms page by joining a fixed host with the path
        // taken from resources.
        val touClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(EventHit().setClickLabel("TOU").toMap())
                WebViewActivity.start(requireContext(), "https://www.cinema.example" + resources.getString(R.string.tosURL), null)
            }

            // Draws the link in blue without the default underline; the bold comes from the
            // separate StyleSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue)
                ds.isUnderlineText = false
            }
        }

        val privacyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(EventHit().setClickLabel("PrivacyPolicy").toMap())
                WebViewActivity.start(requireContext(), "https://www.cinema.example" + resources.getString(R.string.privacyURL), null)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue)
                ds.isUnderlineText = false
            }
        }

        // The bold and clickable spans cover the same ranges. EXCLUSIVE_EXCLUSIVE keeps them from
        // growing when text is inserted at their edges.
        stringToSpan.setSpan(StyleSpan(Typeface.BOLD), touStart, touEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringToSpan.setSpan(StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringToSpan.setSpan(touClick, touStart, touEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringToSpan.setSpan(privacyClick, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        description.text = stringToSpan
        // LinkMovementMethod is what lets ClickableSpan.onClick receive taps; the transparent
        // highlight hides the colored background a tap would otherwise show.
        description.movementMethod = LinkMovementMethod.getInstance()
        description.highlightColor = Color.TRANSPARENT

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val checkbox = view.findViewById<CheckBox>(R.id.sms_consent_checkbox)
        val continueButton = view.findViewById<Button>(R.id.sms_consent_continue_button)

        // Stays disabled until the checkbox listener enables it through updateButtonState.
        continueButton.isEnabled = false

        checkbox.setOnCheckedChangeListener { checkBox, isChecked -> updateButtonState(continueButton, checkBox, isChecked) }

        val closeButton = view.findViewById<ImageView>(R.id.sms_consent_close_button)
        closeButton.setOnClickListener { dismiss() }

        continueButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(EventHit().setClickLabel("Continue").toMap())
            // Set before dismiss() so onDismiss does not also log Close on this path; onContinue
            // is called only after dismissing.
            skipCloseLog = true
            dismiss()
            listener?.onContinue()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or an outside tap reaches here before onDismiss. Logging here and setting the
        // flag keeps onDismiss silent for this close.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(EventHit().setClickLabel("Close").toMap())
        skipCloseLog = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The close button calls dismiss() directly, which bypasses onCancel, so its Close event
        // is logged here.
        if (!skipCloseLog) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(EventHit().setClickLabel("Close").toMap())
        }
        skipCloseLog = false
    }

    fun setListener(listener: SmsConsentListener) {
        this.listener = listener
    }

    private fun updateButtonState(button: Button, checkbox: CompoundButton?, isChecked: Boolean) {
        // Checked gives a blue, enabled button and unchecked a grey, disabled one, so the button's
        // look always matches whether it can be pressed.
        button.setTextAppearance(if (isChecked) R.style.Button_Blue else R.style.Button_GreyColor)
        button.setBackgroundResource(if (isChecked) R.drawable.blue_button else R.drawable.grey_3_button)
        button.isEnabled = isChecked
    }

    interface SmsConsentListener {
        fun onContinue()
    }
}
