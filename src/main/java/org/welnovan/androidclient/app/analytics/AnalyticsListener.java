package org.welnovan.androidclient.app.analytics;

import metrics.client.analytics.core.tracking.MetricsRecord;

/**
 * AtomAnalytics implements this and passes itself to every Tracker it creates.
 */
public interface AnalyticsListener {
    void onAdd(MetricsRecord metricsRecord);
}
