/*
 * Declares one Retrofit call that carries a ServerEventBatch body, annotated with the metrics
 * path, and yields a MetricSampleRate.
 */
package metrics;

import A4.a_2;
import A4.o_2;

import com.snap.corekit.metrics.models.ServerEventBatch;
import com.snap.corekit.models.MetricSampleRate;

import retrofit2.Call;

public interface ServerEventApi {

  @o_2("/v1/sdk/metrics/skate")
  Call<MetricSampleRate> uploadEventBatch(@a_2 ServerEventBatch body);
}
