/*
 * Destination for finished MetricsRecord objects; AtomAnalytics implements it.
 */
package org.welnovan.androidclient.app.analytics;

public interface RecordSink {

    public abstract void accept(MetricsRecord record);

}
