/*
 * Parcelable creator that builds a zai from safe-parcel data: field 1 is an int and field 2 a zat
 * read through zat.CREATOR.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

// Reads a zai field by field; unknown fields are skipped.
public final class ZaiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 1 is missing the int stays 0, and a missing field 2 leaves details null, which
        // zai receives as is.
        int value = 0;
        zat details = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    details = (zat) SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                }
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the loop ended anywhere other than end, for example when a field claims more
        // bytes than the object holds.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zai(value, details);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zai[size];
    }
}
