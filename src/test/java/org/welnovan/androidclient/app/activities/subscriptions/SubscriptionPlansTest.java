/*
 * Walks the subscription screens one by one. Robolectric records a started activity but does not
 * run it, so each step clicks a button, pops the recorded intent and builds the next activity from
 * that intent. All tests share the rule's server with one signed-up customer. A card must be in
 * the wallet before an enrolment screen is built, which previewedEnrolment does. The ExtrasPlus
 * program goes through a venue picker. Megapass goes straight to enrolment, where the tests cover
 * a paid charge, a declined charge and gift codes.
 */
package org.welnovan.androidclient.app.activities.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.models.catalog.Product;

import apiserver.PaymentProcessor;
import java.math.BigDecimal;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

/** A subscription program's page leads to its plans, a plan to enrolment, and a paid enrolment to the plan. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own rule and its own
     * signed-up customer.
     */
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    /** The program page, its plans, and the screen that the plan's button starts. */
    private Intent planButtonIntent(String program) {
        // The program page gets its extras from the intent that startedBy builds around the
        // launcher call, not from a hand-made intent.
        SubsProgramDetailsActivity details = Robolectric.buildActivity(SubsProgramDetailsActivity.class,
                SignedInServer.startedBy(host -> SubsProgramDetailsActivity.Launcher.start(host, program))).setup().get();
        // performClick fires even on a hidden view. Checking isShown first proves a user could
        // reach the button.
        assertTrue(details.findViewById(AppResources.id.showPlanButton).isShown());
        details.findViewById(AppResources.id.showPlanButton).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so a later call sees
        // the next one.
        Intent plansIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(SubsPlansActivity.class.getName(), plansIntent.getComponent().getClassName());

        SubsPlansActivity plans = Robolectric.buildActivity(SubsPlansActivity.class, plansIntent).setup().get();
        // The plans load asynchronously. The plan button is pressed only after the spinner leaves
        // the VISIBLE state.
        SignedInServer.idleUntil(() -> plans.findViewById(AppResources.id.loadingSpinner).getVisibility() != android.view.View.VISIBLE);
        plans.findViewById(AppResources.id.getPlanButton).performClick();
        // What this intent opens depends on the program. Megapass opens enrolment and ExtrasPlus
        // opens the venue picker, as the tests assert.
        return shadowOf(plans).getNextStartedActivity();
    }

    /** The enrolment screen that a Megapass plan's button starts. */
    private Intent enrolmentIntent() {
        Intent enrol = planButtonIntent("Megapass");
        assertEquals(SubsEnrollmentActivity.class.getName(), enrol.getComponent().getClassName());
        return enrol;
    }

    @Test
    public void anExtrasPlusPlanEnrolsAtATheatreOfTheProgramPicked() throws Exception {
        Intent pick = planButtonIntent("ExtrasPlus");
        // ExtrasPlus needs a theatre chosen before enrolment, so its plan button leads to the
        // venue picker.
        assertEquals(SubsSelectVenueActivity.class.getName(), pick.getComponent().getClassName());
        SubsSelectVenueActivity venues = Robolectric.buildActivity(SubsSelectVenueActivity.class, pick).setup().get();
        RecyclerView list = venues.findViewById(AppResources.id.availableVenuesList);
        // The adapter is set once the venues arrive; until then the list has nothing to lay out.
        SignedInServer.idleUntil(() -> list.getAdapter() != null);
        // A RecyclerView creates its rows only during layout, so the list is measured and laid out
        // first. After that getChildAt(0) returns a row that can be clicked. AT_MOST lets the
        // height wrap the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        // Exactly one venue row is expected, with its name and address on separate lines.
        assertEquals("Lakeside Screens\n42 Lake Rd, Springfield, IL\n", SignedInServer.texts(list));
        list.getChildAt(0).performClick();
        // Tapping the row selects the venue; the select button then starts enrolment with that
        // choice.
        venues.findViewById(AppResources.id.selectVenueButton).performClick();

        Intent enrol = shadowOf(venues).getNextStartedActivity();
        assertEquals(SubsEnrollmentActivity.class.getName(), enrol.getComponent().getClassName());
        // The chosen venue travels to enrolment as preferredVenueId, and v2 is the id of the row
        // tapped.
        assertEquals("v2", enrol.getStringExtra("preferredVenueId"));
        // The header lists what each month charges and the day the plan renews.
        SubsEnrollmentActivity enrolment = previewedEnrolment(enrol);
        ViewGroup lineItems = enrolment.findViewById(AppResources.id.lineItems);
        // The plan's price comes first, then the tax line, each as a label followed by an amount.
        assertEquals("Extras Plus\n$9.99\nTax\n$0.80\n", SignedInServer.texts(lineItems));
        // Each row has its label and amount side by side.
        assertTrue(lineItems.getChildAt(0).findViewById(AppResources.id.amount).getLeft() > lineItems.getChildAt(0).findViewById(AppResources.id.label).getLeft());
        // The expected footer date is now plus 30 days in short format. For example, a run on the
        // 1st of a 31-day month expects the 31st.
        assertEquals(DateHelper.formatShortDate(new java.util.Date(System.currentTimeMillis() + java.util.concurrent.TimeUnit.DAYS.toMillis(30))),
                ((android.widget.TextView) enrolment.findViewById(AppResources.id.footerLineItemDescription)).getText().toString());
    }

    @Test
    public void theProgramPageOpensThePlansAndAPlanOpensEnrolment() {
        // The chosen plan rides in the intent as the Parcelable extra subscription.
        Product plan = enrolmentIntent().getParcelableExtra("subscription");
        assertNotNull(plan);
        assertEquals("999999SKU0005", plan.getProductId());
    }

    private SubsEnrollmentActivity previewedEnrolment(Intent enrol) throws Exception {
        // The card goes in as the default before the enrolment activity is built, so the screen
        // finds it when it starts.
        server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}");
        SubsEnrollmentActivity enrolment = Robolectric.buildActivity(SubsEnrollmentActivity.class, enrol).setup().get();
        // The preview of the order, made once the wallet is in, fills the payment message.
        SignedInServer.idleUntil(() -> ((android.widget.TextView) enrolment.findViewById(AppResources.id.paymentMessage)).length() > 0);
        // Returned only after the preview has filled the payment message, so callers can read the
        // header and press the button.
        return enrolment;
    }

    /** Drags the view's content up by most of its height, as a finger does. */
    private static void dragUp(View view) {
        // Idling the main looper first runs pending layout, so the width and height read below are
        // the laid-out size.
        shadowOf(Looper.getMainLooper()).idle();
        // MotionEvent times share the uptime clock, so the gesture starts at the current uptime.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down in the middle of the view's width, at 90 percent of its height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() * 0.9f, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 20 ms apart each rise by 8 percent of the height. Step 10 lands at 0.9
            // minus 0.8, which is 10 percent, at t plus 200 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, view.getHeight() * (0.9f - 0.08f * step), 0));
        }
        // The finger lifts at the same 10 percent mark, 400 ms after the down. The whole drag
        // covers 80 percent of the height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, view.getHeight() * 0.1f, 0));
    }

    /** On a short screen the button stays off until the legal text is scrolled clear of the footer. */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void aPaidEnrolmentStartsThePlanAndOpensTheWelcome() throws Exception {
        SubsEnrollmentActivity enrolment = previewedEnrolment(enrolmentIntent());
        // The renewal text is read before paying, so it can later be checked against the billing
        // date the server sets.
        String renews = ((android.widget.TextView) enrolment.findViewById(AppResources.id.planRenewalDate)).getText().toString();
        // The processor is told to approve charges, so the enrolment click below succeeds.
        PaymentProcessor.setApprovesCharges(true);
        View button = enrolment.findViewById(AppResources.id.enrollmentButton);
        // The short screen from the Config qualifiers keeps the legal text under the footer, so
        // the button starts off disabled.
        assertFalse(button.isEnabled());
        // The legal block that the button waits for holds the plan's terms, and each link its words and page.
        assertTrue(((android.widget.TextView) enrolment.findViewById(AppResources.id.legalTerms)).getText().toString().startsWith("Megapass renews"));
        int[] links = {AppResources.id.legalTermsLink, AppResources.id.privacyPolicyLink, AppResources.id.enrollmentHelpLink};
        String[][] wordsAndPages = {{"Terms of Use", "megapass/terms"}, {"Privacy Policy", "privacy"}, {"Questions?", "megapass/faq"}};
        // Each link must be visible and carry its words, and clicking it opens WebViewActivity
        // with a url extra. The url is built from the base, the page path and the fixed query. For
        // example, the second pair expects the path privacy.
        for (int i = 0; i < links.length; i++) {
            android.widget.TextView link = enrolment.findViewById(links[i]);
            assertTrue(link.isShown());
            assertEquals(wordsAndPages[i][0], link.getText().toString());
            link.performClick();
            Intent page = shadowOf(enrolment).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://www.showtimes.example/" + wordsAndPages[i][1] + "?ref=atomwebview&source=android", page.getStringExtra("url"));
        }
        // Two drags are made, since one may not bring the legal text clear of the footer on this
        // short screen.
        dragUp(enrolment.findViewById(AppResources.id.enrollmentScrollView));
        dragUp(enrolment.findViewById(AppResources.id.enrollmentScrollView));
        assertTrue(button.isEnabled());

        button.performClick();
        // The charge runs asynchronously. The test idles until the screen finishes, which marks a
        // completed enrolment.
        SignedInServer.idleUntil(enrolment::isFinishing);

        Intent welcome = shadowOf(enrolment).getNextStartedActivity();
        assertEquals(SubsEnrollmentSuccessActivity.class.getName(), welcome.getComponent().getClassName());
        // The server's customer record now names the bought plan as latestPlan.
        assertTrue(server.call("GET", "customer", null).optJSONObject("latestPlan").toString().contains("999999SKU0005"));
        // The header said when the plan renews: the day it bills next.
        assertEquals(enrolment.getString(AppResources.string.subs_enrollment_renewal_date,
                DateHelper.formatShortDate(SignedInServer.loadCustomer().getLatestPlan().getBillingCycle().getNextBillingDate())), renews);

        // The welcome screen is built from the intent enrolment started, and its browse button
        // must lead to HomeActivity.
        SubsEnrollmentSuccessActivity shown = Robolectric.buildActivity(SubsEnrollmentSuccessActivity.class, welcome).setup().get();
        shown.findViewById(AppResources.id.browseMoviesButton).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeclinedChargeShowsTheErrorAndStaysOnEnrolment() throws Exception {
        SubsEnrollmentActivity enrolment = previewedEnrolment(enrolmentIntent());

        // Charges are not set to be approved here, so this click ends in the payment error.
        enrolment.findViewById(AppResources.id.enrollmentButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        SignedInServer.idleUntil(() -> shadowOf(enrolment).peekNextStartedActivity() != null);

        Intent dialog = shadowOf(enrolment).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(enrolment.getString(AppResources.string.orderErrorGenericPaymentMethod), dialog.getStringExtra("message"));
        // The enrolment screen stays open after the error, so the customer can try again.
        assertFalse(enrolment.isFinishing());
    }

    /** The gift-code screen that the Megapass page's button opens, with the code submitted; what it starts next. */
    private Intent submittedGiftCode(String code) {
        SubsProgramDetailsActivity details = Robolectric.buildActivity(SubsProgramDetailsActivity.class,
                SignedInServer.startedBy(host -> SubsProgramDetailsActivity.Launcher.start(host, "Megapass"))).setup().get();
        // The gift button on the Megapass page starts the gift-code screen, which is built from
        // that intent.
        details.findViewById(AppResources.id.showActivateGiftButton).performClick();
        SubsPlanActivateGiftActivity gift = Robolectric.buildActivity(SubsPlanActivateGiftActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The benefits fill in once the plan has loaded; the code is entered only after that.
        SignedInServer.idleUntil(() -> ((ViewGroup) gift.findViewById(AppResources.id.planBenefits)).getChildCount() > 0);

        ((EditText) gift.findViewById(AppResources.id.planRedemptionCode)).setText(code);
        gift.findViewById(AppResources.id.submitBtn).performClick();
        // Submitting is asynchronous. Both outcomes, an error dialog or enrolment, show up as a
        // started activity.
        SignedInServer.idleUntil(() -> shadowOf(gift).peekNextStartedActivity() != null);
        return shadowOf(gift).getNextStartedActivity();
    }

    @Test
    public void aGiftCodeTheShopDidNotSellIsRefused() {
        Intent next = submittedGiftCode("NOPE42");

        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        // The refusal message repeats the code that was typed in.
        assertEquals("The gift code NOPE42 is not valid", next.getStringExtra("message"));
    }

    @Test
    public void aGiftCodeEnrolsInThePlanItPrepays() throws Exception {
        // A default card is saved before the gift flow, as the enrolment screen reached from the
        // gift expects one in the wallet.
        server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}");
        Intent next = submittedGiftCode("MEGAGIFT3");
        assertEquals(SubsEnrollmentActivity.class.getName(), next.getComponent().getClassName());
        SubsEnrollmentActivity enrolment = Robolectric.buildActivity(SubsEnrollmentActivity.class, next).setup().get();
        SignedInServer.idleUntil(() -> ((android.widget.TextView) enrolment.findViewById(AppResources.id.paymentMessage)).length() > 0);

        // The cancel-by message from the preview is kept and checked once the server has billed
        // the plan.
        String cancelBy = ((android.widget.TextView) enrolment.findViewById(AppResources.id.paymentMessage)).getText().toString();

        // The gift pays the plan: no charge is approved, and the plan starts.
        enrolment.findViewById(AppResources.id.enrollmentButton).performClick();
        // Finishing marks the enrolment as done, after which the customer is reloaded from the
        // server.
        SignedInServer.idleUntil(enrolment::isFinishing);
        CustomerResponse customer = SignedInServer.loadCustomer();
        // The cancel-by date is the day before the next billing date, with the price of 19.99. For
        // example, a plan billing next on the 10th must have shown the 9th.
        assertEquals("999999SKU0005", customer.getLatestPlan().getProductId());
        // It bills next when the gift ends: the day after the date that enrolment said to cancel by.
        assertEquals(enrolment.getString(AppResources.string.subs_enrollment_cancel_by,
                DateHelper.formatPreviousDay(customer.getLatestPlan().getBillingCycle().getNextBillingDate()), PriceFormatter.formatCurrency(new BigDecimal("19.99"))), cancelBy);
    }
}
