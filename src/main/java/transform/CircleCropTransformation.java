/*
 * Crops a bitmap to a circle whose diameter is the shorter side, centred on the input. It paints a
 * solid circle on a new square bitmap and then draws the input with SRC_IN, so the input's pixels
 * survive only inside the circle. Every instance is equal to every other and shares one key and
 * hash.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import coil.size.Size;
import kotlin.coroutines.Continuation;

public final class CircleCropTransformation implements Transformation2 {
    /**
     * The fully qualified class name, the same for every instance, which matches equals and
     * hashCode.
     */
    public final String key = CircleCropTransformation.class.getName();

    public String getKey() {
        return this.key;
    }

    public Object transform(Bitmap input, Size size, Continuation continuation) {
        // ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // For a 200x100 input, minSize is 100 and radius is 50. The offsets come to 50-100=-50 and
        // 50-50=0, so the middle 100 columns are kept.
        int minSize = Math.min(input.getWidth(), input.getHeight());
        float radius = ((float) minSize) / 2.0f;
        // Keeps the input's config, or uses ARGB_8888 when getConfig returns null.
        Bitmap result = Bitmap.createBitmap(minSize, minSize, input.getConfig() != null ? input.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps source pixels only where the destination, the circle just drawn, has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, radius - (((float) input.getWidth()) / 2.0f), radius - (((float) input.getHeight()) / 2.0f), paint);
        return result;
    }

    public boolean equals(Object other) {
        return other instanceof CircleCropTransformation;
    }

    public int hashCode() {
        return CircleCropTransformation.class.hashCode();
    }
}
