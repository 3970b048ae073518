package signin;

import com.google.android.gms.signin.internal.zak;

// Callback stub that ignores sign-in results.
public class Background2 extends ElementWrapper {
    /**
     * Results routed here by code 8 are dropped.
     */
    @Override
    public void onSignInResult(zak result) {
    }
}
