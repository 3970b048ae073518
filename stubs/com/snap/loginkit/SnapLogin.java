/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

import com.snap.loginkit.exceptions.LoginException;
import com.snap.loginkit.exceptions.UserDataException;
import java.util.ArrayList;
import java.util.List;

public class SnapLogin {
    private final List<LoginStateCallback> callbacks = new ArrayList<>();

    public void addLoginStateCallback(LoginStateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLoginStateCallback(LoginStateCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells the registered callbacks that a login started and then failed: Snapchat can't be reached. */
    public void startTokenGrant() {
        for (LoginStateCallback callback : new ArrayList<>(callbacks)) {
            callback.onStart();
            callback.onFailure(new LoginException("Snapchat login is not available"));
        }
    }

    /** Drops the (never granted) token and tells the registered callbacks of the logout. */
    public void clearToken() {
        for (LoginStateCallback callback : new ArrayList<>(callbacks)) {
            callback.onLogout();
        }
    }

    public void fetchUserData(UserDataQuery query, UserDataResultCallback callback) {
        callback.onFailure(new UserDataException("Snapchat user data is not available", 401));
    }
}
