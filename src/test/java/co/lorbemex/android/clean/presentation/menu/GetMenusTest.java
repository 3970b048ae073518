/*
 * Robolectric test that runs the GetMenus use case through the ServiceProvider use-case handler
 * against a local backend loaded with a two-level menu tree. It checks which menu names each
 * parent id returns. Setup points AppConfig at the backend and sets the tree, and teardown stops
 * the backend. The names helper turns the asynchronous callback into a blocking call by polling a
 * flag.
 */
package co.lorbemex.android.clean.presentation.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.GetMenus;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.UseCase;
import co.lorbemex.android.clean.entity.menu.Menu;
import supportbackend.SupportBackend;

/** The support menu tree comes from the backend, one level at a time, without its hidden menus. */
@RunWith(RobolectricTestRunner.class)
public class GetMenusTest {
    private SupportBackend backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        // Top level: Billing (id 1, with Refunds and a hidden Old), Tickets, and a hidden
        // Internal.
        backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":1,\"name\":\"Billing\",\"children\":["
                + "{\"id\":11,\"parent_id\":1,\"name\":\"Refunds\"},{\"id\":12,\"parent_id\":1,\"name\":\"Old\",\"hidden\":true}]},"
                + "{\"id\":2,\"name\":\"Tickets\"},{\"id\":3,\"name\":\"Internal\",\"hidden\":true}]"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs GetMenus for language "en" and the given parent id and returns the names of the menus
     * it answers with. Both callbacks set the flag, so an error returns an empty list. The loop
     * gives up after 300 rounds of 10 ms (about 3 s) and returns whatever was collected, without
     * failing.
     */
    private List<String> names(int parentId) throws InterruptedException {
        List<String> names = new ArrayList<>();
        boolean[] done = {false};
        ServiceProvider.provideUseCaseHandler().execute(ServiceProvider.provideGetMenus(app),
                new GetMenus.RequestValues("en", parentId), new UseCase.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        for (Menu menu : ((GetMenus.Response) response).getMenus()) names.add(menu.getName());
                        done[0] = true;
                    }

                    @Override
                    public void onError() {
                        done[0] = true;
                    }
                });
        // Idling inside the loop runs callbacks that the handler posts to the main looper.
        for (int i = 0; i < 300 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return names;
    }

    @Test
    public void menuTreeLevelsComeFromTheBackend() throws Exception {
        // Parent 0 gives the top level without hidden Internal, parent 1 gives Refunds without
        // hidden Old, and parent 99 matches no menu, so it gives an empty list.
        assertEquals(List.of("Billing", "Tickets"), names(0));
        assertEquals(List.of("Refunds"), names(1));
        assertEquals(List.of(), names(99));
    }
}
