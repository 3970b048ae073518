/*
 * Exercises UjetActivity against the SupportSdk rule's backend, whose menu tree each test sets as
 * JSON. fragmentView finds a fragment's view by tag and returns null until both exist, so waits
 * can poll it. One test walks from the entry screen through two menu levels to the channel list.
 * The others cover a stopped backend, a home brought back with a new comm state while chat runs,
 * and a menu key that opens a leaf's channels directly.
 */
package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetChatService;

/** J2: the support home greets, loads the company's menu tree, opens a submenu, and lists the channels of the leaf picked (or of the host's menu key). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class SupportHomeTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    private static View fragmentView(UjetActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Null covers both a fragment not yet added and one whose view is not yet created.
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void homeShowsTheMenuTreeAndTheChannelsOfTheLeafPicked() throws Exception {
        // Billing (1) holds Refunds (11), which has chat and email; Orders (2) has no channels.
        // Next is pressed on each level without touching the picker, and the channels shown are
        // those of Refunds.
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true},"
                + "\"email\":{\"enabled\":true,\"email\":\"help@example.com\"}}}]},{\"id\":2,\"name\":\"Orders\"}]"));
        UjetInternal.startUjetActivity();
        UjetActivity home = sdk.startedActivity(UjetActivity.class);
        fragmentView(home, "EntryFragment").findViewById(R.id.next_button).performClick();
        // Runs the pending transaction at once, so MenuFragment_0 can be found on the next line.
        home.getSupportFragmentManager().executePendingTransactions();

        View top = fragmentView(home, "MenuFragment_0");
        // Right after the fragment appears, its state text still reads loading; the picker only
        // becomes visible once the menus have arrived.
        assertEquals(home.getString(R.string.ujet_common_loading), ((TextView) top.findViewById(R.id.state)).getText().toString());
        sdk.waitUntil(() -> top.findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        top.findViewById(R.id.next_button).performClick();

        // Menu fragments are tagged by depth, so the submenu is MenuFragment_1.
        sdk.waitUntil(() -> fragmentView(home, "MenuFragment_1") != null
                && fragmentView(home, "MenuFragment_1").findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        fragmentView(home, "MenuFragment_1").findViewById(R.id.next_button).performClick();

        // The channel rows are filled in asynchronously; two rows means both chat and email are
        // present.
        sdk.waitUntil(() -> fragmentView(home, "ChannelFragment") != null
                && ((ViewGroup) fragmentView(home, "ChannelFragment").findViewById(R.id.channels_container)).getChildCount() == 2);
        ViewGroup channels = fragmentView(home, "ChannelFragment").findViewById(R.id.channels_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        // Email comes before chat even though the JSON lists chat first, so the order comes from
        // the app and not from the backend.
        assertEquals(List.of(home.getString(R.string.ujet_channel_menu_email), home.getString(R.string.ujet_channel_menu_chat)), names);
    }

    @Test
    public void unreachableBackendShowsTheServerError() throws Exception {
        // Stopping the backend before start makes the menu request fail.
        sdk.backend.stop();
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        UjetActivity home = sdk.startedActivity(UjetActivity.class);
        String error = home.getString(R.string.ujet_error_server);
        // Waits until the latest toast is the server error.
        sdk.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeBroughtBackWithANewStateBeginsAnewInsteadOfReopeningTheChat() throws Exception {
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":2,\"name\":\"Orders\"}]"));
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        Intent start = shadowOf(sdk.host).getNextStartedActivity();
        ActivityController<UjetActivity> controller = Robolectric.buildActivity(UjetActivity.class, start).setup();
        // Keeps the first menu fragment so the test can later tell whether the menu was rebuilt.
        Fragment firstMenu = controller.get().getSupportFragmentManager().findFragmentByTag("MenuFragment_0");
        // With the chat service marked running, the home would otherwise route back to the chat.
        sdk.markRunning(UjetChatService.class);

        // Only records an intent on the host; the next line delivers it to the open activity.
        UjetActivity.startWithNewCommState(sdk.host, true);
        controller.pause().newIntent(shadowOf(sdk.host).getNextStartedActivity()).resume();
        assertFalse(controller.get().isFinishing());
        controller.get().getSupportFragmentManager().executePendingTransactions();
        Fragment menu = controller.get().getSupportFragmentManager().findFragmentByTag("MenuFragment_0");
        // A MenuFragment_0 that is not the first instance shows the home started over instead of
        // finishing into the chat.
        assertTrue(menu != null && menu != firstMenu);
    }

    @Test
    public void hostsMenuKeyOpensThatMenusChannelsDirectly() throws Exception {
        // Refunds carries the key "refunds" and only a chat channel, so the channel list should
        // have exactly one row.
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\",\"key\":\"refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true}}}]}]"));
        UjetInternal.start(new UjetStartOptions.Builder().setMenuKey("refunds").build());
        UjetActivity home = sdk.startedActivity(UjetActivity.class);
        sdk.waitUntil(() -> fragmentView(home, "ChannelFragment") != null
                && ((ViewGroup) fragmentView(home, "ChannelFragment").findViewById(R.id.channels_container)).getChildCount() == 1);
        View chat = fragmentView(home, "ChannelFragment").findViewById(R.id.ujet_channel_chat);
        // No wait time is known: the subtitle's template gets an empty one.
        assertEquals(home.getString(R.string.ujet_channel_menu_waiting_time, "").trim(),
                ((TextView) chat.findViewById(R.id.channel_description)).getText().toString().trim());
    }
}
