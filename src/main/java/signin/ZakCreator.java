/*
 * Parcelable creator that builds a zak from safe-parcel data: an int from field 1, a
 * ConnectionResult from field 2 and a zav from field 3, each object built through its own CREATOR.
 * newArray gives typed zak arrays.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;

// Reads a zak field by field; unknown fields are skipped.
public final class ZakCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults when a field is absent: 0 for the int and null for the two objects.
        int value = 0;
        ConnectionResult connectionResult = null;
        zav details = null;
        // Stops at end, not at the parcel's end; any order of fields is accepted and a repeated id
        // keeps the last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        details = (zav) SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    }
                } else {
                    connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                }
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Written fully qualified because this file does not import zak.
        return new com.google.android.gms.signin.internal.zak(value, connectionResult, details);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.signin.internal.zak[size];
    }
}
