/*
 * Binder interface with one hook that receives a zak from ElementWrapper.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak result);
}
