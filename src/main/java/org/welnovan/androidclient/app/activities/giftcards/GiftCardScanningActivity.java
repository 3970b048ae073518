/*
 * Shows a camera preview whose frames go to a Play Services barcode detector, and returns a
 * barcode to the caller as an activity result. onCreate finds the views, sets up tap and pinch
 * detectors and builds the camera source. onResume starts the preview, onPause stops it and
 * onDestroy releases it. Each newly detected barcode passes through the tracker factory, which
 * both draws it on the overlay and finishes the screen with it. A confirmed tap can also pick a
 * drawn barcode, and a finished pinch zooms the camera.
 */
package org.welnovan.androidclient.app.activities.giftcards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.views.giftcards.BarcodeGraphic;
import org.welnovan.androidclient.app.views.giftcards.BarcodeTracker;
import org.welnovan.androidclient.app.views.giftcards.CameraSource;
import org.welnovan.androidclient.app.views.giftcards.CameraSourcePreview;
import org.welnovan.androidclient.app.views.giftcards.GraphicOverlay;

public class GiftCardScanningActivity extends BaseActivity {
    private static final String TAG = "Barcode-reader";

    public CameraSourcePreview cameraSourcePreview;
    public GraphicOverlay graphicOverlay;

    public Button cameraCloseButton;

    /**
     * Built once in onCreate. resumeCamera sets it to null after a failed start, and from then on
     * the preview is not started again and pinch zoom does nothing.
     */
    public CameraSource cameraSource;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Starting through the fragment means the result comes back to that fragment's
     * onActivityResult with the given requestCode, holding the "Barcode" extra when a barcode was
     * found.
     */
    public static void startScanning(Fragment callingActivity, int requestCode) {
        Intent scanningActivityIntent = new Intent(callingActivity.getActivity(), GiftCardScanningActivity.class);
        callingActivity.startActivityForResult(scanningActivityIntent, requestCode);
    }

