/*
 * Drives the gift card scanner end to end. A back camera is registered, and a form hosted in a
 * fragment launches the scanner. The test then fires the preview surface's creation itself. Last,
 * it reads the scanner's camera through reflection, checks that the preview runs on that surface,
 * feeds the camera one frame and closes the scanner.
 */
package org.welnovan.androidclient.app.activities.giftcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.giftcards.CameraSource;

import java.lang.reflect.Field;

/** The gift card scanner, opened as the checkout's promo form opens it, hands the camera's preview to the barcode detector. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardScanningActivityTest {
    @Test
    public void theScannerOpensAndPreviewsTheCameraToTheDetector() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 so the scanner's camera source has one to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment form = new Fragment();
        // The form is committed with commitNow so it is already attached when it starts the
        // scanner; the started intent is then read from the host activity's record.
        host.getSupportFragmentManager().beginTransaction().add(form, "promo").commitNow();
        GiftCardScanningActivity.startScanning(form, 1);

        GiftCardScanningActivity scanner = Robolectric.buildActivity(GiftCardScanningActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(AppResources.id.preview)).getChildAt(0);
        // The fake surface holder does not announce creation by itself, so each registered
        // callback is told here; this is what lets the camera start previewing onto the surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        // The camera sits in a private field of the camera source, so it is read by reflection.
        Field opened = CameraSource.class.getDeclaredField("camera");
        opened.setAccessible(true);
        ShadowCamera camera = shadowOf((Camera) opened.get(scanner.cameraSource));
        assertTrue(camera.isPreviewing());
        assertEquals(surface.getHolder(), camera.getPreviewDisplay());
        // The frame is sized as 4:2:0 at 12 bits per pixel, so a 640 by 480 preview would take 640
        // * 480 * 3 / 2 = 460800 bytes.
        camera.invokePreviewCallback(new byte[scanner.cameraSource.getPreviewSize().width * scanner.cameraSource.getPreviewSize().height * 3 / 2]);

        scanner.findViewById(AppResources.id.cameraCloseButton).performClick();
        assertTrue(scanner.isFinishing());
    }
}
