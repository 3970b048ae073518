/*
 * Stand-in for the Login with Amazon SDK (not served by the registry; sign-in services are not rebuilt): nothing signs in, every authorization ends in an error.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    /** No Amazon account can be reached here: the request's listener gets an error. */
    public static void authorize(AuthorizeRequest request) {
        AuthorizeListener listener = request.requestContext.getListener();
        if (listener != null) {
            listener.onError(new AuthError("Login with Amazon is not available"));
        }
    }

    /** No Amazon account is ever signed in here, so signing out always succeeds. */
    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
