/*
 * Exercises the profile screens against an account server with one customer signed in: the name
 * and password edits, the edit-profile menu, the plan card with its cancel link, and the orders
 * list. Most tests click, then wait on the server's answer with idleUntil before asserting.
 * Several sign out and in again, so the check reads what the server kept rather than the local
 * session. The lifecycle tests drive the activity controller by hand to replay leaving and
 * returning while a load is still under way.
 */
package org.welnovan.androidclient.app.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.customer.AccountServer;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/** The signed-in customer edits the name and changes the password; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();

    @Test
    public void theEditedNameReachesTheServer() {
        // The edit screen takes the contact through the "contact" extra and fills its fields from
        // it, which the prefilled first name confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class)
                .putExtra("contact", CustomerSession.getInstance().getCustomerContact());
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        assertEquals("Ada", edit.firstNameField.getText().toString());
        // Padded with spaces on purpose: the later checks expect the name without them, so the
        // screen must trim before it saves.
        edit.firstNameField.setText(" Augusta ");

        edit.findViewById(R.id.submitButton).performClick();
        // The screen finishes only after the save, so waiting on isFinishing puts the checks after
        // the server's answer.
        AccountServer.idleUntil(edit::isFinishing);

        assertEquals("Augusta", CustomerSession.getInstance().getCustomerContact().getFirstName());
        // Signing out and in again reloads the contact from the server; a name kept only in the
        // session would not survive this.
        CustomerSession.getInstance().logout();
        AccountServer.signIn("ada@example.com", "analytical1");
        assertEquals("Augusta", CustomerSession.getInstance().getCustomerContact().getFirstName());
    }

    @Test
    public void theNewPasswordSignsIn() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.oldPassword)).setText("analytical1");
        ((TextView) change.findViewById(R.id.newPassword)).setText("difference2");

        change.findViewById(R.id.submitButton).performClick();
        AccountServer.idleUntil(change::isFinishing);

        CustomerSession.getInstance().logout();
        // Signing in with the new password proves the server stored it.
        AccountServer.signIn("ada@example.com", "difference2");
        assertTrue(CustomerSession.isLoggedIn());
    }

    @Test
    public void editProfileListsTheNameAndOpensAddPhone() {
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        android.widget.LinearLayout rows = profile.findViewById(R.id.optionContainer);
        // The full name is expected in row 1, not row 0.
        assertEquals("Ada Lovelace", ((TextView) rows.getChildAt(1).findViewById(R.id.label)).getText().toString());

        // Rows are matched by their label text, so the add-phone row is found wherever it sits in
        // the container.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (profile.getString(R.string.profileAddPhone).equals(((TextView) rows.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }

        // Add phone is started for a result, so it is read from the for-result record and not from
        // the plain started list.
        assertEquals(org.welnovan.androidclient.app.activities.customer.AddPhoneActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myProfileShowsTheCustomerFromTheServer() {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.infoName);

        // The name appears once the customer loads from the server; the email is then read without
        // waiting again.
        AccountServer.idleUntil(() -> "Ada Lovelace".contentEquals(name.getText()));
        assertEquals("ada@example.com", ((TextView) profile.findViewById(R.id.infoEmail)).getText().toString());
        // Ada has no plan: no plan card stands between her name and her tickets.
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.subsPlanStatus).getVisibility());
    }

    @Test
    public void aShortcutLaunchRecordsItsSourceAndKeepsTheCustomersId() {
        // The shortcutlaunch extra marks a start from an app shortcut.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class).putExtra("shortcutlaunch", true);
        Robolectric.buildActivity(MyProfileActivity.class, shortcut).setup();

        // The launch source is stored in the session, and the customer's alphanumeric id must not
        // be overwritten with it.
        assertEquals("QuickActionMenu", CustomerSession.getInstance().getLaunchSource());
        assertNotEquals("QuickActionMenu", CustomerSession.getInstance().alphanumericId);
    }

    @Test
    public void theProfilesCancelLinkEndsThePlanOnceConfirmed() throws Exception {
        // Buys the plan product so the profile loads with an active plan and a visible cancel
        // link.
        api.buy("999999SKU0005", "999999SKU0005:std", 1);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView cancel = profile.findViewById(R.id.cancelPlanLink);
        AccountServer.idleUntil(() -> cancel.isShown());
        // The link reads as a link, not as the message shown while the plan is cancelled.
        assertEquals(profile.getString(R.string.subs_profile_cancel_plan), cancel.getText().toString());

        cancel.performClick();
        // The cancel link asks for confirmation in an activity started for a result, whose "title"
        // extra must be the confirm-cancel title.
        Intent confirm = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(profile.getString(R.string.subs_plan_billing_details_confirm_cancel_title), confirm.getStringExtra("title"));
        // Hands RESULT_OK back as if the customer confirmed; the profile then cancels the plan
        // with the server.
        org.robolectric.Shadows.shadowOf(profile).receiveResult(confirm, android.app.Activity.RESULT_OK, null);

        // The profile sets RESULT_OK once the cancel is done; the plan status is then read afresh
        // from the server.
        AccountServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(profile).getResultCode() == android.app.Activity.RESULT_OK);
        assertEquals("Canceled", org.welnovan.androidclient.app.activities.event.SignedInServer.loadCustomer().getLatestPlan().getStatus());
    }

    @Test
    public void aPlanTakenAgainAfterCancellingShowsTheCancelLinkAgain() throws Exception {
        api.buy("999999SKU0005", "999999SKU0005:std", 1);
        // The controller is kept so that this same activity can be taken through stop and resume
        // later.
        org.robolectric.android.controller.ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = controller.get();
        TextView cancel = profile.findViewById(R.id.cancelPlanLink);
        AccountServer.idleUntil(cancel::isShown);
        cancel.performClick();
        Intent confirm = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(profile).receiveResult(confirm, android.app.Activity.RESULT_OK, null);
        // Each load lays the plan card out anew, so the link is looked up again.
        AccountServer.idleUntil(() -> !profile.findViewById(R.id.cancelPlanLink).isShown());

        // The customer takes the plan again and comes back to the profile.
        api.buy("999999SKU0005", "999999SKU0005:std", 1);
        // Replays leaving the profile and coming back; the link must show again for the plan just
        // bought.
        controller.pause().stop().restart().start().resume();
        AccountServer.idleUntil(() -> profile.findViewById(R.id.cancelPlanLink).isShown());
    }

    @Test
    public void anExtrasPlusPlanFillsThePlanCardsOnlyLayout() throws Exception {
        // A different plan product, whose card fills a layout with a single child.
        api.buy("999999SKU0020", "999999SKU0020:std", 1);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        android.view.ViewGroup card = profile.findViewById(R.id.subsPlanStatus);
        AccountServer.idleUntil(card::isShown);

        assertEquals(1, card.getChildCount());
        // The price line is the extras-plus string formatted with the plan's amount.
        assertEquals(profile.getString(R.string.subs_plan_status_price_extrasplus, "$9.99"), ((TextView) card.findViewById(R.id.planPrice)).getText().toString());
    }

    @Test
    public void myOrdersTellsACustomerWithoutOrders() {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();

        // With no orders, the empty message turns visible once the load answers.
        AccountServer.idleUntil(() -> orders.findViewById(R.id.emptyContentMessage).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void myOrdersListsTheCustomersOrder() throws Exception {
        apiserver.ShowtimeRecord showtime = org.welnovan.androidclient.app.activities.event.SignedInServer.tomorrowsShowtime();
        // Two adult tickets bought at once make one order, so the list shows one row and the empty
        // message stays hidden.
        api.buy(showtime.getId(), showtime.getId() + ":adult", 2);
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        android.widget.ListView list = orders.findViewById(R.id.myOrdersList);

        AccountServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(android.view.View.GONE, orders.findViewById(R.id.emptyContentMessage).getVisibility());
    }

    @Test
    public void myOrdersListsTheOrderOnceWhenTheCustomerComesBackWhileItLoads() throws Exception {
        apiserver.ShowtimeRecord showtime = org.welnovan.androidclient.app.activities.event.SignedInServer.tomorrowsShowtime();
        api.buy(showtime.getId(), showtime.getId() + ":adult", 2);
        // Created and started but never resumed, then stopped and brought back before the first
        // load answers, so two loads can overlap.
        org.robolectric.android.controller.ActivityController<MyOrdersActivity> controller = Robolectric.buildActivity(MyOrdersActivity.class).create().start();
        controller.stop().restart().start().resume();
        MyOrdersActivity orders = controller.get();
        android.widget.ListView list = orders.findViewById(R.id.myOrdersList);
        // Waits until the adapter is set and the screen reports no load in flight.
        AccountServer.idleUntil(() -> list.getAdapter() != null && !orders.isLoading);

        // A page asked for after the screen's own requests answers after them.
        boolean[] answered = new boolean[1];
        // An extra orders request sent now answers after the screen's own, so waiting for it makes
        // sure any second load has landed as well.
        new app.preferences.OrdersRequest() {
            @Override
            public void onSuccess(app.preferences.OrdersRequest.OrdersResponse response) {
                answered[0] = true;
            }
        }.loadPage(null);
        AccountServer.idleUntil(() -> answered[0]);
        // A single entry shows the overlapping loads did not add the order twice.
        assertEquals(1, list.getAdapter().getCount());
    }
}
