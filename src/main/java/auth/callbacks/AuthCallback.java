package auth.callbacks;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

import app.callback.Callback;

/**
 * Callback that receives either a result bundle or an authorization error.
 */
public interface AuthCallback extends Callback<Bundle, AuthError>
{
    /**
     * Receives the result bundle; onError receives the AuthError instead.
     */
    void onSuccess(Bundle result);
    void onError(AuthError error);
}
