package app.rx;

import analytics.AnalyticsEvents;

import io.reactivex.l_2;

public abstract class ObservableBase<T> extends l_2<T> {
    /**
     * Subclasses decide how an AnalyticsEvents observer is fed; nothing here does it.
     */
    public abstract void subscribeActual(AnalyticsEvents observer);
}
