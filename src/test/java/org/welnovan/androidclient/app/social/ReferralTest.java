package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.referral.InviteActivity;
import org.welnovan.androidclient.app.activities.referral.MyShareAndEarnActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.models.referral.ReferralDetail;

import referral.request.ReferralInviteRequest;

/** Share and earn: the referral program, the friends already invited, and the way to invite more. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private SocialServer server;

    @Before
    public void setUp() {
        server = new SocialServer();
        SocialServer.signUp("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MyShareAndEarnActivity openShareAndEarn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShareAndEarnActivity.class);
        MyShareAndEarnActivity activity = Robolectric.buildActivity(MyShareAndEarnActivity.class, intent).setup().get();
        SocialServer.idleUntil(() -> activity.program != null || activity.details != null);
        return activity;
    }

    @Test
    public void theProgramShowsAndInviteFriendsOpensTheInviteScreen() {
        MyShareAndEarnActivity activity = openShareAndEarn();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareAndEarnContainer).getVisibility());
        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.program.getName(), title.getText().toString());
        activity.findViewById(R.id.inviteFriendsButton).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(activity.program.getReferralProgramId(), invite.getStringExtra("referralProgramId"));
    }

    @Test
    public void aFriendInvitedBeforeShowsAsPending() {
        InvitationParameters bob = new InvitationParameters();
        bob.invitee = new Contact(Contact.Type.Atom);
        bob.invitee.setFirstName("Bob");
        bob.inviteeContact = "bob@example.com";
        AtomicBoolean sent = new AtomicBoolean();
        new ReferralInviteRequest(null, "share-and-earn", Collections.singletonList(bob)) {
            @Override
            public void onSuccess(Boolean result) {
                sent.set(true);
            }
        };
        assertTrue(SocialServer.idleUntil(sent::get));

        MyShareAndEarnActivity activity = openShareAndEarn();

        assertNotNull(activity.details);
        assertEquals(activity.getString(R.string.shareAndEarnHeaderPending),
                ((TextView) activity.actionHeaderView.findViewById(R.id.title)).getText().toString());
        assertEquals(1, activity.items.size());
        assertEquals("bob@example.com", ((ReferralDetail) activity.items.get(0)).getContact().getContactValue());
        assertFalse(activity.isFinishing());
    }
}
