/*
 * Drives BarcodeTracker by hand with a synthetic Barcode to check when its BarcodeGraphic appears
 * on the GraphicOverlay. The graphic is not shown on first sight, is added once on update without
 * duplicates, and is removed when the barcode goes missing. Robolectric supplies the Context that
 * the overlay view needs.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.views.giftcards.BarcodeGraphic;
import org.welnovan.androidclient.app.views.giftcards.BarcodeTracker;
import org.welnovan.androidclient.app.views.giftcards.GraphicOverlay;

/** The gift card scanner outlines a barcode on the camera preview while it is tracked. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardScanTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trackedBarcodeIsShownUntilItIsLost() {
        GraphicOverlay<BarcodeGraphic> overlay = new GraphicOverlay<>(context, null);
        BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        BarcodeTracker tracker = new BarcodeTracker(overlay, graphic);
        Barcode barcode = new Barcode();
        barcode.rawValue = "6006491234567";
        // Four corner points give the graphic the rectangle from (10,20) to (110,60) to outline.
        barcode.cornerPoints = new Point[] {new Point(10, 20), new Point(110, 20), new Point(110, 60), new Point(10, 60)};

        // Only onNewItem has run, so nothing is drawn yet; the graphic is added on the first
        // update.
        tracker.onNewItem(7, barcode);
        assertTrue(overlay.getGraphics().isEmpty());

        tracker.onUpdate(null, barcode);
        assertEquals(1, overlay.getGraphics().size());
        assertSame(barcode, overlay.getGraphics().get(0).getBarcode());
        // A second update still leaves one graphic, so the tracker must not add it twice.
        tracker.onUpdate(null, barcode);
        assertEquals(1, overlay.getGraphics().size());

        // onMissing removes the graphic and leaves the overlay empty.
        tracker.onMissing(null);
        assertTrue(overlay.getGraphics().isEmpty());
    }
}