    /**
     * The close button acts the same as the back key.
     */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("ScanGiftCard");
    }

    /**
     * Intentionally empty: this screen has nothing to reload after a network dialog.
     */
    @Override
    public void onNetworkDialogDismissed() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.gift_card_scanning);

        cameraSourcePreview = findViewById(AppResources.id.preview);
        graphicOverlay = findViewById(AppResources.id.graphicOverlay);

        // Neither detector sees touches on its own; onTouchEvent below feeds them every event.
        gestureDetector = new GestureDetector(this, new TapListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        cameraCloseButton = findViewById(AppResources.id.cameraCloseButton);

        cameraCloseButton.setOnClickListener(this::onCloseClicked);

        // Has to run after graphicOverlay is found, because the tracker factory keeps a reference
        // to that overlay.
        createCameraSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    //  stop the camera on pause
    @Override
    public void onPause() {
        super.onPause();

        if (cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        resumeCamera();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Both detectors are called before the results are combined. Writing them inside a single
        // || would skip the tap detector whenever the scale detector returned true.
        boolean scaleHandled = scaleDetector.onTouchEvent(e);

        boolean gestureHandled = gestureDetector.onTouchEvent(e);

        return scaleHandled || gestureHandled || super.onTouchEvent(e);
    }

    public final void createCameraSource() {
        Context context = getApplicationContext();
        BarcodeDetector detector = new BarcodeDetector.Builder(context).build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay);

        MultiProcessor<Barcode> processor = new MultiProcessor.Builder<>(barcodeFactory).build();
        detector.setProcessor(processor);

        // An unusable detector only produces a message dialog. The camera source is still built
        // below, so the preview runs even though no barcodes will be found.
        if (!detector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            // Check for low storage.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver just returns the current sticky broadcast for this
            // action, so a non-null result means the device is currently low on storage.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                DialogActivity.startMessageDialog(this,
                        getString(AppResources.string.giftCardLowStorageTitle),
                        getString(AppResources.string.giftCardLowStorageMessage));
            }
            else {
                DialogActivity.startMessageDialog(this, "", getString(AppResources.string.giftCardScanningError));
            }
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The requested preview size matches the screen's pixel size, together with 15 fps and
        // continuous-picture focus.
        cameraSource =
        new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(0)
                .setRequestedPreviewSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .setRequestedFps(15.0f)
                .setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFlashMode(null)
                .build();
    }

    /**
     * Maps a raw screen touch into overlay coordinates. It returns the barcode whose box contains
     * that point, or else the one whose box centre is nearest, and finishes the activity with it.
     * It returns false when the overlay holds no graphics.
     */
    public final boolean findBarcodeAt(float rawX, float rawY) {
        float x;
        float y;

        int[] location = new int[2];
        graphicOverlay.getLocationOnScreen(location);

        // Takes off the overlay's screen offset, then divides by the overlay's scale factors.
        // Example: rawX 500 with the overlay at x 100 and a width scale of 2 gives x = 200.
        x = (rawX - location[0]) / graphicOverlay.getWidthScaleFactor();
        y = (rawY - location[1]) / graphicOverlay.getHeightScaleFactor();

        Barcode best = null;
        float bestDistance = Float.MAX_VALUE;

        // The unchecked cast assumes every graphic on the overlay is a BarcodeGraphic.
        for (BarcodeGraphic graphic : (List<BarcodeGraphic>) graphicOverlay.getGraphics()) {
            Barcode barcode = graphic.getBarcode();
            // A hit ends the search at once, replacing any nearer-centre candidate found earlier.
            // Coordinates are truncated to int for the Rect test.
            if (barcode.getBoundingBox().contains((int)x, (int)y)) {
                best = barcode;
                break;
            }
            float dx = x - barcode.getBoundingBox().centerX();
            float dy = y - barcode.getBoundingBox().centerY();
            float distance = (dx * dx) + (dy * dy); // actually squared

            if (distance < bestDistance) {
                best = barcode;
                bestDistance = distance;
            }
        }

        if (best != null) {
            Intent result = new Intent();
            result.putExtra("Barcode", best);
            setResult(CommonStatusCodes.SUCCESS, result);
            finish();
            return true;
        }
        return false;
    }

    /**
     * A failed Play Services check only shows the error dialog. Starting the camera is still
     * attempted afterwards.
     */
    public final void resumeCamera() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                // On IOException the source is released and cleared, so later resumes skip the
                // start entirely.
                cameraSourcePreview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * These static accessors give the inner listener classes access to the outer activity's state.
     */
    public static CameraSource getCameraSource(GiftCardScanningActivity activity) { return activity.cameraSource; }
    public static boolean handleTap(GiftCardScanningActivity activity, float x, float y) { return activity.findBarcodeAt(x, y); }

    /**
     * MultiProcessor calls create once for each newly tracked barcode. The first non-null barcode
     * sets the SUCCESS result and finishes the activity, but a tracker is still returned so the
     * barcode is drawn on the overlay.
     */
    public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
        public GraphicOverlay mGraphicOverlay;

        public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay) {
            mGraphicOverlay =  graphicOverlay;
        }

        @Override
        public Tracker create(Barcode codeContent) {
            BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);

            if (codeContent != null) {
                Intent result = new Intent();
                result.putExtra("Barcode", codeContent);

                setResult(CommonStatusCodes.SUCCESS, result);
                finish();
            }

            return new BarcodeTracker(mGraphicOverlay, graphic);
        }
    }

    /**
     * onSingleTapConfirmed fires only once the tap cannot become a double tap. When no barcode is
     * picked, it falls back to the default handling.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        private TapListener() {}

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return handleTap(GiftCardScanningActivity.this, e.getRawX(), e.getRawY())
                || super.onSingleTapConfirmed(e);
        }
    }

    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private ScaleListener() {}

        /**
         * Returning false marks no scale event as handled, so the detector keeps measuring from
         * the start of the pinch. The factor read in onScaleEnd therefore covers the whole
         * gesture.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Zoom is applied once, when the pinch ends, and only if a camera source still exists.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            CameraSource source = getCameraSource(GiftCardScanningActivity.this);
            if (source != null) {
                source.zoom(detector.getScaleFactor());
            }
        }
    }
}
