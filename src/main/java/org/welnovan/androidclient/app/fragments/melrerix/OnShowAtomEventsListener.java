/*
 * Declares the two callbacks a listener must supply: one to show atom events and one to dismiss
 * onboarding.
 */
package org.welnovan.androidclient.app.fragments.melrerix;

public interface OnShowAtomEventsListener {

    void onShowAtomEvents();

    void onDismissOnboarding();
}
