package com.singular.sdk;

/** Stand-in for the Singular attribution SDK's link callback. */
public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
