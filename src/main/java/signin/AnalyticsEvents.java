/*
 * Parcelable creator that builds a zag from safe-parcel data. Field 1 becomes a string list and
 * field 2 a string, each null when absent, and both go to the zag constructor, list first.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

// Reads a zag field by field; unknown fields are skipped.
public final class AnalyticsEvents implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop, so fields of data that follows this object are
        // never read.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        ArrayList strings = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    text = SafeParcelReader.createString(parcel, header);
                }
            } else {
                strings = SafeParcelReader.createStringList(parcel, header);
            }
        }
        // Throws if reading stopped anywhere but end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(strings, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
