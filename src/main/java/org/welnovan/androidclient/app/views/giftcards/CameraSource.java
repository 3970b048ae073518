/*
 * Opens a device camera, applies preview settings chosen from what it supports, and streams each
 * NV21 preview frame to a barcode detector as a numbered Frame. The Builder writes settings
 * straight into the one CameraSource it holds, and build returns that same instance. start opens
 * and configures the camera, and stop releases it, so start and stop can alternate. release calls
 * stop before releasing the detector. The synchronized start, stop and zoom share the camera
 * field, which is null whenever no camera is held.
 */
package org.welnovan.androidclient.app.views.giftcards;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the device camera for the gift card scanner: shows its preview on a surface and hands each
 * preview frame to the barcode detector. Built through {@link Builder}.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Detector<?> detector;
    /**
     * Defaults used when the builder does not override them: the back camera, a 1024x768 preview
     * and 30 fps.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    /**
     * Null focus or flash modes leave the camera's own setting untouched.
     */
    private String focusMode;
    private String flashMode;

    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Not reset by start, so frame ids keep counting across restarts.
     */
    private int frameId;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        /**
         * Returns the instance the builder has been writing to, so a setter called after build
         * still changes that source.
         */
        public CameraSource build() {
            return cameraSource;
        }
    }

    /** Opens the camera with the facing asked for and starts its preview on the holder's surface. */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        // A second start while the camera runs returns at once, without applying new settings or
        // switching to the new holder.
        if (camera != null) {
            return this;
        }
        int cameraId = findCamera(facing);
        if (cameraId < 0) {
            throw new IOException("No camera with the requested facing");
        }
        // Camera.open throws a RuntimeException when the camera is busy or missing; it is wrapped
        // so the caller handles a single IOException.
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open the camera", e);
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The chosen size is the supported one nearest the request by summed width and height
            // difference. For a 1024x768 request, 960x720 (64+48=112) beats 1280x720 (256+48=304).
            previewSize = closestSize(parameters.getSupportedPreviewSizes(), requestedWidth, requestedHeight);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // NV21 must match the format each Frame declares in the preview callback below.
            parameters.setPreviewFormat(ImageFormat.NV21);
            // No fps range is set when the camera reports none.
            int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange(), requestedFps);
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
            // An unsupported focus or flash mode is ignored silently rather than failing
            // setParameters.
            if (focusMode != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            if (flashMode != null && parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            camera.setPreviewCallback((data, previewCamera) -> {
                // The callback reads previewSize, which start has already set for this session, so
                // the frame dimensions match the buffer.
                Frame frame = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                        .setId(frameId++)
                        .setTimestampMillis(System.currentTimeMillis())
                        .build();
                detector.receiveFrame(frame);
            });
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any setup failure releases the camera and clears the field, so a later start can try
            // again. The original exception is rethrown.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            throw e;
        }
        return this;
    }

    /** Stops the preview and frees the camera; the source can be started again. */
    public synchronized void stop() {
        // Does nothing when no camera is held, so stop may be called repeatedly.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        // The camera is stopped first so that no preview frame reaches the detector after it is
        // released.
        stop();
        detector.release();
    }

    /**
     * Multiplies the current zoom by scale, within the camera's range, and returns the zoom step
     * set, or 0 when the camera isn't running or can't zoom.
     */
    public synchronized int zoom(float scale) {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return 0;
        }
        int maxZoom = parameters.getMaxZoom();
        // Zoom steps are shifted to 1-based so that multiplying a zoom of 0 still gives a usable
        // step.
        int current = parameters.getZoom() + 1;
        // Zooming in adds scale tenths of the range, and zooming out multiplies. With maxZoom 60
        // and zoom 10 (current 11), a scale of 1.5 gives 11+9=20, which becomes step 19. A scale
        // of 0.5 gives 5.5, which rounds to 6 and becomes step 5.
        float next = scale > 1 ? current + scale * (maxZoom / 10f) : current * scale;
        // The result is clamped to 0..maxZoom, so large scales stop at the camera's limit.
        int zoom = Math.max(0, Math.min(maxZoom, Math.round(next) - 1));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
        return zoom;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera with the requested facing, or -1, which start turns into an
        // IOException.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        // Expects a non-empty list, since get(0) throws on an empty one. On equal distances the
        // earlier size wins because the comparison is strict.
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static int[] closestFpsRange(List<int[]> ranges, float fps) {
        // A null list yields null, and start then leaves the fps range unset.
        if (ranges == null) {
            return null;
        }
        // Camera fps ranges are in thousandths of a frame per second, so 30 fps becomes 30000.
        // Against it, [30000,30000] scores 0 and beats [15000,30000] at 15000.
        int target = (int) (fps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        // Null when the list is empty.
        return best;
    }
}
