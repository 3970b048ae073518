/*
 * Covers the settings and help screens with a signed-in customer: logging out through the
 * confirmation dialog, help rows that open pages, self-help cancellation, the feedback footer,
 * saved communication preferences and the credit balance with its history. Robolectric only
 * records the activities a screen starts, so the tests build them by hand. Results go back to the
 * screen through receiveResult. Help rows are picked by their icon's index in menuIcons, so a
 * reordered menu still finds the right row.
 */
package org.welnovan.androidclient.app.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.activities.customer.AccountServer;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/** Settings: logging out through the confirmation dialog, and the help menu with its feedback prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();

    @Test
    public void logOutIsConfirmedInADialog() {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        // Log out asks for confirmation through DialogActivity, started for a result.
        settings.findViewById(R.id.logoutButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), asked.intent.getComponent().getClassName());

        ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, asked.intent).setup();
        // The secondary button confirms logging out in this dialog; its result code and intent are
        // passed back to settings as they are.
        dialog.get().findViewById(R.id.secondaryActionButton).performClick();
        ShadowActivity shadowDialog = shadowOf(dialog.get());
        shadowOf(settings).receiveResult(asked.intent, shadowDialog.getResultCode(), shadowDialog.getResultIntent());

        // On that result the customer is signed out and the settings screen finishes.
        assertFalse(CustomerSession.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theHelpMenuOpensTheLegalPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView menu = help.findViewById(R.id.listView);
        // The icon's index is also the row's position and item id in the click below.
        int legal = help.menuIcons.indexOf(R.drawable.ic_legal);

        // performItemClick needs the row's view, so one is made from the adapter.
        menu.performItemClick(menu.getAdapter().getView(legal, null, menu), legal, legal);

        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/legal", Uri.parse(page.getStringExtra("url")).getPath());
    }

    @Test
    public void deleteMyAccountOpensTheDoNotSellPage() {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();

        // Delete account opens a web page whose url extra must point at the do-not-sell path.
        settings.findViewById(R.id.deleteAccountButton).performClick();

        Uri page = Uri.parse(shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        assertEquals("www.showtimes.example", page.getHost());
        assertEquals("/privacy/do-not-sell", page.getPath());
    }

    @Test
    public void leavingFeedbackFromHelpPromptsAndAHappyAnswerAsksForAReview() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView menu = help.findViewById(R.id.listView);
        int feedback = help.menuIcons.indexOf(R.drawable.ic_feedback);
        // The footer stays hidden until feedback is chosen.
        assertEquals(android.view.View.GONE, help.feedbackFooter.getVisibility());

        menu.performItemClick(menu.getAdapter().getView(feedback, null, menu), feedback, feedback);
        // The footer appears after a delay, so the main looper's clock is moved on two seconds;
        // without that the footer would still be hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(help.feedbackFooter.isShown());
        assertEquals(help.getString(R.string.feedbackPromptMessage), help.feedbackFooter.feedbackMessage.getText().toString());

        // A happy answer swaps the happy button for the one that asks for a review.
        help.feedbackFooter.happyButton.performClick();
        assertTrue(help.feedbackFooter.reviewAtomButton.isShown());
        assertFalse(help.feedbackFooter.happyButton.isShown());
    }

    @Test
    public void theChosenContactMethodAndTogglesAreSaved() {
        CommunicationPreferencesActivity prefs = Robolectric.buildActivity(CommunicationPreferencesActivity.class).setup().get();
        android.widget.LinearLayout buttons = prefs.findViewById(R.id.contactButtonContainer);
        // The three contact buttons come with the server's preferences, so a click before they
        // exist would miss.
        AccountServer.idleUntil(() -> buttons.getChildCount() == 3);
        buttons.getChildAt(1).performClick();
        android.widget.LinearLayout toggles = prefs.findViewById(R.id.preferenceToggleContainer);
        ((android.widget.CheckBox) toggles.getChildAt(0)).setChecked(false);

        // Leaving with back saves the choices, and the screen finishes once the save answers.
        prefs.onBackPressed();
        AccountServer.idleUntil(prefs::isFinishing);

        // A second screen loads the preferences again, so the selected second button and the
        // cleared first toggle must come from what was saved.
        CommunicationPreferencesActivity again = Robolectric.buildActivity(CommunicationPreferencesActivity.class).setup().get();
        android.widget.LinearLayout buttonsAgain = again.findViewById(R.id.contactButtonContainer);
        AccountServer.idleUntil(() -> buttonsAgain.getChildCount() == 3);
        assertTrue(buttonsAgain.getChildAt(1).isSelected());
        assertFalse(((android.widget.CheckBox) ((android.widget.LinearLayout) again.findViewById(R.id.preferenceToggleContainer)).getChildAt(0)).isChecked());
    }

    @Test
    public void theCreditButtonOpensTheCustomersBalanceAndHistory() throws Exception {
        // Buys the cash10 product, which the balance screen then shows as 10.00 USD with one
        // transaction.
        api.buy("cash10", "cash10", 1);
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        // The credit button opens the balance screen for a result, so it is read from the
        // for-result record.
        settings.findViewById(R.id.atomCreditButton).performClick();
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(AtomCreditBalanceActivity.class.getName(), asked.getComponent().getClassName());

        AtomCreditBalanceActivity credit = Robolectric.buildActivity(AtomCreditBalanceActivity.class, asked).setup().get();
        androidx.viewpager2.widget.ViewPager2 balances = credit.findViewById(R.id.creditBalances);
        AccountServer.idleUntil(() -> balances.getAdapter() != null && balances.getAdapter().getItemCount() == 1);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = balances.getAdapter();
        // A page is created and bound by hand, using the pager's first child as parent, so the
        // amount text can be read from page 0.
        androidx.recyclerview.widget.RecyclerView.ViewHolder page = adapter.createViewHolder((android.view.ViewGroup) balances.getChildAt(0), adapter.getItemViewType(0));
        adapter.bindViewHolder(page, 0);

        assertEquals(credit.getString(R.string.atom_credit_balance_amount, "10.00", "USD"),
                ((android.widget.TextView) page.itemView.findViewById(R.id.creditBalanceAmount)).getText().toString());
        androidx.recyclerview.widget.RecyclerView history = credit.findViewById(R.id.transactionsList);
        AccountServer.idleUntil(() -> history.getAdapter() != null);
        // One purchase gives one history entry.
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void theCreditHistoryLoadsWhenTheCustomerLeavesAndComesBackBeforeItArrives() throws Exception {
        api.buy("cash10", "cash10", 1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AtomCreditBalanceActivity.class);
        // Created and started, then stopped and brought back before the history answers; the
        // history must still load after this.
        ActivityController<AtomCreditBalanceActivity> credit = Robolectric.buildActivity(AtomCreditBalanceActivity.class, intent).create().start();
        credit.stop().restart().start().resume();

        androidx.recyclerview.widget.RecyclerView history = credit.get().findViewById(R.id.transactionsList);
        AccountServer.idleUntil(() -> history.getAdapter() != null);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void selfHelpCancelListsNoShowtimesForACustomerWithoutOrders() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView menu = help.findViewById(R.id.listView);
        // The ticket icon marks the self-help cancel row.
        int cancel = help.menuIcons.indexOf(R.drawable.ic_ticket);
        menu.performItemClick(menu.getAdapter().getView(cancel, null, menu), cancel, cancel);

        SelfHelpCancelOrderActivity selfHelp = Robolectric.buildActivity(SelfHelpCancelOrderActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = selfHelp.findViewById(R.id.selfCancelList);
        // At least two items load; item 1 is bound by hand with the list as its parent, and its
        // text must say there are no current showtimes.
        AccountServer.idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);

        assertEquals(selfHelp.getString(R.string.no_current_showtimes), ((android.widget.TextView) row.itemView).getText().toString());
    }
}
