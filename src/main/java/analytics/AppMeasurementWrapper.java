/*
 * Forwards each call to one method of the wrapped delegate and returns that method's result as is.
 * setUserProperty also passes a fixed true as a fourth argument.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.R0;
import com.google.android.gms.measurement.internal.A3_2;

import java.util.List;
import java.util.Map;

public class AppMeasurementWrapper {
    /**
     * Set once by the constructor and used by every method, so a null delegate makes each call
     * throw NullPointerException.
     */
    public final R0 delegate;

    public AppMeasurementWrapper(R0 r0) {
        this.delegate = r0;
    }

    public void logEvent(String str, String str2, Bundle bundle) {
        this.delegate.t(str, str2, bundle);
    }

    public List getConditionalUserProperties(String str, String str2) {
        return this.delegate.g(str, str2);
    }

    public int getMaxUserProperties(String str) {
        return this.delegate.a(str);
    }

    public Map getUserProperties(String str, String str2, boolean z) {
        return this.delegate.h(str, str2, z);
    }

    public void clearConditionalUserProperty(String str, String str2, Bundle bundle) {
        this.delegate.C(str, str2, bundle);
    }

    public void registerListener(EventListener eventListener) {
        this.delegate.q(eventListener);
    }

    public void setDefaultEventParameters(Bundle bundle) {
        this.delegate.k(bundle);
    }

    public void setUserProperty(String str, String str2, Object obj) {
        // The fixed true is the only argument this wrapper supplies itself.
        this.delegate.w(str, str2, obj, true);
    }

    public final void setDataCollectionEnabled(boolean z) {
        this.delegate.x(z);
    }

    /**
     * Adds no members of its own to A3_2.
     */
    public interface EventListener extends A3_2 {
    }
}
