/*
 * Contract for keyed bitmap transformations that take a target Size and Continuation.
 */
package transform;

import android.graphics.Bitmap;

import coil.size.Size;
import kotlin.coroutines.Continuation;

public interface Transformation2 {
    String getKey();

    Object transform(Bitmap bitmap, Size size, Continuation continuation);
}
