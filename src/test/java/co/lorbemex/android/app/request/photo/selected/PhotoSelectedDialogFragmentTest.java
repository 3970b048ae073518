/*
 * Robolectric tests that drive the photo-selection dialog over a headless host fragment and then
 * read what the backend recorded for the photo request. Setup asks the SupportSdk rule for a call
 * with a photo smart action and keeps its key. Each test first calls openOverTheCallScreen, which
 * stores the fragment manager that idle() and the tag lookups rely on. The test then clicks
 * through the dialogs and polls the backend. Teardown removes every photo still pending in the
 * upload repository, so a photo left behind, such as the failed one kept for a retry, does not
 * stay queued after the test.
 */
package co.lorbemex.android.app.request.photo.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.PhotoUploadService;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UploadNotifier;
import co.lorbemex.android.UploadRepository;
import co.lorbemex.android.app.request.photo.source.PhotoSourceDialogFragment;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.data.model.AttachmentModel;

/** During a call the agent asks for photos: the end user picks some, drops one and sends the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class PhotoSelectedDialogFragmentTest {
    /**
     * The rule supplies the host context, the backend whose smart-action records the tests read,
     * and the polling waitUntil that each test uses.
     */
    @Rule
    public SupportSdk sdk = new SupportSdk();

    /**
     * Only the refusal test reads this, to check that cancelling clears the ongoing smart action.
     */
    private LocalRepository repository;
    /**
     * Key returned by callAskingFor and passed unchanged to backend.smartAction to look up this
     * request's record.
     */
    private String smartAction;
    /**
     * Assigned only in openOverTheCallScreen, so that method must run before idle() or any tag
     * lookup in a test.
     */
    private FragmentManager fragments;

    @Before
    public void callWithAPhotoRequest() {
        repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);
        // The returned key identifies the photo request on the backend, where the tests later look
        // for its media or status.
        smartAction = sdk.callAskingFor(6, SmartActionType.PHOTO);
    }

    @After
    public void stopUploads() {
        UploadRepository picked = ServiceProvider.provideUploadRepository(sdk.host);
        // Removal goes by id, one photo at a time, over everything still pending of the photo
        // type.
        for (AttachmentModel photo : picked.pending(AttachmentModel.Type.Photo)) picked.remove(photo.getId());
    }

    /**
     * Adds a plain fragment to stand as the call screen because showSmartAction takes a fragment
     * to show from; the result is null if nothing is found under the "photo" tag.
     */
    private PhotoSelectedDialogFragment openOverTheCallScreen() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragments = activity.getSupportFragmentManager();
        Fragment callScreen = new Fragment();
        // commitNow attaches the call screen at once, before showSmartAction uses it.
        fragments.beginTransaction().add(callScreen, "call").commitNow();
        FragmentNavigator.showSmartAction(callScreen, SmartActionType.PHOTO);
        // Without this idle the dialog's transaction may not have run, and findFragmentByTag would
        // return null.
        idle();
        return (PhotoSelectedDialogFragment) fragments.findFragmentByTag("photo");
    }

    /**
     * Runs pending fragment transactions first, then drains tasks queued on the main looper, so
     * work posted by the committed fragments also runs.
     */
    private void idle() {
        fragments.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a real 40x30 RGB PNG into the app's files directory, so the picked Uri points to a
     * readable image; the failure test later deletes one such file.
     */
    private Uri photo(String name) throws Exception {
        File file = new File(sdk.host.getFilesDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotosLessTheRemovedOneReachTheAgent() throws Exception {
        PhotoSelectedDialogFragment empty = openOverTheCallScreen();
        // With nothing picked yet the send button reads "Cancel"; after a pick it reads "Send", as
        // checked further down.
        assertEquals("Cancel", ((TextView) empty.requireDialog().findViewById(R.id.send)).getText().toString());
        empty.requireDialog().findViewById(R.id.add_more).performClick();
        idle();
        PhotoSourceDialogFragment source = (PhotoSourceDialogFragment) fragments.findFragmentByTag("PhotoSourceDialogFragment");
        // Calls onPicked directly with two file Uris in place of a system picker result.
        source.onPicked(Arrays.asList(photo("first.png"), photo("second.png")));
        idle();

        // After picking, the dialog with the picks is looked up under its class-name tag, not the
        // "photo" tag used when it was opened.
        PhotoSelectedDialogFragment dialog = (PhotoSelectedDialogFragment) fragments.findFragmentByTag("PhotoSelectedDialogFragment");
        GridView grid = dialog.requireDialog().findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // getView(0, null, grid) builds a fresh row view for the first item; clicking its remove
        // button takes the count from 2 to 1.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.removeButton).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Send", ((TextView) dialog.requireDialog().findViewById(R.id.send)).getText().toString());
        dialog.requireDialog().findViewById(R.id.send).performClick();

        // Polls until the backend record holds at least one media item and the dialog has been
        // removed from its activity.
        sdk.waitUntil(() -> {
            JsonObject action = sdk.backend.smartAction(smartAction);
            return action != null && action.has("media") && action.getAsJsonArray("media").size() > 0 && !dialog.isAdded();
        });
        JsonArray media = sdk.backend.smartAction(smartAction).getAsJsonArray("media");
        // One media entry: two picked minus the one removed.
        assertEquals(1, media.size());
        assertEquals("photo", media.get(0).getAsJsonObject().get("type").getAsString());
        Intent notice = shadowOf(sdk.host).getNextStartedService();
        // Skips started services that are not PhotoUploadService; the null test stops the walk at
        // the end of the list, so the assert below fails if no upload service was started.
        while (notice != null && !new ComponentName(sdk.host, PhotoUploadService.class).equals(notice.getComponent())) {
            notice = shadowOf(sdk.host).getNextStartedService();
        }
        assertNotNull(notice);
    }

    @Test
    public void photoThatCannotBeReadIsShownFailedAndKeptForARetry() throws Exception {
        PhotoSelectedDialogFragment empty = openOverTheCallScreen();
        empty.requireDialog().findViewById(R.id.add_more).performClick();
        idle();
        ((PhotoSourceDialogFragment) fragments.findFragmentByTag("PhotoSourceDialogFragment"))
                .onPicked(Collections.singletonList(photo("gone.png")));
        idle();
        UploadRepository picked = ServiceProvider.provideUploadRepository(sdk.host);
        // Deletes the stored file of the only selected photo after it was picked and before send,
        // so the upload cannot read it.
        new File(picked.selected(AttachmentModel.Type.Photo).get(0).getPath()).delete();
        PhotoSelectedDialogFragment dialog = (PhotoSelectedDialogFragment) fragments.findFragmentByTag("PhotoSelectedDialogFragment");
        dialog.requireDialog().findViewById(R.id.send).performClick();
        idle();

        Intent notice = shadowOf(sdk.host).getNextStartedService();
        // Walks the started services until it reaches the PhotoUploadService intent.
        while (!new ComponentName(sdk.host, PhotoUploadService.class).equals(notice.getComponent())) {
            notice = shadowOf(sdk.host).getNextStartedService();
        }
        // Robolectric does not run a started service on its own, so the test builds it with that
        // intent and delivers one start command (flags 0, start id 1).
        Robolectric.buildService(PhotoUploadService.class, notice).create().startCommand(0, 1);
        NotificationManager notifications = sdk.host.getSystemService(NotificationManager.class);
        // Polls the upload notification under UploadNotifier.NOTIFICATION_ID until its content
        // text reports the failure.
        sdk.waitUntil(() -> "Some photos could not be sent".equals(shadowOf(shadowOf(notifications)
                .getNotification(UploadNotifier.NOTIFICATION_ID)).getContentText().toString()));
        // The failed photo stays pending with status Failed, and the backend has no record for the
        // request at all.
        assertEquals(AttachmentModel.UploadStatus.Failed, picked.pending(AttachmentModel.Type.Photo).get(0).getUploadStatus());
        assertNull(sdk.backend.smartAction(smartAction));
    }

    @Test
    public void refusingWithoutPhotosCancelsTheRequest() throws Exception {
        PhotoSelectedDialogFragment dialog = openOverTheCallScreen();
        // With no photos the send button acts as Cancel.
        dialog.requireDialog().findViewById(R.id.send).performClick();

        // Polls until the backend record carries a status field, which is then expected to be
        // "canceled".
        sdk.waitUntil(() -> sdk.backend.smartAction(smartAction) != null && sdk.backend.smartAction(smartAction).has("status"));
        assertEquals("canceled", sdk.backend.smartAction(smartAction).get("status").getAsString());
        assertNull(repository.getOngoingSmartAction());
        assertFalse(dialog.isAdded());
    }
}
