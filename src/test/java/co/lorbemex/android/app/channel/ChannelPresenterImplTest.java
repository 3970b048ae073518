/*
 * Builds ChannelPresenterImpl over a local SupportBackend seeded with a two-level menu tree. A
 * single Proxy implements both ChannelView and ChannelEventListener, so view updates and
 * navigation callbacks land in one ordered log. Each test writes the selected menu into the shared
 * LocalRepository before building the presenter and calling start. The tests expect the screen
 * title to be the menu path from the backend tree and the channels to be that menu's, with chat
 * either opening directly or going through the company's announcement first. After each test the
 * backend stops, and the stored company and selected menu are cleared.
 */
package co.lorbemex.android.app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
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
import co.lorbemex.android.ChannelEventListener;
import co.lorbemex.android.ChannelPresenterImpl;
import co.lorbemex.android.ChannelType;
import co.lorbemex.android.ChannelView;
import co.lorbemex.android.Company;
import co.lorbemex.android.DefaultSerializer;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.channel.Channel;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The picked menu's channels come from the backend's tree; chat opens after the company's announcement. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPresenterImplTest {
    private SupportBackend backend;
    private Application app;
    private LocalRepository repository;
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        repository = LocalRepository.getInstance(app, AppConfig.instance);
        // Menu 1 "Billing" has one child, 11 "Refunds", whose chat is enabled and available and
        // whose email is disabled, so menu 11 should render exactly one channel; id 99 appears
        // nowhere in this tree.
        backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true},"
                + "\"email\":{\"enabled\":false}}}]}]"));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The repository outlives the test's application: what this test stored would reach the next.
        LocalRepository.getInstance(app, AppConfig.instance).setCompany(null);
        LocalRepository.getInstance(app, AppConfig.instance).setSelectedMenu(null);
    }

    private ChannelPresenterImpl presenter(int selectedMenuId) {
        // Only the id is set on the stored Menu, so the name and path the tests check must come
        // from the backend tree, not from this object.
        repository.setSelectedMenu(new DefaultSerializer().fromJson("{\"id\":" + selectedMenuId + "}", Menu.class));
        Object view = Proxy.newProxyInstance(ChannelView.class.getClassLoader(),
                new Class<?>[]{ChannelView.class, ChannelEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isFragmentAdded")) return true;
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    if (args != null) call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    // A boolean-returning method answers false because a null cannot be unboxed to
                    // a primitive boolean; isFragmentAdded is handled above and answers true.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return new ChannelPresenterImpl(AppConfig.instance, (ChannelView) view, ServiceProvider.provideUjetContext(app),
                repository, ServiceProvider.provideApiManager(app), (ChannelEventListener) view,
                ServiceProvider.provideUseCaseHandler(), ServiceProvider.provideGetCompany(app), ServiceProvider.provideGetMenus(app),
                ServiceProvider.provideGetMenuPath(app), ServiceProvider.provideGetSelectedMenu(app),
                ServiceProvider.provideGetAudibleMessages(app), ServiceProvider.provideDeflectedEventManager(app),
                ServiceProvider.provideSaveSelectedMenu(app), new Fragment(), false);
    }

    /**
     * Returns the earliest logged call with the given name, so its arguments can be read. After
     * 300 rounds of 10 ms with the main looper idled each round, it fails and reports how many
     * calls were logged.
     */
    private Object[] waitFor(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Object[] call : calls) if (call[0].equals(name)) return call;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(name + " not called; calls: " + calls.size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickedMenuShowsItsChannelsAndChatOpensAfterTheAnnouncement() throws Exception {
        ChannelPresenterImpl presenter = presenter(11);
        presenter.start();
        // The title joins the parent and child menu names with " > ".
        assertEquals("Billing > Refunds", waitFor("setTitleAndDescription")[1]);
        List<Channel> channels = (List<Channel>) waitFor("renderChannels")[1];
        assertEquals(1, channels.size());

        // With no company stored, selecting chat is expected to start the chat service with menu
        // id 11.
        presenter.onChannelSelected(channels.get(0));
        assertEquals(11, (int) (Integer) waitFor("startChatService")[1]);

        // Once the company carries a psa text, the same selection should show the announcement
        // fragment for CHAT. The earlier startChatService entry stays in the log, so the check
        // waits for the new name.
        repository.setCompany(new DefaultSerializer().fromJson("{\"psa\":\"Long waits today\"}", Company.class));
        presenter.onChannelSelected(channels.get(0));
        assertEquals(ChannelType.CHAT, waitFor("showPsaFragment")[1]);
    }

    @Test
    public void menuTheBackendNoLongerHasIsDisabledAndTheAlertCloses() throws Exception {
        ChannelPresenterImpl presenter = presenter(99);
        presenter.start();
        // Menu 99 is absent from the tree, so the presenter reports it disabled. Confirming the
        // alert must leave finish as the last logged call, and this is checked at once.
        waitFor("showMenuDisabled");
        presenter.onAlertConfirmed();
        assertEquals("finish", calls.get(calls.size() - 1)[0]);
    }
}
