package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import messaging.ZendeskSettings;
import messagingbackend.MessagingBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.feedback.ContactCustomerServiceActivity;

import zendesk.android.Zendesk;
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;

/** Contact customer service: the screen hands over to the messaging conversation. */
@RunWith(RobolectricTestRunner.class)
public class ContactCustomerServiceTest {

    private MessagingBackend backend;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's channel key, as WelnoVan puts it together at start.
        String channelKey = app.getString(R.string.zendesk_channel_part_1) + app.getString(R.string.zendesk_channel_part_2);
        backend = new MessagingBackend(channelKey, 500);
        Zendesk.settingsUrl = backend.getUrl();
        AtomicReference<Zendesk> ready = new AtomicReference<>();
        Zendesk.initialize(app, channelKey, ready::set, error -> { throw new AssertionError(error); }, new ZendeskSettings());
        assertTrue(SocialServer.idleUntil(() -> ready.get() != null));
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void theConversationScreenOpens() {
        ContactCustomerServiceActivity activity = Robolectric.buildActivity(ContactCustomerServiceActivity.class,
                ContactCustomerServiceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertEquals(MessagingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
