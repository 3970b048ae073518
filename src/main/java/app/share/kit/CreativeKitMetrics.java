/*
 * Pushes named creative-kit metrics onto the queue given at construction, prefixing each name with
 * the underscored version.
 */
package app.share.kit;

import com.snap.corekit.metrics.b_2;
import com.snap.corekit.metrics.d_2;

public final class CreativeKitMetrics {
    /**
     * Gives "2_1_0", so incrementCount("share") pushes the name "2_1_0:creative:share".
     */
    public static final String version = "2.1.0".replace('.', '_');
    public final b_2 metricsQueue;

    public CreativeKitMetrics(b_2 metricsQueue) {
        this.metricsQueue = metricsQueue;
    }

    public final synchronized void incrementCount(String name) {
        this.metricsQueue.push(d_2.b(String.format("%s:creative:%s", version, name), 1L));
    }

    public final synchronized void recordValue(String name, long value) {
        this.metricsQueue.push(d_2.c(String.format("%s:creative:%s", version, name), value));
    }
}
