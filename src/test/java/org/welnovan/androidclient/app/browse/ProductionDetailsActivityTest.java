package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.util.JsonReader;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.PreorderPickShowtimeActivity;
import org.welnovan.androidclient.app.activities.common.ShowtimeAttributesSheet;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.production.CriticsReviewsActivity;
import org.welnovan.androidclient.app.activities.production.FriendsActivity;
import org.welnovan.androidclient.app.activities.production.ImageGalleryActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailedViewActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.helpers.MovieStatsCache;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.production.BaseDetailCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailVideoPhotosCard;
import org.welnovan.androidclient.app.views.showtimes.ShowtimesListView;

/** A film's page: the server's film, where it plays, its details and their full lists, its reviews, sharing and its trailer. */
@RunWith(RobolectricTestRunner.class)
public class ProductionDetailsActivityTest extends BrowseTestBase {

    private ProductionDetailsActivity open(String filmId) {
        return Robolectric.buildActivity(ProductionDetailsActivity.class,
                ProductionDetailsActivity.intentForId(RuntimeEnvironment.getApplication(), filmId)).setup().get();
    }

    @Test
    public void showsTheFilmAndWhereItPlays() throws Exception {
        Activity activity = open("p1");
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));
        // The first tab lists the theatres near the picked place that show the film, with their showtimes.
        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(shows(root, "1:00pm"));
        // Tomorrow's showtimes alone (its night runs to 2am the day after): the theatre's row has one 1:00pm.
        View theatre = find(root, "Capitol Cinema 8");
        while (!(theatre.getParent() instanceof RecyclerView)) theatre = (View) theatre.getParent();
        assertEquals(1, SignedInServer.texts(theatre).split("\n1:00pm\n", -1).length - 1);
        // Its block runs in time order, from 2am to the night's end (e.g. 2:15am ... 1:00pm ... 1:15am).
        int last = -1;
        for (String time : SignedInServer.texts(theatre).split("\n")) {
            if (!time.matches("\\d{1,2}:\\d\\d[ap]m")) continue;
            int minutes = (LocalTime.parse(time.toUpperCase(), DateTimeFormatter.ofPattern("h:mma", Locale.US)).toSecondOfDay() / 60 + 22 * 60) % (24 * 60);
            assertTrue(time + " after " + last, minutes > last);
            last = minutes;
        }
        // A row holds its showtimes side by side, each with a width; on a first visit the watchlist hint comes before the order-food one.
        assertTrue(find(root, "4:30pm").getWidth() > 0);
        assertFalse(shows(root, "1.2mi"));
        // Its grand-screen showtimes head their own block, marked by the info icon, which explains the format.
        View info = root.findViewById(R.id.showtimeInfo);
        assertTrue(info.isShown() && info.getWidth() > 0 && info.getHeight() > 0 && info.getBackground() != null);
        tap(root.findViewById(R.id.showtimeAttributeList));
        assertTrue(waitFor(() -> sheetShows(activity, "Our largest screen, with laser projection and reclining seats.")));
    }

    @Test
    public void aFilmAtManyTheatresListsEveryTheatre() throws Exception {
        ProductionDetailsActivity activity = open("p1");
        assertTrue(waitFor(() -> shows(activity.getWindow().getDecorView(), "Capitol Cinema 8")));
        // Capitol Cinema 8's showtimes of the film at 30 theatres, enough for all eight of the list's ad rows among them.
        JSONObject data = api.call("GET", "discovery/showtimes?productionId=p1&venueId=v1", null);
        JSONArray venues = new JSONArray(), showtimes = new JSONArray(), capitolShows = data.getJSONObject("showtimeData").getJSONArray("showtimes");
        for (int i = 0; i < 30; i++) {
            venues.put(new JSONObject(data.getJSONArray("venues").getJSONObject(0).toString()).put("venueId", "t" + i).put("name", "Theatre " + i));
            for (int j = 0; j < capitolShows.length(); j++) showtimes.put(new JSONObject(capitolShows.getJSONObject(j).toString()).put("venueId", "t" + i));
        }
        data.put("venues", venues).getJSONObject("showtimeData").put("showtimes", showtimes);
        ShowtimesListView list = activity.findViewById(R.id.productionShowtimeListView);
        list.show(activity.production, VenueData.parse(new JsonReader(new StringReader(data.toString())), 0), null, false, new ShowtimeFilter());

        StringBuilder shown = new StringBuilder();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            if (list.getAdapter().getItemViewType(row) != 0) continue;
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, row);
            shown.append(SignedInServer.texts(holder.itemView));
        }
        for (int i = 0; i < 30; i++) assertTrue("Theatre " + i, shown.toString().contains("Theatre " + i + "\n"));
        // Shown a second time, the list keeps one scroll listener.
        assertEquals(1, scrollListeners(list));

        // An ad row on screen when the ads are refreshed (as on resume) and the list is shown again: the ad leaves
        // with its row and no longer follows the screen's lifecycle.
        list.scrollToPosition(3);
        assertTrue(waitFor(() -> adsOnScreen(list) == 1));
        LifecycleRegistry lifecycle = ReflectionHelpers.getField(list, "lifecycle");
        int observers = lifecycle.getObserverCount();
        list.refreshAds();
        list.show(activity.production, VenueData.parse(new JsonReader(new StringReader(data.toString())), 0), null, false, new ShowtimeFilter());
        assertEquals(0, adsOnScreen(list));
        assertEquals(observers - 1, lifecycle.getObserverCount());
    }

    private static int adsOnScreen(RecyclerView list) {
        int ads = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof ListTarget) ads++;
        return ads;
    }

    private static boolean sheetShows(Activity activity, String text) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShowtimeAttributesSheet && fragment.getView() != null && shows(fragment.getView(), text)) return true;
        }
        return false;
    }

    @Test
    public void aComingFilmsPageOpensItsPreorderShowtimes() {
        Activity activity = open("p4");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "Tickets on sale now for opening day")));

        tap(root.findViewById(R.id.showtimeListPreorderButtonTitle));
        PreorderPickShowtimeActivity preorder = Robolectric.buildActivity(PreorderPickShowtimeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(preorder.getWindow().getDecorView(), "7:45pm")));
        assertTrue(shows(preorder.getWindow().getDecorView(), "Paper Kingdoms"));
        // The title is the opening day alone, e.g. "WED, JAN 6".
        String title = preorder.getSupportActionBar().getTitle().toString();
        assertTrue(title, title.matches("[A-Z]{3}, [A-Z]{3} \\d{1,2}"));
        // The header's score stands apart from the runtime ("1hr 36m  TBD").
        assertTrue(preorder.findViewById(R.id.metaCriticScore).getLeft() > preorder.findViewById(R.id.runtime).getRight());
    }

    private ProductionDetailsActivity openDetailsTab() {
        ProductionDetailsActivity activity = open("p1");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));
        activity.productionViewPager.setCurrentItem(1);
        assertTrue(waitFor(() -> shows(root, "Ada Marsh")));
        return activity;
    }

    @Test
    public void detailsTabCardsOpenTheirFullLists() {
        ProductionDetailsActivity activity = openDetailsTab();
        // The cast card's preview shows its members side by side.
        assertTrue(find(activity.getWindow().getDecorView(), "Tom Reyes").getWidth() > 0);
        // Each card's "view all" opens the list with what its preview leaves out.
        int[] cards = {R.id.castCard, R.id.goofsCard, R.id.quotesCard, R.id.triviaCard, R.id.videoAndPhotosCard};
        String[] texts = {"Rosa Lind", "A modern water bottle stands on the porch.", "Eli: Rain owes us nothing.",
                "The farm belongs to the director's uncle.", "Making the harvest"};
        for (int i = 0; i < cards.length; i++) {
            ((BaseDetailCard) activity.findViewById(cards[i])).actionView.performClick();
            Activity all = Robolectric.buildActivity(ProductionDetailedViewActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertTrue(texts[i], shows(all.getWindow().getDecorView(), texts[i]));
        }
    }

    @Test
    public void theDetailsKeepTheirGoofsQuotesAndTriviaThroughAParcel() {
        ProductionDetailsActivity activity = openDetailsTab();
        Parcel parcel = Parcel.obtain();
        activity.productionDetails.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProductionDetails restored = ProductionDetails.CREATOR.createFromParcel(parcel);
        assertEquals("A modern water bottle stands on the porch.", restored.getDetail().getGoofs().get(1).getText());
    }

    @Test
    public void aPhotoOpensTheGallery() {
        ProductionDetailsActivity activity = openDetailsTab();
        View photo = ((ProductionDetailVideoPhotosCard) activity.findViewById(R.id.videoAndPhotosCard)).imageContainer;
        tap(((android.view.ViewGroup) ((android.view.ViewGroup) photo).getChildAt(0)).getChildAt(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getStringArrayListExtra("imageURLs").size());
        assertEquals(1, started.getIntExtra("startIndex", -1));
    }

    @Test
    public void sharesTheFilmAndPlaysAndSharesItsTrailer() {
        ProductionDetailsActivity activity = open("p2");
        assertTrue(waitFor(() -> activity.productionDetails != null));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(server.getUrlFormat().replace("/api/%s", "/m/p2")));

        activity.inlineTrailer.performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.getUrlFormat().replace("/api/%s", "/media/trailers/p2.mp4"), trailer.getStringExtra("videoURL"));
        Activity player = Robolectric.buildActivity(TrailerActivity.class, trailer).setup().get();
        shadowOf(player).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
    }

    /** Another customer first makes the calls (method, path, body) on the server; then me@example.com signs up and opens The Long Harvest's page. */
    private ProductionDetailsActivity openAfterAnotherCustomer(String[]... calls) throws Exception {
        api.signUp("other@example.com");
        for (String[] call : calls) api.call(call[0], call[1], call[2]);
        api.signUp("me@example.com");
        // As in a new process: no stats cached from an earlier test's server.
        MovieStatsCache.getResponseCache().remove("p1");
        return open("p1");
    }

    @Test
    public void opensTheCriticsReviewsAndTheFriendsWhoWantToSeeIt() throws Exception {
        ProductionDetailsActivity activity = openAfterAnotherCustomer(
                new String[]{"PUT", "customer/preferences/productions/watchlist", "{\"productionId\":\"p1\"}"},
                new String[]{"POST", "customer/program/referral", "{\"referrals\":[{\"firstName\":\"Me\",\"contactValue\":\"me@example.com\"}]}"});
        View root = activity.getWindow().getDecorView();
        // The header shows the critics' score, and the reviews tab leads to their reviews.
        assertTrue(waitFor(() -> shows(root, "76")));
        activity.productionViewPager.setCurrentItem(2);
        assertTrue(waitFor(() -> root.findViewById(R.id.reviewsCriticsHeader).isShown()));
        assertTrue(find(root, "Based on 2 critic reviews").getHeight() > 0);
        tap(root.findViewById(R.id.reviewsCriticsHeader));
        Activity critics = Robolectric.buildActivity(CriticsReviewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(critics.getWindow().getDecorView(), "Patient and generous.")));
        // Each score stands on a square in its rating's colour: 82 is a positive one.
        View score = (View) find(critics.getWindow().getDecorView(), "82").getParent().getParent();
        int[] square = {0};
        score.draw(new Canvas(Bitmap.createBitmap(score.getWidth(), score.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (rect.width() == score.getWidth() && rect.height() == score.getHeight()) square[0] = paint.getColor();
            }
        });
        assertEquals(critics.getColor(R.color.metacritic_green), square[0]);

        assertTrue(waitFor(() -> root.findViewById(R.id.friendsSummary).isShown()));
        // The collapsed header gives the title a whole line beside the friends.
        TextView title = activity.toolbarProductionHeader.titleView;
        assertTrue(title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) == 0);
        tap(root.findViewById(R.id.friendsSummary));
        Activity friends = Robolectric.buildActivity(FriendsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(shows(friends.getWindow().getDecorView(), "Ada L"));
    }

    @Test
    public void reviewsTabShowsTheReviewsAndSendsVotesAndReports() throws Exception {
        ProductionDetailsActivity activity = openAfterAnotherCustomer(
                new String[]{"POST", "items/p1/reviews", "{\"starRating\":4,\"comment\":\"Worth the drive.\",\"tags\":[\"Moving\"]}"});
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));

        // The header shows the critics' and the audience's scores apart, each after its icon.
        assertTrue(waitFor(() -> shows(root, "80")));
        assertTrue(left(find(root, "80")) - left(find(root, "76")) > find(root, "76").getWidth() + activity.findViewById(R.id.queueIcon).getWidth());

        activity.productionViewPager.setCurrentItem(2);
        assertTrue(waitFor(() -> shows(root, "Worth the drive.")));
        assertTrue(shows(root, "4.0"));
        assertTrue(shows(root, "#moving"));
        // The tab scrolls to the audience's section; without sentiment ratings it shows no empty sentiment rows.
        assertTrue(find(root, "More popular reviews of The Long Harvest").getHeight() > 0);
        assertFalse(root.findViewById(R.id.loveProgress).isShown());
        // Its link opens the film's reviews on the web.
        tap(find(root, "More popular reviews of The Long Harvest"));
        Uri more = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("https", more.getScheme());
        assertTrue(more.getPath().contains("p1"));

        tap(root.findViewById(R.id.reviewHelpfulPill));
        assertTrue(waitFor(() -> reviewsShownToMe().optJSONObject(0).optJSONObject("voteSummary").optInt("helpfulVoteCount") == 1));
        root.findViewById(R.id.reportFlag).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_report));
        // A review that its reader reported is no longer shown to them.
        assertTrue(waitFor(() -> reviewsShownToMe().length() == 0));
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The film's reviews that the server shows the signed-in reader. */
    private JSONArray reviewsShownToMe() {
        try {
            return api.call("GET", "items/p1/reviews", null).getJSONArray("reviews");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
