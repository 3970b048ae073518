/*
 * Client-side proxy over an IBinder, set up with the ISignInService interface name. requestSignIn
 * writes the zai request before the callbacks object, an order the receiving end must read in, and
 * may throw RemoteException.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceProxy extends com.google.android.gms.internal.base.zaa implements IInterface {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    // Sends the request and the callbacks as transaction 12.
    public final void requestSignIn(zai request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = zaa();
        com.google.android.gms.internal.base.zac.zac(data, request);
        com.google.android.gms.internal.base.zac.zad(data, callbacks);
        zac(12, data);
    }
}
