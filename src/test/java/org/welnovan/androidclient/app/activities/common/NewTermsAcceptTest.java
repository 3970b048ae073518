/*
 * Exercises NewTermsAcceptActivity: the continue button is enabled only after the checkbox is
 * ticked, and acceptance is stored in the app preferences. A second test finds the "Privacy
 * Policy" text in the terms message, clicks the ClickableSpan at that offset, and checks that the
 * started WebViewActivity gets a URL with the expected host and path.
 */
package org.welnovan.androidclient.app.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.application.WelnoVan;

/** The updated terms: continue only once accepted; the terms' links open their pages. */
@RunWith(RobolectricTestRunner.class)
public class NewTermsAcceptTest {

    /**
     * The activity is built fresh in each test, so no state carries over from the other test.
     */
    @Test
    public void acceptingTheTermsIsRemembered() {
        NewTermsAcceptActivity activity = Robolectric.buildActivity(NewTermsAcceptActivity.class).setup().get();
        // Before the box is ticked, the continue button must be disabled.
        assertFalse(activity.findViewById(R.id.continueButton).isEnabled());

        ((CheckBox) activity.findViewById(R.id.acceptTermsCheckBox)).setChecked(true);
        // Ticking the box is what enables the button, so the click only takes effect after
        // setChecked(true).
        activity.findViewById(R.id.continueButton).performClick();

        // The acceptance is read back from the shared preferences under the key
        // "newTermsAccepted", with false as the default when it was never written.
        assertTrue(WelnoVan.getPrefs().getBoolean("newTermsAccepted", false));
        // After accepting, the screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyLinkOpensItsPage() {
        // The message view must hold a Spanned, or the cast below throws.
        NewTermsAcceptActivity activity = Robolectric.buildActivity(NewTermsAcceptActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.termsMessageTextView);
        Spanned spanned = (Spanned) text.getText();
        // indexOf returns -1 if the phrase is missing. getSpans(-1, 0) would then find no span and
        // the [0] index would throw, so the test fails if the link text changes.
        int at = spanned.toString().indexOf("Privacy Policy");

        // Calling onClick on the span directly does what a tap on the linked words would do.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);

        // The page opens in the in-app web view, not in an outside browser.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is parsed so that host and path can be checked apart from scheme and query.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("www.company.example", url.getHost());
        assertEquals("/privacy", url.getPath());
    }
}
