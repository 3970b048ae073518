/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

import com.snap.loginkit.exceptions.UserDataException;
import snapdata.UserDataResponse;

public interface UserDataResultCallback {
    void onSuccess(UserDataResponse response);

    void onFailure(UserDataException exception);
}
