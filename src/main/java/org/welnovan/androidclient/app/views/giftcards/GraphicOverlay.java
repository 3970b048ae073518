package org.welnovan.androidclient.app.views.giftcards;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/*
* A view which renders a series of custom graphics to be overlaid on top of an associated preview (i.e., the camera preview). The creator can add graphics objects, update the objects, and remove them, triggering the appropriate drawing and invalidation within the view.
* */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards graphics, previewWidth, previewHeight and facing. Scale factors are written under it
     * in onDraw but read without it.
     */
    public final Object lock = new Object();
    public int previewWidth;
    public float widthScaleFactor = 1.0f;
    public int previewHeight;
    public float heightScaleFactor = 1.0f;
    public int facing = 0;
    /**
     * A set: adding the same graphic twice keeps one entry, and draw order is not defined.
     */
    public Set graphics = new HashSet<>();

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the {@link Graphic#draw(Canvas)} method to define the
     * graphics element. Add instances to the overlay using {@link GraphicOverlay#add(Graphic)}.
     */
    public abstract static class Graphic {
        public GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Draw the graphic on the supplied canvas. Drawing should use the following methods to convert to view coordinates for the graphics that are drawn:
            scaleX(float) and scaleY(float) adjust the size of the supplied value from the preview scale to the view scale.
            translateX(float) and translateY(float) adjust the coordinate from the preview's coordinate system to the view coordinate system.
         * @param canvas A canvas on which the graphic will be drawn.
         */
        public abstract void draw(Canvas canvas);

        public void update(){
            this.overlay.postInvalidate();
        }

        public float scaleX(float horizontal) { return horizontal * GraphicOverlay.widthScaleFactorOf(this.overlay); }

        public float scaleY(float vertical) { return vertical * GraphicOverlay.heightScaleFactorOf(this.overlay); }

        /**
         * With view width 1080 and scaled x 100, facing 1 gives 980.
         */
        public float translateX(float x) {
            // Facing 1 mirrors the x coordinate across the view
            if (GraphicOverlay.facingOf(this.overlay) == 1)
                return this.overlay.getWidth() - scaleX(x);
            return scaleX(x);
        }

        public float translateY(float y) { return scaleY(y); }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) { super(context, attrs); }

    public static int facingOf(GraphicOverlay overlay) {
        return overlay.facing;
    }

    public static float heightScaleFactorOf(GraphicOverlay overlay) {
        return overlay.heightScaleFactor;
    }

    public static float widthScaleFactorOf(GraphicOverlay overlay) {
        return overlay.widthScaleFactor;
    }

    public void add(Graphic graphic) {
        synchronized (this.lock){
            this.graphics.add(graphic);
        }
        // Invalidation is posted outside the lock, so these methods may be called from any thread.
        postInvalidate();
    }

    public void clear() {
        synchronized (this.lock) { this.graphics.clear(); }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (this.lock) { this.graphics.remove(graphic);}
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (this.lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @SuppressWarnings("unchecked")
    public List<T> getGraphics() { synchronized (this.lock) { return new Vector(this.graphics); } }

    public float getWidthScaleFactor() { return widthScaleFactor; }

    public float getHeightScaleFactor() { return heightScaleFactor; }

    // Draws the overlay with its associated graphic objects.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // Skipped while a preview size is zero, which avoids dividing by zero; until then both
            // factors stay 1.0. A 1080-wide canvas over a 640-wide preview gives 1.6875.
            if ((this.previewWidth != 0) && (this.previewHeight != 0)) {
                this.widthScaleFactor = ((float) canvas.getWidth() / this.previewWidth);
                this.heightScaleFactor = ((float) canvas.getHeight() / this.previewHeight);
            }

            // Drawing holds the lock, so draw must not call add, remove or clear: the lock is
            // reentrant and the set would change during iteration.
            for (Iterator iterator = this.graphics.iterator(); iterator.hasNext(); ) { ((Graphic) iterator.next()).draw(canvas); }
        }
    }
}
