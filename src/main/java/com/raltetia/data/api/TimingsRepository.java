/*
 * Declares the timing operations: recording keyed values and named events, a timeout, start, stop,
 * pause, resume, clear and reset controls, and fetchTimings, the only one taking a Continuation.
 */
package com.raltetia.data.api;

import kotlin.coroutines.Continuation;

public interface TimingsRepository {
    void addTiming(String key, String value);

    void recordTimingEvent(String name, String pageId, String instanceId);

    Object fetchTimings(Continuation continuation);

    void setTimeout(long timeout);

    void startTimer();

    void stopTimer();

    void startTimings();

    void endTimings();

    void clearTimings();

    void resetTimings();

    void pauseTimings();

    void resumeTimings();

    void recordLoadingIndicatorShown();
}
