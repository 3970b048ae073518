/*
 * Names eleven network event kinds; getAllEventTypes lists them all in declaration order.
 */
package com.raltetia.network.model.event;

public enum NetworkEventType {
    SignalImpression,
    SignalViewed,
    SignalInitialize,
    SignalLoadStart,
    SignalLoadComplete,
    SignalGatedResponse,
    SignalResponse,
    SignalDismissal,
    SignalActivation,
    CaptureAttributes,
    SignalTimeOnSite;

    /**
     * Returns a new array each call, so callers may alter it; a constant added above is absent
     * here until it is also listed.
     */
    public static final NetworkEventType[] getAllEventTypes() {
        return new NetworkEventType[]{
                SignalImpression, SignalViewed, SignalInitialize, SignalLoadStart,
                SignalLoadComplete, SignalGatedResponse, SignalResponse, SignalDismissal,
                SignalActivation, CaptureAttributes, SignalTimeOnSite};
    }
}
