/*
 * Runs the support menu presenter against a local SupportBackend that serves two top-level menus
 * and a company. A dynamic proxy stands in for MenuView and records every view call as its name
 * followed by its arguments in the shared calls list. waitFor polls that list while idling the
 * main looper, so results the presenter gets back on other threads can reach the view. Setup must
 * point AppConfig at the backend before presenter() builds anything, and teardown clears what the
 * test stored in the long-lived LocalRepository.
 */
package co.lorbemex.android.clean.presentation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.MenuPresenterImpl;
import co.lorbemex.android.MenuView;
import co.lorbemex.android.PickerItem;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The support menu shows the backend's menus (and keeps the company's settings), opens a submenu, and takes a picked leaf to its channels. */
@RunWith(RobolectricTestRunner.class)
public class MenuPresenterImplTest {
    private SupportBackend backend;
    private Application app;
    /**
     * Each entry is {method name, arg0, arg1, ...}, filled by the proxy view and searched by
     * waitFor; the first test clears it before building a second presenter.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        // presenter() reads AppConfig.instance, so this load has to run before any presenter is
        // built.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        // Menu 1 (Billing) has one child, 11, and no channels of its own; menu 2 (Tickets) has no
        // children and chat enabled and available. The test expects 1 to open a submenu and 2 to
        // lead to chat.
        backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true}}}]},"
                + "{\"id\":2,\"name\":\"Tickets\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true}}}]"));
        backend.setCompany((JsonObject) JsonParser.parseString("{\"name\":\"Acme\"}"));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The repository outlives the test's application: what this test stored would reach the next.
        LocalRepository.getInstance(app, AppConfig.instance).setCompany(null);
        LocalRepository.getInstance(app, AppConfig.instance).setSelectedMenu(null);
    }

    /**
     * menuId picks which menu the presenter shows: the tests pass 0 for the top level and 5 for an
     * id the backend does not serve.
     */
    private MenuPresenterImpl presenter(int menuId) {
        MenuView view = (MenuView) Proxy.newProxyInstance(MenuView.class.getClassLoader(),
                new Class<?>[]{MenuView.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // Readiness and VoIP checks answer true and are not recorded, so they never
                    // show up in calls.
                    if (name.equals("isFragmentReady") || name.equals("getFragmentReady")) return true;
                    if (name.equals("isVoipAvailable")) return true;
                    List<Object> call = new ArrayList<>();
                    call.add(name);
                    if (args != null) call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    // Every other call is recorded and answers false for boolean methods and null
                    // otherwise; a view method returning another primitive type would make the
                    // proxy throw NullPointerException.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return new MenuPresenterImpl(AppConfig.instance, ServiceProvider.provideApiManager(app),
                LocalRepository.getInstance(app, AppConfig.instance), ServiceProvider.provideUseCaseHandler(), view, menuId,
                false, false, ServiceProvider.provideScheduler(), ServiceProvider.provideGetCompany(app),
                ServiceProvider.provideGetMenus(app), ServiceProvider.provideGetSelectedMenu(app),
                ServiceProvider.provideGetAudibleMessages(app), ServiceProvider.provideVoipUseCase(app),
                ServiceProvider.provideChannelUseCase(app), ServiceProvider.provideDeflectionUseCase(app),
                ServiceProvider.provideDeflectedEventManager(app));
    }

    /**
     * Polls for up to 300 rounds of 10 ms, about 3 seconds, and fails with the number of calls
     * seen.
     */
    private Object[] waitFor(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // The list is searched before each sleep, so a call already recorded returns at once;
            // the earliest call with that name wins, which is why calls is cleared before a name
            // is waited for again.
            for (Object[] call : calls) if (call[0].equals(name)) return call;
            Thread.sleep(10);
            // Runs the tasks posted to the main looper so that results delivered there reach the
            // view.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(name + " not called; calls: " + calls.size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void menusFromTheBackendLeadToTheChannels() throws Exception {
        MenuPresenterImpl top = presenter(0);
        top.start();
        // Index 1 is the picker's first argument, the list of PickerItems.
        Object[] picker = waitFor("showMenuPicker");
        List<String> titles = new ArrayList<>();
        for (PickerItem item : (List<PickerItem>) picker[1]) titles.add(item.getTitle());
        assertEquals(List.of("Billing", "Tickets"), titles);
        // Loading the menus also stores the backend's company in the repository.
        assertEquals("Acme", LocalRepository.getInstance(app, AppConfig.instance).getCompany().getName());

        // Billing has children, so selecting it opens its submenu by id instead of a channel.
        top.onMenuSelected(top.getMenus().get(0));
        assertEquals(1, (int) (Integer) waitFor("showMenuById")[1]);

        // Tickets is a leaf with chat, so selecting it leads to chat with its id and records it as
        // the selected menu.
        top.onMenuSelected(top.getMenus().get(1));
        assertEquals(2, (int) (Integer) waitFor("deflectToChat")[1]);
        assertEquals(2, LocalRepository.getInstance(app, AppConfig.instance).getSelectedMenuId());
        assertTrue(top.isChatOn());

        // Without clearing, waitFor would find the first presenter's showMenuPicker call.
        calls.clear();
        presenter(0).start();
        // The new picker's second argument is 1, the position of Tickets in [Billing, Tickets],
        // which was stored as the selected menu above.
        assertEquals(1, (int) (Integer) waitFor("showMenuPicker")[2]);
    }

    @Test
    public void submenuTheBackendNoLongerHasGoesBack() throws Exception {
        // The backend serves menus 1, 2 and 11 only, so submenu 5 no longer exists.
        presenter(5).start();
        waitFor("popBackStack");
        // Expects showMenuUpdated to be recorded right before popBackStack, which is taken to be
        // the last call.
        assertEquals("showMenuUpdated", calls.get(calls.size() - 2)[0]);
    }
}
