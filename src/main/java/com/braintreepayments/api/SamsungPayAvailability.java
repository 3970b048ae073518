/*
 * Holds a Samsung Pay status code and a reason code as a mutable pair. The Bundle constructor
 * reads the reason from the bundle's "errorReason" int. If the bundle is null, the reason keeps
 * its default of 0.
 */
package com.braintreepayments.api;

import android.os.Bundle;

/**
 * Determines Samsung Pay readiness
 */
public final class SamsungPayAvailability {
    public int status;
    public int reason;

    public SamsungPayAvailability(int status, Bundle extra) {
        this();
        this.status = status;
        // With a null bundle the reason is not set, so it stays 0, the same value the int
        // constructor gets when passed 0.
        if (extra != null) {
            this.reason = extra.getInt("errorReason");
        }
    }

    public SamsungPayAvailability(int status, int reason) {
        this();
        this.status = status;
        this.reason = reason;
    }

    public SamsungPayAvailability() {}

    public final int getStatus() {
        return this.status;
    }

    public final int getReason() {
        return this.reason;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setReason(int reason) {
        this.reason = reason;
    }
}
