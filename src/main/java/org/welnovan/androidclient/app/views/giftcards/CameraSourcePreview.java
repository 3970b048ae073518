/*
 * Hosts a SurfaceView that fills this view and starts a CameraSource on it once the source has
 * been requested and the surface exists, whichever happens last. The surface callback and start
 * both go through startIfReady, and the two flags decide when the camera actually opens. After a
 * start, the optional GraphicOverlay gets the preview size, oriented to match the screen, together
 * with the camera facing. stop keeps the source so it can be started again, while release frees it
 * for good.
 */
package org.welnovan.androidclient.app.views.giftcards;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview on a surface filling this view. The camera starts once both a
 * source is given and the surface exists; the overlay then learns the preview size and facing.
 */
@SuppressWarnings("deprecation")
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    /**
     * Cleared after a successful start, so a surface that is destroyed and created again does not
     * restart the camera until start is called again.
     */
    private boolean startRequested;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A start requested before the surface existed runs here. Its IOException can only
                // be logged, because the callback cannot throw it.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    android.util.Log.e("CameraSourcePreview", "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag changes; the camera is not stopped here.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        this.cameraSource = cameraSource;
        // A null source is stored but nothing starts, and stop and release then do nothing.
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // If start throws, startRequested stays true, so the next surfaceCreated tries again.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Camera.Size size = cameraSource.getPreviewSize();
                // The camera's frames are landscape; in portrait the overlay sees them turned.
                boolean portrait = getResources().getConfiguration().orientation
                        == android.content.res.Configuration.ORIENTATION_PORTRAIT;
                // In portrait the shorter side becomes the width, so a 960x720 preview is reported
                // as 720x960; in landscape it stays 960x720.
                int width = portrait ? Math.min(size.width, size.height) : Math.max(size.width, size.height);
                int height = portrait ? Math.max(size.width, size.height) : Math.min(size.width, size.height);
                overlay.setCameraInfo(width, height, cameraSource.getCameraFacing());
                overlay.clear();
            }
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, in practice the surface view, is laid out to fill this view's full
            // bounds.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
