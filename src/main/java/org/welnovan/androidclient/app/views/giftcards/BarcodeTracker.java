/*
 * Ties one detected barcode to one graphic: updates show the graphic on the overlay with the
 * latest detection, and missing or finished tracking removes it.
 */
package org.welnovan.androidclient.app.views.giftcards;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTracker extends Tracker<Barcode> {
    public GraphicOverlay overlay;
    public BarcodeGraphic graphic;

    public BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    @Override
    public void onDone() { this.overlay.remove(this.graphic); }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) { this.overlay.remove(this.graphic); }

    @Override
    public void onNewItem(int id, Barcode barcode) { this.graphic.setId(id); }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
        // The graphic is added on every update. Because the overlay keeps graphics in a set,
        // repeated adds still leave a single entry.
        this.overlay.add(this.graphic);
        this.graphic.setBarcode(barcode);
    }
}
