/*
 * Draws one tracked barcode on a GraphicOverlay as a stroked bounding box with its raw value
 * beneath. setBarcode stores the latest detection and requests a redraw. draw then maps the box
 * from preview to view coordinates through translateX and translateY. Each new instance takes the
 * next colour from a palette shared by all instances.
 */
package org.welnovan.androidclient.app.views.giftcards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic extends GraphicOverlay.Graphic {
    public static final int[] COLORS = new int[] { Color.BLUE, Color.CYAN, Color.GREEN };
    /**
     * The index is static, so it advances across all instances. It is incremented before use, so
     * successive graphics get CYAN, GREEN, BLUE, then CYAN again.
     */
    public static int colorIndex = 0;
    public int integer;
    /**
     * This field is volatile because setBarcode writes it while draw reads it, possibly from
     * different threads.
     */
    public volatile Barcode barcode;
    public Paint rectPaint;
    public Paint textPaint;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);

        this.colorIndex = ((this.colorIndex + 1) % COLORS.length);
        int color = COLORS[this.colorIndex];

        this.rectPaint = new Paint();
        this.rectPaint.setColor(color);
        this.rectPaint.setStyle(Paint.Style.STROKE);
        this.rectPaint.setStrokeWidth(4.0f);

        this.textPaint = new Paint();
        this.textPaint.setColor(color);
        this.textPaint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the barcode block annotations for position, size, and raw value on the supplied canvas.
        Barcode barcode = this.barcode;
        // The field is copied to a local first, so the null check and the drawing see the same
        // reference.
        if (barcode == null)
            return;

        RectF rect = new RectF(barcode.getBoundingBox());

        // Each edge is converted separately. With facing 1, translateX mirrors x, so the converted
        // left edge ends up larger than the right.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, this.rectPaint);
        // The text is anchored at the box's converted left and bottom edges.
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom, this.textPaint);
    }

    public Barcode getBarcode() { return this.barcode; }

    public void setId(int id) { this.integer = id; }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        // update posts an invalidate, so the new box appears on the overlay's next draw.
        update();
    }
}
