/*
 * Runs ScheduleTimePresenterImpl against a local SupportBackend started before and stopped after
 * each test, with AppConfig pointed at the backend's URL before any presenter is built. The view
 * is a java.lang.reflect.Proxy that logs every call it receives. The presenter's results arrive
 * asynchronously, so the tests poll that log while idling the main looper, then check which calls
 * came, in what order and with what arguments.
 */
package co.lorbemex.android.app.call.scheduled.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.CallCreateType;
import co.lorbemex.android.ScheduleTimePresenterImpl;
import co.lorbemex.android.ScheduleTimeView;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** A scheduled callback offers the backend's times for the picked menu and goes on with the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimePresenterImplTest {
    private SupportBackend backend;
    private Application app;
    /**
     * Ordered log of view calls; in each entry index 0 holds the method name and the following
     * indexes hold its arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ScheduleTimePresenterImpl presenter() {
        ScheduleTimeView view = (ScheduleTimeView) Proxy.newProxyInstance(ScheduleTimeView.class.getClassLoader(),
                new Class<?>[]{ScheduleTimeView.class}, (proxy, method, args) -> {
                    // isFragmentAdded answers true so the presenter treats the view as attached;
                    // it is not logged, and every other method is logged and returns null.
                    if (method.getName().equals("isFragmentAdded")) return true;
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    // args is null for methods without parameters, so only present arguments are
                    // appended.
                    if (args != null) call.addAll(List.of(args));
                    calls.add(call.toArray());
                    return null;
                });
        return new ScheduleTimePresenterImpl(app, ServiceProvider.provideUjetContext(app), ServiceProvider.provideApiManager(app),
                view, ServiceProvider.provideUseCaseHandler(), ServiceProvider.provideGetSelectedMenuId(app),
                ServiceProvider.provideChooseLanguage(app));
    }

    /**
     * Tries up to 300 rounds of 10 ms, about 3 seconds, idling the main looper each round so
     * results posted from background work get delivered; on timeout it returns quietly and the
     * next assertion fails instead.
     */
    private void waitFor(String name) throws InterruptedException {
        for (int i = 0; i < 300 && calls.stream().noneMatch(c -> c[0].equals(name)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedTimeGoesOnToThePhoneNumber() throws Exception {
        // Menu 7 is the menu this test expects times for; the other test uses 0, which the backend
        // lacks.
        LocalRepository.getInstance(app, AppConfig.instance).setSelectedMenuId(7);
        ScheduleTimePresenterImpl presenter = presenter();
        presenter.start();
        waitFor("enableNextButton");
        // The first argument of showPickerItems is a String array of time labels, and six are
        // expected here.
        Object[] items = calls.stream().filter(c -> c[0].equals("showPickerItems")).findFirst().get();
        assertEquals(6, ((String[]) items[1]).length);

        // Picks the item at index 2. The assertion below then expects a Date more than 85 minutes
        // and at most 120 minutes from now, that is more than 5,100,000 ms and at most 7,200,000
        // ms.
        presenter.selectItem(2);
        presenter.confirmSelection();
        // confirmSelection is checked without waiting: its last logged call must be
        // openPhoneNumberInput, with the Scheduled type and the picked Date as its arguments.
        Object[] open = calls.get(calls.size() - 1);
        assertEquals("openPhoneNumberInput", open[0]);
        assertEquals(CallCreateType.Scheduled, open[1]);
        long ahead = ((Date) open[2]).getTime() - System.currentTimeMillis();
        assertTrue(String.valueOf(ahead), ahead > 85 * 60 * 1000 && ahead <= 120 * 60 * 1000);
    }

    @Test
    public void menuTheBackendLacksClosesTheScreen() throws Exception {
        LocalRepository.getInstance(app, AppConfig.instance).setSelectedMenuId(0);
        presenter().start();
        waitFor("closeScreen");
        // The alert must be the second-to-last call and closeScreen the last, so the screen closes
        // right after the alert is shown.
        assertEquals("showMenuUpdatedAlert", calls.get(calls.size() - 2)[0]);
        assertEquals("closeScreen", calls.get(calls.size() - 1)[0]);
    }
}
