/*
 * Receives the Google ID token or the error from requestGoogleIdToken.
 */
package org.welnovan.androidclient.app.activities;

public interface CredentialCallback {
    void onTokenReceived(String token);
    void onError(Exception e);
}
