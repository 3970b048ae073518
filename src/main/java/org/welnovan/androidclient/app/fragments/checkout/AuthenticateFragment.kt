/*
 * Shows the screen asking the user to have an account, with three actions: open a web page to
 * learn more, sign in, or sign up. onStart logs a page view, then finds each view with
 * requireViewById, which throws if the id is absent, and wires its click handler. Each handler
 * logs a click event before launching its activity.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.customer.CustomerRegisterActivity
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.viewhelpers.toSpanned

class AuthenticateFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ff_authenticate_fragment, container, false)

    override fun onStart() {
        super.onStart()

        AtomAnalytics.logAndSetCategory("AccountRequiredModal")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setStringValue("Diff")
                .toMap()
        )

        requireView().requireViewById<TextView>(R.id.ffLearnMore).let {
            // The string resource is converted with toSpanned before display.
            it.text = getString(R.string.learn_more_about_ff_pass).toSpanned()
            it.setOnClickListener(::onLearnMoreClick)
        }
        requireView().requireViewById<Button>(R.id.ffLogInBtn).let {
            it.setOnClickListener(::onSignInClick)
        }
        requireView().requireViewById<Button>(R.id.ffSignUpBtn).let {
            it.setOnClickListener(::onSignUpClick)
        }
    }

    private fun onLearnMoreClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("LearnMore")
                .setStringValue("Diff").toMap()
        )

        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://film-festival.example/"))
        // startActivity throws if no app can handle the view intent; the exception is recorded to
        // Crashlytics instead of crashing the screen.
        try {
            startActivity(browserIntent)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun onSignInClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SignIn")
                .setStringValue("Diff")
                .toMap()
        )

        // Starts sign-in with the host activity, true and a request code; activity may be null
        // here.
        SignInActivity.startWithAmazon(activity, true, 200)
    }

    private fun onSignUpClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SignUp")
                .setStringValue("Diff").toMap()
        )

        // The cast requires the fragment to be attached, since a null activity makes it throw.
        CustomerRegisterActivity
            .launch(activity as Activity, true, 100)
    }
}
