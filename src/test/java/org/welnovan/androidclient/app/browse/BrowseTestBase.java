package org.welnovan.androidclient.app.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

/** Runs the app's API server for a browse screen test, and waits for the screen to show what it loaded. */
public abstract class BrowseTestBase {

    @Rule
    public final SignedInServer api = new SignedInServer();
    protected final apiserver.ApiServer server = api.server;

    @Before
    public void pickDateAndPlace() {
        // Tomorrow, picked as the date picker does: today's showtimes may all have started.
        CustomerSession.getInstance().setLaunchCount(1);
        // Springfield, IL, picked as the location picker does: the server's theatres are there.
        DeviceLocation.initialize(RuntimeEnvironment.getApplication());
        DeviceLocation.getInstance().setPlace(SignedInServer.springfield());
    }

    @After
    public void resetLaunchCount() {
        CustomerSession.getInstance().setLaunchCount(0);
    }

    /** Idles the main looper (requests answer on background threads) until the condition holds, up to 20 s. */
    protected static boolean waitFor(BooleanSupplier condition) {
        return SignedInServer.waitFor(condition);
    }

    /** Whether a shown TextView under root holds the text. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView under root that holds the text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many scroll listeners the list holds: one, however often the screen binds it. */
    protected static int scrollListeners(RecyclerView list) {
        return ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size();
    }

    /** Taps the view, or its nearest ancestor that takes taps. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
