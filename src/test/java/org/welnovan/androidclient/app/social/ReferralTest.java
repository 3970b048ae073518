/*
 * Tests the share-and-earn screens against the test server, with Ann signed up before each test.
 * openShareAndEarn starts the screen and waits until it holds the program or the invitation
 * details from the server. The tests check the program shown and the intent of its invite button,
 * resend an invitation made earlier through ReferralInviteRequest, and invite friends from a
 * contact book served by the PhoneContacts provider.
 */
package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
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
import org.welnovan.androidclient.app.views.common.contacts.FriendListView;

import referral.request.ReferralInviteRequest;

/** Share and earn: the referral program, the friends already invited, and the way to invite more. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own SocialServer, which
     * stops the server when the test ends.
     */
    @Rule
    public final SocialServer server = new SocialServer();

    @Before
    public void setUp() {
        // Runs before each test, so every screen opens with Ann signed in.
        SocialServer.signUp("Ann", "ann@example.com");
    }

    private static MyShareAndEarnActivity openShareAndEarn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShareAndEarnActivity.class);
        MyShareAndEarnActivity activity = Robolectric.buildActivity(MyShareAndEarnActivity.class, intent).setup().get();
        // The wait ends as soon as either field is filled. The result is not asserted, so callers
        // check what they need.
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
        // The invite screen receives the program's id under "referralProgramId".
        assertEquals(activity.program.getReferralProgramId(), invite.getStringExtra("referralProgramId"));
    }

    @Test
    public void aFriendInvitedBeforeShowsAsPendingAndIsInvitedAgain() {
        InvitationParameters bob = new InvitationParameters();
        bob.invitee = new Contact(Contact.Type.Atom);
        bob.invitee.setFirstName("Bob");
        bob.inviteeContact = "bob@example.com";
        AtomicBoolean sent = new AtomicBoolean();
        // Only the constructor is called on this request before waiting for onSuccess, so building
        // it is what sends Bob's invitation.
        new ReferralInviteRequest(null, "share-and-earn", Collections.singletonList(bob)) {
            @Override
            public void onSuccess(Boolean result) {
                sent.set(true);
            }
        };
        assertTrue(SocialServer.idleUntil(sent::get));

        MyShareAndEarnActivity activity = openShareAndEarn();

        // With an invitation on record, the screen loads the details and shows the pending header.
        assertNotNull(activity.details);
        assertEquals(activity.getString(R.string.shareAndEarnHeaderPending),
                ((TextView) activity.actionHeaderView.findViewById(R.id.title)).getText().toString());
        assertEquals(1, activity.items.size());
        assertEquals("bob@example.com", ((ReferralDetail) activity.items.get(0)).getContact().getContactValue());

        // Ann picks Bob's pending invitation and sends it again.
        ListView list = activity.findViewById(R.id.statusListView);
        // The first position after the headers is Bob's row, the only item.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        activity.findViewById(R.id.nextButton).performClick();
        // The resend counts as done once the fragment tagged "invite_sent_fragment" is found.
        assertTrue(SocialServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("invite_sent_fragment") != null));
    }

    /** The phone's contact book: two friends with an email address each (the owner's profile is left empty). */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true makes the provider count as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only ContactsContract.Data.CONTENT_URI gets rows. Any other uri, such as the owner's
            // profile, gets null.
            if (!ContactsContract.Data.CONTENT_URI.equals(uri)) {
                return null;
            }
            // MatrixCursor takes the caller's projection, and addRow throws unless each row has as
            // many values as that projection has columns. The nine values of each row therefore
            // fill the requested columns in order. Each friend has a name row and an email row
            // with the same first value, 1 or 2.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {1, "vnd.android.cursor.item/name", "Cy Dee", "Cy", "Dee", null, 1, 7, null});
            rows.addRow(new Object[] {1, "vnd.android.cursor.item/email_v2", "cy@example.com", 1, null, null, 1, 7, null});
            rows.addRow(new Object[] {2, "vnd.android.cursor.item/name", "Di Eve", "Di", "Eve", null, 1, 8, null});
            rows.addRow(new Object[] {2, "vnd.android.cursor.item/email_v2", "di@example.com", 1, null, null, 1, 8, null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void bothFriendsFromThePhonesContactsAreListedAndInvited() {
        // "com.android.contacts" is the contacts authority, so the app's contact queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        // With READ_CONTACTS granted beforehand, no permission screen stands in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MyShareAndEarnActivity shareAndEarn = openShareAndEarn();
        shareAndEarn.findViewById(R.id.inviteFriendsButton).performClick();
        Intent intent = shadowOf(shareAndEarn).getNextStartedActivity();

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        FriendListView friends = invite.findViewById(R.id.friendsList);
        assertTrue(SocialServer.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > friends.getHeaderViewsCount()));
        // Both friends are on the screen, and both are invited.
        assertTrue(SocialServer.idleUntil(() -> friends.getChildCount() == friends.getHeaderViewsCount() + 2));
        for (int row = friends.getHeaderViewsCount(); row < friends.getChildCount(); row++) {
            friends.performItemClick(friends.getChildAt(row), row, row);
        }
        invite.findViewById(R.id.nextButton).performClick();

        // The invite screen finishes once the server has taken the invitations.
        assertTrue(SocialServer.idleUntil(invite::isFinishing));
        MyShareAndEarnActivity again = openShareAndEarn();
        // One referral item per invited friend.
        assertEquals(2, again.items.size());
    }
}
