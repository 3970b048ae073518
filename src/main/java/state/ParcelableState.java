/*
 * Lets an object hand out its state as a Parcelable and restore it from a Parcelable passed back.
 */
package state;

import android.os.Parcelable;

public interface ParcelableState {
    Parcelable getState();

    void setState(Parcelable parcelable);
}
