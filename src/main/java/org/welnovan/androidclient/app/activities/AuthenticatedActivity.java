/*
 * Base activity that gates its content on CustomerSession.isLoggedIn(). When the user is logged
 * out at start, it either opens the register screen for a result or finishes. When the user is
 * logged in, it calls the onAuthenticatedStart and onAuthenticatedResume hooks. If the register
 * screen returns anything but RESULT_OK, the activity closes without animation.
 */
package org.welnovan.androidclient.app.activities;

import android.content.Intent;
import android.os.Bundle;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.customer.CustomerRegisterActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/**
 * Requires the user to still be logged in to see content, and possibly displays the login/signup
 * panel over the content if not.
 */
public abstract class AuthenticatedActivity extends BaseActivity {

    /**
     * onActivityResult compares against this code to spot replies from the register screen.
     */
    private static final int AUTHENTICATE_REQUEST_CODE = 100;

    public enum UnrecognizedAction {AUTHENTICATE, CLOSE}

    @Override
    public boolean shouldTrackPageView() {
        return CustomerSession.isLoggedIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests and a successful sign-in get normal handling, while a cancelled or failed
        // sign-in closes this screen so logged-out content stays hidden.
        if ((requestCode != AUTHENTICATE_REQUEST_CODE) || (resultCode == RESULT_OK))
            super.onActivityResult(requestCode, resultCode, data);
        else
        {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (!CustomerSession.isLoggedIn()) {
            // Skip the opening animation when logged out, because onStart at once covers or closes
            // this screen.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (CustomerSession.isLoggedIn()) {
            onAuthenticatedResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!CustomerSession.isLoggedIn()) {
            if (getUnrecognizedAction() == UnrecognizedAction.AUTHENTICATE) {
                CustomerRegisterActivity.launch(this, true, AUTHENTICATE_REQUEST_CODE);
                overridePendingTransition(R.anim.animate_up, 0);
            } else {
                finish();
            }
        } else {
            onAuthenticatedStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Override to return CLOSE so a logged-out user is sent away instead of asked to sign in.
     */
    public UnrecognizedAction getUnrecognizedAction() {
        return UnrecognizedAction.AUTHENTICATE;
    }

    public void onAuthenticatedStart() {
    }

    public void onAuthenticatedResume() {
    }
}
