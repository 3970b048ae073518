/*
 * Tests the plan flow: an organizer creates a poll of films for friends, invitees vote, and both
 * see the results. annInvitesBob creates a poll directly through CreatePollRequest and reads its
 * id back through MyEventsRequest, and openPoll starts the poll screen and waits for its stage.
 * SocialServer's sign-up and sign-in change who is signed in, so the order of those calls decides
 * whether a test sees the organizer's results or the invitee's voting screen. Each test checks the
 * fragments shown, the screens started, and whether rows have been laid out.
 */
package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.ContactsPermissionActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.activities.plan.PlanPickShowtimeActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.activities.plan.VoteSummaryActivity;
import org.welnovan.androidclient.app.fragments.plan.PlanVoteFragment;
import org.welnovan.androidclient.app.fragments.plan.PollResultsFragment;
import org.welnovan.androidclient.app.fragments.plan.ReviewPollFragment;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.views.common.contacts.FavoriteFriendList;
import org.welnovan.androidclient.app.views.plan.PlanOptionContainer;
import org.welnovan.androidclient.app.views.showtimes.ShowtimeList;

import pollrequest.CreatePollRequest;
import request.MyEventsRequest;

/** Plans among friends: a poll is opened by its organizer and by an invitee, who votes. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own SocialServer, which
     * stops the server when the test ends.
     */
    @Rule
    public final SocialServer server = new SocialServer();

    /** Ann asks Bob and Cat to pick one of two films with her, through the app's poll request; gives the poll's id. */
    static String annInvitesBob() {
        // 86400000 ms is one day, so the default poll stays open for 24 hours.
        return annInvitesBob(86400000L);
    }

    /** The same, with the poll closing after the given time (before now when negative). */
    static String annInvitesBob(long closesIn) {
        // Bob and Cat must have accounts before they are invited, and Ann signs up last so that
        // she is the signed-in organizer when the request goes out.
        SocialServer.signUp("Bob", "bob@example.com");
        SocialServer.signUp("Cat", "cat@example.com");
        SocialServer.signUp("Ann", "ann@example.com");
        CreatePollRequest.PollCreationParams params = new CreatePollRequest.PollCreationParams();
        params.setInvitationParameters(Arrays.asList(invitee("Bob", "bob@example.com"), invitee("Cat", "cat@example.com")));
        Production first = new Production();
        first.setProductionId("p1");
        Production second = new Production();
        second.setProductionId("p2");
        // The two productions, set only by id, become the poll's two options, one row per film on
        // each later screen.
        params.setInvitations(Arrays.asList(first, second));
        params.setStartDate(new Date());
        // The plan's window runs from now until three days later (3 × 86400000 ms).
        params.setEndDate(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // With closesIn at -60000 the close date lies a minute in the past.
        params.setPollCloseDate(new Date(System.currentTimeMillis() + closesIn));
        params.setMessage("Film on Friday?");
        AtomicReference<String> sent = new AtomicReference<>();
        // Only the constructor is called on this request, and the test then waits for onSuccess,
        // so building it is what sends the poll.
        new CreatePollRequest(null, params) {
            @Override
            public void onSuccess(String message) {
                sent.set(message);
            }
        };
        // Fails the test if no success reply comes within idleUntil's limit.
        assertTrue(SocialServer.idleUntil(() -> sent.get() != null));
        // The creation reply serves only as a done signal; the id is read from the first entry of
        // Ann's poll list.
        return myPolls().get().getPolls().get(0).getPollId();
    }

    private static InvitationParameters invitee(String firstName, String email) {
        InvitationParameters invitee = new InvitationParameters();
        invitee.invitee = new Contact(Contact.Type.Atom);
        invitee.invitee.setFirstName(firstName);
        invitee.inviteeContact = email;
        return invitee;
    }

    /**
     * Unlike the poll request, this one is sent by calling requestMyEvents. The reference is
     * returned already filled, since the assert below fails the test if no reply came.
     */
    static AtomicReference<MyEventsRequest.MyEvents> myPolls() {
        AtomicReference<MyEventsRequest.MyEvents> mine = new AtomicReference<>();
        new MyEventsRequest() {
            @Override
            public void onSuccess(MyEvents result) {
                mine.set(result);
            }
        }.requestMyEvents();
        assertTrue(SocialServer.idleUntil(() -> mine.get() != null));
        return mine;
    }

    static PollDetailsActivity openPoll(String pollId) {
        // The poll screen reads the poll's id from the "pollId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollDetailsActivity.class).putExtra("pollId", pollId);
        PollDetailsActivity activity = Robolectric.buildActivity(PollDetailsActivity.class, intent).setup().get();
        // The wait ends when the screen shows the stage fragment that fits the signed-in user, or
        // when it starts another screen instead, as it does for an expired poll. The result is not
        // asserted, so callers check for the outcome they expect.
        SocialServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void theOrganizerCreatesAPlanStepByStep() {
        // This first poll puts Bob and Cat among Ann's recent friends, and it is why two polls are
        // expected at the end.
        annInvitesBob();
        SocialServer.placeCustomerInSpringfield();
        // Ann comes back later: Bob and Cat are among her recent friends.
        SocialServer.signIn("ann@example.com");

        CreatePollActivity activity = Robolectric.buildActivity(CreatePollActivity.class).setup().get();
        // Ann keeps her phone's contacts to herself: the friends step goes on with her recent friends.
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
            if (ContactsPermissionActivity.class.getName().equals(started.getComponent().getClassName())) {
                shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, new Intent());
            }
        }
        SocialServer.idleUntil(() -> find(activity.getWindow().getDecorView(), FavoriteFriendList.class) != null);
        // The friend rows sit in the second child of the list, and its first two rows are picked.
        FavoriteFriendList recent = find(activity.getWindow().getDecorView(), FavoriteFriendList.class);
        ((ViewGroup) recent.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) recent.getChildAt(1)).getChildAt(1).performClick();
        View next = activity.findViewById(R.id.nextButton);
        // The same next button moves through every step, and each step pushes a back stack entry.
        // The count is 2 on the day step and 4 on the review.
        next.performClick(); // to the day
        SocialServer.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        next.performClick(); // to the films
        // At least two rows are needed, because position 1 is clicked below.
        assertTrue(SocialServer.idleUntil(() -> activity.findViewById(R.id.listView) != null
                && ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() > 1));
        ListView films = activity.findViewById(R.id.listView);
        // The step shows above the progress meter.
        assertTrue(films.getHeight() > 0);
        // Picks the row at adapter position 1, passing 1 as its id too.
        films.performItemClick(films.getAdapter().getView(1, null, films), 1, 1);
        next.performClick(); // to the review
        SocialServer.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 4);
        // The review lists both friends, one under the other.
        LinearLayout invitees = activity.findViewById(R.id.inviteeContainer);
        assertEquals(2, invitees.getChildCount());
        // A nonzero width of the second row shows that the rows are laid out and not squeezed to
        // nothing.
        assertTrue(invitees.getChildAt(1).getWidth() > 0);
        // The film is a row to drag, with no vote counts to fill and no Yes or No to press.
        View film = ((PlanOptionContainer) activity.findViewById(R.id.sortingContainer)).rankedContainer.getChildAt(0);
        assertTrue(film.findViewById(R.id.dragTarget).isShown());
        assertFalse(film.findViewById(R.id.voteSummaryContainer).isShown() || film.findViewById(R.id.buttonContainer).isShown());
        next.performClick(); // send

        // Sending goes through the server, so the test waits until a screen has been started.
        SocialServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.planPollSentTitle), shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        // Ann's list now holds the poll from annInvitesBob plus the one sent here.
        assertEquals(2, myPolls().get().getPolls().size());
    }

    /**
     * Searches depth first and returns the first view of the given type, checking the root, then
     * its children, then a ListView's headers. Returns null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // A ListView's header views are served by its adapter at positions below
        // getHeaderViewsCount() and may not be attached as children yet, so they are fetched with
        // getView.
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            // The loop does not run at all when the list has no adapter.
            for (int i = 0; i < list.getHeaderViewsCount() && list.getAdapter() != null; i++) {
                T found = find(list.getAdapter().getView(i, null, list), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anInviteeVotesAndTheOrganizerSeesIt() {
        String pollId = annInvitesBob();
        // With Bob signed in, the poll screen shows the voting stage rather than the organizer's
        // results.
        SocialServer.signIn("bob@example.com");

        PollDetailsActivity activity = openPoll(pollId);
        Fragment stage = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(stage instanceof PlanVoteFragment);
        LinearLayout voting = stage.getView().findViewById(R.id.votingContainer);
        // One voting row per film, two in all.
        assertEquals(2, voting.getChildCount());
        // The options stack: the second one's Yes has a width too.
        assertTrue(voting.getChildAt(1).findViewById(R.id.yesButton).getWidth() > 0);
        // Yes is always pressed on row 0, so each press must take its row out of the container, or
        // this loop would never end.
        while (voting.getChildCount() > 0) {
            voting.getChildAt(0).findViewById(R.id.yesButton).performClick();
        }
        stage.getView().findViewById(R.id.nextButton).performClick();

        SocialServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent thanks = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(activity.getString(R.string.planThankYouTitle), thanks.getStringExtra("title"));
        // Bob's poll now shows each film's votes, one under the other.
        LinearLayout status = openPoll(pollId).findViewById(R.id.resultsContainer);
        assertTrue(status.getChildAt(1).getWidth() > 0);

        SocialServer.signIn("ann@example.com");
        // Reads Ann's only poll again to see Bob's vote counted among the invitations that have
        // voted.
        PollSummary seen = myPolls().get().getPolls().get(0);
        assertTrue(seen.getInvitationsByVoted(true).size() >= 1);
        // A film's vote summary lists who said yes and, below them, who is undecided.
        PollDetailsActivity results = openPoll(pollId);
        ((LinearLayout) results.findViewById(R.id.resultsContainer)).getChildAt(0).performClick();
        // The row click only recorded the intent, so the vote summary is started from it by hand.
        VoteSummaryActivity summary = Robolectric.buildActivity(VoteSummaryActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        LinearLayout groups = summary.findViewById(R.id.groupContainer);
        // Two groups: those who said yes and those still undecided.
        assertEquals(2, groups.getChildCount());
        assertTrue(groups.getChildAt(1).getWidth() > 0);
    }

    @Test
    public void theOrganizerSeesTheResults() {
        // Ann stays signed in after annInvitesBob, so the poll opens on the organizer's results.
        String pollId = annInvitesBob();

        PollDetailsActivity activity = openPoll(pollId);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PollResultsFragment);
        // The page scrolls to the last film's votes, which then show whole; no Yes or No to press there.
        LinearLayout results = activity.findViewById(R.id.resultsContainer);
        // Takes the last film's row, the one furthest down the page.
        View row = results.getChildAt(results.getChildCount() - 1);
        assertFalse(row.findViewById(R.id.buttonContainer).isShown());
        View last = row.findViewById(R.id.voteSummaryContainer);
        // Passing true asks for an immediate scroll with no animation, so the visible area can be
        // measured right after.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part is visible. An equal height means the
        // summary is not clipped at all.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
    }

    @Test
    public void theOrganizerPicksAFilmOfThePlanAndSeesItsShowtimes() {
        // The place is set before the poll is opened, so the showtimes step has Springfield's
        // theatres.
        SocialServer.placeCustomerInSpringfield();
        PollDetailsActivity activity = openPoll(annInvitesBob());
        LinearLayout results = activity.findViewById(R.id.resultsContainer);
        // The click on the first film's row only records an intent, which is checked and then
        // started by hand.
        results.getChildAt(0).performClick();
        Intent film = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoteSummaryActivity.class.getName(), film.getComponent().getClassName());

        VoteSummaryActivity summary = Robolectric.buildActivity(VoteSummaryActivity.class, film).setup().get();
        summary.findViewById(R.id.pickShowtimeButton).performClick();
        Intent pick = shadowOf(summary).getNextStartedActivity();
        assertEquals(PlanPickShowtimeActivity.class.getName(), pick.getComponent().getClassName());

        PlanPickShowtimeActivity showtimes = Robolectric.buildActivity(PlanPickShowtimeActivity.class, pick).setup().get();
        // The film's header labels its counts: yes, no and not voted (Ann, Bob and Cat).
        assertEquals("Yes\n0\nNo\n0\nNot voted yet\n3\n", SignedInServer.texts(showtimes.findViewById(R.id.voteSummaryContainer)));
        // It is no row to drag or vote on.
        assertFalse(showtimes.findViewById(R.id.dragTarget).isShown() || showtimes.findViewById(R.id.buttonContainer).isShown());
        RecyclerView list = showtimes.findViewById(R.id.productionShowtimeListView);
        // Showtimes load asynchronously, so the test waits for rows and then for a drawn theatre
        // list.
        assertTrue(SocialServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertTrue("no theatre's showtimes drawn", SocialServer.idleUntil(() -> find(list, ShowtimeList.class) != null));
        // Down the list, past the placement's row, to the last theatre.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        assertTrue(SocialServer.idleUntil(() -> list.findViewHolderForAdapterPosition(last) != null));
    }

    @Test
    public void anInviteeOfAClosedPollIsToldItHasExpired() {
        // The poll closed a minute ago (-60000 ms).
        String pollId = annInvitesBob(-60000L);
        SocialServer.signIn("bob@example.com");

        PollDetailsActivity activity = openPoll(pollId);

        // No wait is needed, because openPoll already waited for the started screen.
        // getNextStartedActivity takes that screen's intent.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(activity.getString(R.string.planExpiredMessage), dialog.getStringExtra("message"));
    }

    @Test
    public void theDeadlineTheOrganizerChoseOutlastsLeavingTheApp() {
        // Only Ann is needed, since the review fragment is placed directly without the friends
        // step.
        SocialServer.signUp("Ann", "ann@example.com");
        ActivityController<CreatePollActivity> controller = Robolectric.buildActivity(CreatePollActivity.class).setup();
        CreatePollActivity activity = controller.get();
        // The review step, for a film ten hours from now.
        activity.pollSelections.setStartDate(new Date(System.currentTimeMillis() + 36000000L));
        activity.pollSelections.setEndDate(new Date(System.currentTimeMillis() + 43200000L));
        ReviewPollFragment review = new ReviewPollFragment();
        // Going straight to the review fragment skips the earlier steps.
        // executePendingTransactions attaches its view before the picker is shown.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, review).addToBackStack("review").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        review.showResponseDeadlinePicker();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the lifecycle is driven.
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the same activity instance through leaving the app and coming back, without
        // recreating it.
        controller.pause().stop().restart().start().resume();

        assertEquals(5, activity.pollSelections.getVotesRequired());
    }

    @Test
    public void aDragTheSystemCancelsGivesTheRowBack() {
        // Inflates the review layout with no parent and no activity, just to reach the sorting
        // container.
        PlanOptionContainer films = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.plan_review, null).findViewById(R.id.sortingContainer);
        Production film = new Production();
        film.setTitle("The Long Harvest");
        films.addProduction(film);
        View row = films.rankedContainer.getChildAt(0);
        View handle = row.findViewById(R.id.dragTarget);
        // A touch down on the handle followed by a cancel, at (0, 0) with time 0, stands for a
        // drag the system breaks off.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
        // Moves the main looper clock on by one second so that delayed work posted by the cancel
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row can be seen, and so dragged, again.
        assertEquals(View.VISIBLE, row.getVisibility());
    }
}
