/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

import com.snap.loginkit.exceptions.LoginException;

public interface LoginStateCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onFailure(LoginException exception);

    void onLogout();
}
