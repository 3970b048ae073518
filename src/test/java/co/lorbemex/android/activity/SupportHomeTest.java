package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.internal.UjetInternal;

/** J2: the support home loads the company's menu tree, opens a submenu, and lists the channels of the leaf picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class SupportHomeTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    private static View fragmentView(UjetActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void homeShowsTheMenuTreeAndTheChannelsOfTheLeafPicked() throws Exception {
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true},"
                + "\"email\":{\"enabled\":true,\"email\":\"help@example.com\"}}}]},{\"id\":2,\"name\":\"Orders\"}]"));
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        UjetActivity home = sdk.startedActivity(UjetActivity.class);

        View top = fragmentView(home, "MenuFragment_0");
        assertEquals(home.getString(R.string.ujet_common_loading), ((TextView) top.findViewById(R.id.state)).getText().toString());
        sdk.waitUntil(() -> top.findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        top.findViewById(R.id.next_button).performClick();

        sdk.waitUntil(() -> fragmentView(home, "MenuFragment_1") != null
                && fragmentView(home, "MenuFragment_1").findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        fragmentView(home, "MenuFragment_1").findViewById(R.id.next_button).performClick();

        sdk.waitUntil(() -> fragmentView(home, "ChannelFragment") != null
                && ((ViewGroup) fragmentView(home, "ChannelFragment").findViewById(R.id.channels_container)).getChildCount() == 2);
        ViewGroup channels = fragmentView(home, "ChannelFragment").findViewById(R.id.channels_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        assertEquals(List.of(home.getString(R.string.ujet_channel_menu_email), home.getString(R.string.ujet_channel_menu_chat)), names);
    }
}
