/*
 * Writes a 40×30 red PNG to the cache dir and opens UjetMediaPreviewActivity with the file's path
 * in the "photo" extra. It checks that the video player is gone and that the image view ends up
 * showing a BitmapDrawable of the file's width.
 */
package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A chat photo opens full screen in the media preview, with the video player hidden. */
@RunWith(RobolectricTestRunner.class)
public class UjetMediaPreviewActivityTest {

    @Test
    public void photoOpensFullScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Closing the stream before the activity starts means the file is complete when the
        // preview reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the photo extra is set, which is the case where the video player is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UjetMediaPreviewActivity.class)
                .putExtra("photo", photo.getPath());
        UjetMediaPreviewActivity activity = Robolectric.buildActivity(UjetMediaPreviewActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.videoPlayer.getVisibility());
        // The drawable is not set by the end of setup, so the test polls up to 200 times at 10 ms
        // intervals, idling the main looper between checks.
        for (int i = 0; i < 200 && !(activity.imageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable shown = (BitmapDrawable) activity.imageView.getDrawable();
        assertNotNull(shown);
        // A width of 40, the same as the written bitmap, shows that the drawable came from that
        // file.
        assertEquals(40, shown.getBitmap().getWidth());
        assertTrue(activity.imageView.getVisibility() == View.VISIBLE);
    }
}
