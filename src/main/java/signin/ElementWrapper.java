/*
 * Abstract binder stub for the ISignInCallbacks interface: the superclass is built with that
 * interface name, and each incoming transaction reaches zaa with its code and data parcel.
 * Subclasses supply only onSignInResult from SignInCallbacks, as Background2 does with an empty
 * body, because the other callback codes are consumed here and need no override.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class ElementWrapper extends com.google.android.gms.internal.base.zab implements SignInCallbacks {

    public ElementWrapper() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Reads the arguments of each known call; only code 8 is passed on to onSignInResult.
    @Override
    public final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        zak result;
        switch (code) {
            case 3:
                // Arguments are read in the order the sender wrote them; the returned objects are
                // not kept.
                com.google.android.gms.internal.base.zac.zaa(data, ConnectionResult.CREATOR);
                com.google.android.gms.internal.base.zac.zaa(data, zaa.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                break;
            case 4:
                com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                break;
            case 6:
                com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                break;
            case 7:
                com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                com.google.android.gms.internal.base.zac.zaa(data, GoogleSignInAccount.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                break;
            case 8:
                result = (zak) com.google.android.gms.internal.base.zac.zaa(data, zak.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                // onSignInResult runs before reply is written, so an exception from it skips
                // writeNoException below.
                onSignInResult(result);
                break;
            case 9:
                com.google.android.gms.internal.base.zac.zaa(data, zag.CREATOR);
                com.google.android.gms.internal.base.zac.zab(data);
                break;
            default:
                // Codes outside the switch return false and leave reply untouched.
                return false;
        }
        // Only reached after a listed code was handled; tells the caller the call finished without
        // an exception.
        reply.writeNoException();
        return true;
    }
}
