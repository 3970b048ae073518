/*
 * Builds chat presenters whose view and listener are dynamic proxies that record every call as a
 * string in shown, feeds them status changes and failures, and checks the recorded calls. Each
 * scenario uses a fresh presenter so state does not carry over. The repository, though, is a
 * shared singleton, so the selected menu set for the email case is cleared again afterwards.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.data.model.Chat;

/** The chat's status and failures decide what the chat screen offers, and over capacity it offers email. */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterImplTest {
    private final List<String> shown = new ArrayList<>();

    /**
     * Records the method name plus its first argument, and a second one if there is one, separated
     * by spaces; any further arguments are dropped. For example setHeaderMessage("You are number
     * 2") becomes "setHeaderMessage You are number 2". Methods returning primitive boolean get
     * true; all others get null, so recorded interfaces may only otherwise return objects or void.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            shown.add(args == null ? method.getName() : method.getName() + " " + args[0] + (args.length > 1 ? " " + args[1] : ""));
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    private ChatPresenterImpl presenter() {
        Application app = RuntimeEnvironment.getApplication();
        LocalRepository repository = LocalRepository.getInstance(app, AppConfig.instance);
        return new ChatPresenterImpl(recorder(ChatFragmentView.class), new UjetContext(app),
                new Biometrics(Robolectric.buildActivity(Activity.class).get(), new Fragment()), repository,
                recorder(ChatFragmentListener.class), UseCaseHandler.getInstance(), new GetCompany(repository),
                new GetSelectedMenu(repository), new GetSelectedMenuId(repository));
    }

    /**
     * Clears, runs the step, then copies, so the returned list holds only this step's calls and is
     * not changed by later ones.
     */
    private List<String> after(Runnable step) {
        shown.clear();
        step.run();
        return new ArrayList<>(shown);
    }

    @Test
    public void statusDecidesInputEndPhotoAndEscalation() {
        ChatPresenterImpl presenter = presenter();
        // A queued chat: input and end enabled, photo and escalation off, and the header taken
        // from the chat's message.
        List<String> queued = after(() -> presenter.onChatCreated(new Chat("queued", "You are number 2", "CH1", null)));
        assertTrue(queued.toString(), queued.containsAll(List.of("showMessageInput true", "setEndChatEnabled true",
                "setPhotoButtonEnabled false", "showEscalateButton false", "setHeaderMessage You are number 2")));
        assertTrue(presenter.isTypingPreviewEnabled());

        // A chat with a virtual agent shows escalation, keeps photos off, names the agent and
        // turns off the typing preview.
        List<String> virtualAgent = after(() -> presenter.onChatConnected(new Chat("va_assigned", null, "CH1", null), new Agent(3, "Bot", null)));
        assertTrue(virtualAgent.toString(), virtualAgent.containsAll(List.of("showEscalateButton true", "setPhotoButtonEnabled false", "showAgentName Bot")));
        assertFalse(presenter.isTypingPreviewEnabled());

        List<String> human = after(() -> presenter.onChatAssigned(new Chat("assigned", null, "CH1", null), new Agent(7, "Ana", null)));
        assertTrue(human.toString(), human.containsAll(List.of("setPhotoButtonEnabled true", "showEscalateButton false", "showAgentName Ana")));

        // Finished: input and end are disabled, the end footer is shown and the header is cleared,
        // which records a trailing space.
        List<String> ended = after(() -> presenter.onChatUpdated(new Chat("finished", "Ended", "CH1", null), null));
        assertTrue(ended.toString(), ended.containsAll(List.of("showMessageInput false", "setEndChatEnabled false",
                "showEndChatFooter true", "setHeaderMessage ")));
        assertFalse(presenter.isChatInProgress());
    }

    @Test
    public void failuresKeepTheScreenWithTheirFooterAndOverCapacityOffersEmail() throws Exception {
        ChatPresenterImpl afterHours = presenter();
        // A 409 with a message gives the after-hours footer with that text, and a later
        // onServiceUnavailable must not finish the chat.
        assertTrue(after(() -> afterHours.onFailed(409, "Open 9 to 5")).contains("showAfterHoursFooter true Open 9 to 5"));
        assertFalse(after(afterHours::onServiceUnavailable).toString().contains("finishChat"));

        ChatPresenterImpl overCapacity = presenter();
        // A 409 without a message gives over-capacity deflection instead.
        assertTrue(after(() -> overCapacity.onFailed(409, null)).contains("showOverCapacityDeflection"));
        LocalRepository repository = LocalRepository.getInstance(RuntimeEnvironment.getApplication(), AppConfig.instance);
        // A selected menu with an email channel, built through the repository's serializer, gives
        // the deflection an address and a menu key to send.
        repository.setSelectedMenu(repository.getSerializer().fromJson(
                "{\"id\":11,\"key\":\"billing\",\"channels\":{\"email\":{\"email\":\"help@shop.example\"}}}", Menu.class));
        shown.clear();
        overCapacity.onDeflectionAlertClosed();
        // Polls for up to about 3 s, because the deflection result is delivered after main-looper
        // work rather than synchronously.
        for (int i = 0; i < 300 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact list: only the send call, with the menu's address and its key.
        assertEquals(List.of("sendDeflectionEmail help@shop.example billing"), shown);
        // Cleared because the singleton repository outlives this presenter.
        repository.setSelectedMenu(null);
        List<String> failed = after(() -> presenter().onFailed(500, "No agents"));
        // Any other failure code shows the alert with its message, a restart footer and hidden
        // input.
        assertTrue(failed.toString(), failed.containsAll(List.of("showAlert No agents", "showRestartFooter true", "showMessageInput false")));

        // On a fresh presenter with no failure shown, service unavailable finishes the chat with
        // false.
        assertTrue(after(presenter()::onServiceUnavailable).contains("finishChat false"));
    }
}
