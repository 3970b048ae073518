/*
 * Shows the updated-terms screen, which the user can leave only by ticking the checkbox and
 * pressing Continue. The checkbox listener keeps the Continue button's enabled state equal to the
 * checked state. When Continue is pressed with the box ticked, it stores "newTermsAccepted" as
 * true in the app preferences, sends a click analytics event and finishes. setupTermsText runs
 * once in onCreate and turns the "Terms of Service" and "Privacy Policy" phrases of the layout's
 * message into bold blue links, each logging a click and opening WebViewActivity.
 */
package org.welnovan.androidclient.app.activities.common

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.WelnoVan

class NewTermsAcceptActivity : AppCompatActivity() {

    /**
     * These views are bound in onCreate right after setContentView; being lateinit, reading them
     * before that throws.
     */
    lateinit var termsMessageTextView: TextView
    lateinit var acceptTermsCheckBox: CheckBox
    lateinit var continueButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_terms_accept_activity)

        termsMessageTextView = findViewById(R.id.termsMessageTextView)
        acceptTermsCheckBox = findViewById(R.id.acceptTermsCheckBox)
        continueButton = findViewById(R.id.continueButton)
        continueButton.setOnClickListener { view -> handleAcceptClick(view) }
        acceptTermsCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            handleAcceptCheckedChanged(
                buttonView,
                isChecked
            )
        }
        // Must run after the views are bound, because it reads the message text that the layout
        // supplied.
        setupTermsText()
    }

    // Back is ignored so this screen can only be left by accepting the terms.
    override fun onBackPressed() {
    }

    private fun handleAcceptClick(view: View) {
        // The checkbox is checked again here, so nothing is recorded unless the box is ticked at
        // the moment of the click.
        if (acceptTermsCheckBox.isChecked) {
            // apply() writes the flag asynchronously, so finish() below does not wait for the disk
            // write.
            WelnoVan.getPrefs().edit().putBoolean("newTermsAccepted", true).apply()
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    EventHit()
                        .setCategory("UpdatedTermsPage")
                        .setClickLabel("Continue")
                        .toMap()
                )
            finish()
        }
    }

    private fun handleAcceptCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ticking enables Continue and unticking disables it again.
        continueButton.isEnabled = isChecked
    }


    fun setupTermsText() {
        // The phrase offsets are found in the same text the SpannableString copies, so they line
        // up; with "Read our Terms of Service and Privacy Policy", tosStartIndex is 9 and the span
        // covers 9 to 25 (9 + 16).
        val spannableString = SpannableString(termsMessageTextView.text)
        val tosStartIndex = termsMessageTextView.text.indexOf("Terms of Service")
        val privacyStartIndex = termsMessageTextView.text.indexOf("Privacy Policy")

        // Tapping this phrase logs a "TOS" click and opens WebViewActivity on a URL made by
        // appending the tosURL string resource to a fixed site prefix.
        val tos = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(
                        EventHit()
                            .setCategory("UpdatedTermsPage")
                            .setClickLabel("TOS")
                            .toMap()
                    )
                WebViewActivity.start(
                    this@NewTermsAcceptActivity,
                    "https://www.company.example${getResources().getString(R.string.tosURL)}",
                    null
                )
            }
        }
        // Works like the terms link but logs "PrivacyPolicy" and uses the privacyURL string
        // resource.
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(
                        EventHit()
                            .setCategory("UpdatedTermsPage")
                            .setClickLabel("PrivacyPolicy")
                            .toMap()
                    )
                WebViewActivity.start(
                    this@NewTermsAcceptActivity,
                    "https://www.company.example${getResources().getString(R.string.privacyURL)}",
                    null
                )
            }
        }

        // Each phrase gets three spans over the same range: the click handler, the blue color and
        // bold. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableString.setSpan(
            tos,
            tosStartIndex,
            tosStartIndex + "Terms of Service".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.blue)),
            tosStartIndex,
            tosStartIndex + "Terms of Service".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            tosStartIndex,
            tosStartIndex + "Terms of Service".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            privacyPolicy,
            privacyStartIndex,
            privacyStartIndex + "Privacy Policy".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.blue)),
            privacyStartIndex,
            privacyStartIndex + "Privacy Policy".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            privacyStartIndex,
            privacyStartIndex + "Privacy Policy".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsMessageTextView.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the transparent highlight hides the tint a link shows while pressed.
        termsMessageTextView.movementMethod = LinkMovementMethod.getInstance()
        termsMessageTextView.highlightColor = Color.TRANSPARENT
    }
}
