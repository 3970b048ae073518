/*
 * Builds ActivityPresenterImpl around a dynamic-proxy UjetView and checks which view calls start()
 * makes in three situations. The proxy records the name of every call that is not an "is" query in
 * shown, and answers "is" queries from running. The situations are a running chat service, a call
 * id from a link, and running IVR and call services with a new comm state and the splash skipped.
 */
package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import co.lorbemex.android.ActivityPresenterImpl;
import co.lorbemex.android.AppConfig;
import co.lorbemex.android.NavigationHelper;
import co.lorbemex.android.PhoneNumberRepository;
import co.lorbemex.android.SessionHelper;
import co.lorbemex.android.UjetContext;
import co.lorbemex.android.UjetRequestListener;
import co.lorbemex.android.UjetView;
import co.lorbemex.android.data.LocalRepository;

/** The support home reopens what is going on, follows a call id into the IVR companion, or begins. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPresenterImplTest {
    private final List<String> shown = new ArrayList<>();
    private final Set<String> running = new HashSet<>();

    /**
     * A non-null callId also sets the following flag to true, so passing 12 makes the presenter
     * act as if opened with a call id.
     */
    private ActivityPresenterImpl presenter(Integer callId, Boolean newCommState) {
        Application app = RuntimeEnvironment.getApplication();
        UjetView view = (UjetView) Proxy.newProxyInstance(UjetView.class.getClassLoader(), new Class<?>[]{UjetView.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("is")) {
                        // isActiveUi and isEmpty always answer true; any other "is" query is true
                        // only if its name is in running.
                        return name.equals("isActiveUi") || name.equals("isEmpty") || running.contains(name);
                    }
                    shown.add(name);
                    // Any other boolean method answers true; every other method answers null.
                    return method.getReturnType() == boolean.class ? true : null;
                });
        LocalRepository repository = LocalRepository.getInstance(app, AppConfig.instance);
        UjetContext context = new UjetContext(app);
        return new ActivityPresenterImpl(view, new UjetRequestListener() { }, repository, AppConfig.instance,
                new SessionHelper(context), new NavigationHelper(context), new PhoneNumberRepository(repository),
                callId, callId != null, false, newCommState);
    }

    @Test
    public void homeRoutesByWhatIsGoingOn() {
        running.add("isChatServiceRunning");
        presenter(null, null).start();
        assertEquals(List.of("openChat"), shown);

        shown.clear();
        ActivityPresenterImpl deepLink = presenter(12, null);
        // The set is emptied after construction, so only start() sees that nothing is running.
        running.clear();
        deepLink.start();
        // The names from both starts are recorded in one list, and the IVR hand-off appears in it
        // once, so a second start does not repeat it.
        deepLink.start();
        assertEquals(List.of("checkPhonePermissionAndStartIvr", "setActionBarTitle", "showEntry"), shown);

        shown.clear();
        running.add("isIvrServiceRunning");
        running.add("isCallServiceRunning");
        // Skip-splash is stored before this presenter is built, which sends it to showMenu instead
        // of showEntry.
        new UjetContext(RuntimeEnvironment.getApplication()).setSkipSplash(true);
        presenter(null, true).start();
        assertEquals(List.of("stopIvrCallService", "setActionBarTitle", "showMenu"), shown);
    }
}
