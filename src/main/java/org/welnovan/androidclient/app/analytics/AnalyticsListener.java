/*
 * Callback type with a single method that receives a MetricsRecord.
 */
package org.welnovan.androidclient.app.analytics;

public interface AnalyticsListener {
    void onAdd(MetricsRecord metricsRecord);
}
