/*
 * Stand-in for the Login with Amazon SDK (not served by the registry; sign-in services are not rebuilt): nothing signs in, every authorization ends in an error.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public interface AuthorizeListener {
    void onSuccess(AuthorizeResult result);

    void onError(AuthError error);

    void onCancel(AuthCancellation cancellation);
}
