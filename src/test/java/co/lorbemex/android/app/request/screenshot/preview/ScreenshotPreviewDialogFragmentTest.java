/*
 * Robolectric tests for the screenshot preview dialog, using the SupportSdk rule's host and
 * backend. Setup starts a call asking for SCREENSHOT_PREVIEW, and each test opens the dialog from
 * a headless call-screen fragment through FragmentNavigator. The capture is a file named
 * ScreenshotPreviewPresenterImpl.SCREENSHOT_FILE_NAME in SmartActionsRegistry.INSTANCE's cache
 * directory. One test writes that file before opening and sends it. One checks that retake creates
 * it. The third sends without it and expects the request to be cancelled.
 */
package co.lorbemex.android.app.request.screenshot.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.R;
import co.lorbemex.android.ScreenshotPreviewPresenterImpl;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.SmartActionsRegistry;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.data.LocalRepository;

/** During a call the agent gets the screenshot the end user captured, or hears that the request ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class ScreenshotPreviewDialogFragmentTest {
    /**
     * Supplies the host context, the backend and the polling waitUntil used below.
     */
    @Rule
    public SupportSdk sdk = new SupportSdk();

    private LocalRepository repository;
    private String smartAction;

    @Before
    public void callWithAScreenshotRequest() {
        repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);
        // The returned key is passed unchanged to backend.smartAction to read this request's
        // record.
        smartAction = sdk.callAskingFor(5, SmartActionType.SCREENSHOT_PREVIEW);
    }

    /**
     * Same steps as opening the photo dialog, but with the idle inlined and the lookup under the
     * "screenshot_preview" tag; returns null if that tag is missing.
     */
    private ScreenshotPreviewDialogFragment openOverTheCallScreen() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment callScreen = new Fragment();
        // commitNow attaches the call screen before showSmartAction uses it as its starting
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(callScreen, "call").commitNow();
        FragmentNavigator.showSmartAction(callScreen, SmartActionType.SCREENSHOT_PREVIEW);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (ScreenshotPreviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("screenshot_preview");
    }

    @Test
    public void sentScreenshotReachesTheAgent() throws Exception {
        File capture = new File(SmartActionsRegistry.INSTANCE.getCacheDir(), ScreenshotPreviewPresenterImpl.SCREENSHOT_FILE_NAME);
        // Writes a 60x40 PNG at the capture path before the dialog opens, so the file exists when
        // the dialog shows; the asserts then expect a visible image with a drawable.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", capture);

        ScreenshotPreviewDialogFragment dialog = openOverTheCallScreen();
        ImageView screenshot = dialog.requireDialog().findViewById(R.id.screenshot);
        assertEquals(View.VISIBLE, screenshot.getVisibility());
        assertNotNull(screenshot.getDrawable());
        dialog.requireDialog().findViewById(R.id.send).performClick();

        // The wait also requires the capture file to be gone, since sending is expected to delete
        // the local capture.
        sdk.waitUntil(() -> {
            JsonObject action = sdk.backend.smartAction(smartAction);
            return action != null && action.has("media") && action.getAsJsonArray("media").size() > 0
                    && !dialog.isAdded() && !capture.exists();
        });
        JsonObject media = sdk.backend.smartAction(smartAction).getAsJsonArray("media").get(0).getAsJsonObject();
        assertEquals("screenshot", media.get("type").getAsString());
        assertFalse(capture.exists());
    }

    @Test
    public void retakeCapturesTheHostScreenAgain() {
        ScreenshotPreviewDialogFragment dialog = openOverTheCallScreen();
        File capture = new File(SmartActionsRegistry.INSTANCE.getCacheDir(), ScreenshotPreviewPresenterImpl.SCREENSHOT_FILE_NAME);
        // No capture exists yet, so the file seen after retake must be a new one.
        assertFalse(capture.exists());
        dialog.requireDialog().findViewById(R.id.retake).performClick();
        // idleFor advances the main looper clock by one second, so tasks posted with a delay also
        // run, which plain idle() would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(dialog.requireActivity().isFinishing());
        assertTrue(capture.exists());
    }

    @Test
    public void withoutACaptureSendingEndsTheRequest() throws Exception {
        ScreenshotPreviewDialogFragment dialog = openOverTheCallScreen();
        // Without a capture the image view is INVISIBLE, and send then ends the request instead of
        // uploading.
        assertEquals(View.INVISIBLE, dialog.requireDialog().findViewById(R.id.screenshot).getVisibility());
        dialog.requireDialog().findViewById(R.id.send).performClick();

        // Polls until the record has a status; the next lines expect "canceled", a cleared ongoing
        // action and a dismissed dialog.
        sdk.waitUntil(() -> sdk.backend.smartAction(smartAction) != null && sdk.backend.smartAction(smartAction).has("status"));
        assertEquals("canceled", sdk.backend.smartAction(smartAction).get("status").getAsString());
        assertNull(repository.getOngoingSmartAction());
        assertFalse(dialog.isAdded());
    }
}
