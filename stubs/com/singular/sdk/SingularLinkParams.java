package com.singular.sdk;

/** Stand-in for the Singular attribution SDK's link parameters: the link and whether it was deferred. */
public class SingularLinkParams {
    private final String deeplink;
    private final boolean deferred;

    public SingularLinkParams(String deeplink, boolean deferred) {
        this.deeplink = deeplink;
        this.deferred = deferred;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isDeferred() {
        return deferred;
    }
}
