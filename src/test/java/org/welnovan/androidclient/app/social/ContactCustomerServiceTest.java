/*
 * Waits in @Before until TestWelnoVan reports that messaging has started. One test checks that
 * ContactCustomerServiceActivity forwards to the messaging SDK's MessagingActivity and finishes.
 * The other opens the same activity from Help's contact item and drives a round trip against
 * TestWelnoVan.messaging: a typed message reaches the backend's single conversation, and an agent
 * reply appears on screen.
 */
package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import messagingbackend.MessagingBackend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.feedback.ContactCustomerServiceActivity;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.application.TestWelnoVan;

import zendesk.android.ZendeskMessagingTest;
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;

/** Contact customer service: the screens hand over to the messaging conversation that the app's start set up. */
@RunWith(RobolectricTestRunner.class)
public class ContactCustomerServiceTest {

    @Before
    public void setUp() {
        // idleUntil returns false if the condition never holds, and asserting it keeps the tests
        // from running before the SDK is ready.
        assertTrue(SocialServer.idleUntil(TestWelnoVan::messagingStarted));
    }

    @Test
    public void theConversationScreenOpens() {
        ContactCustomerServiceActivity activity = Robolectric.buildActivity(ContactCustomerServiceActivity.class,
                ContactCustomerServiceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertEquals(MessagingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // It hands over and closes, leaving no empty screen behind the conversation.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpsContactItemTalksWithAnAgentOnTheBackend() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView menu = help.findViewById(R.id.listView);
        // The row is found by its icon in menuIcons, so the test does not depend on the menu's
        // order.
        int contact = help.menuIcons.indexOf(R.drawable.contact_customer_service);
        // getView supplies a row view for the click, and both the position and the id are passed
        // as the found index.
        menu.performItemClick(menu.getAdapter().getView(contact, null, menu), contact, contact);
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(MessagingActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent is used to build the conversation, as the system would start it.
        MessagingActivity conversation = Robolectric.buildActivity(MessagingActivity.class, started).setup().get();
        ((EditText) conversation.findViewById(R.id.messaging_input)).setText("Where are my tickets?");
        conversation.findViewById(R.id.messaging_send).performClick();
        MessagingBackend backend = TestWelnoVan.messaging;
        // Waits for exactly one conversation, one subscribed client and one message in it, so the
        // reply below has a listener to reach.
        assertTrue(SocialServer.idleUntil(() -> backend.conversationIds().size() == 1 && backend.subscribedClients() == 1
                && backend.messages(backend.conversationIds().iterator().next()).size() == 1));
        String id = backend.conversationIds().iterator().next();
        // The stored text's toString keeps the JSON quotes, which replace strips before the
        // comparison.
        assertEquals("Where are my tickets?", backend.messages(id).get(0).get("text").toString().replace("\"", ""));

        backend.replyAsAgent(id, "In your wallet");
        // Two shown entries: the customer's message at index 0 and the agent's reply at index 1.
        assertTrue(SocialServer.idleUntil(() -> ZendeskMessagingTest.shown(conversation).size() == 2));
        assertEquals("In your wallet", ZendeskMessagingTest.shown(conversation).get(1));
    }
}
