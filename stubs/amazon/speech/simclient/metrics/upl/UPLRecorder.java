// Stand-in for the speech service client SDK (not available off device): reports when the user
// perceived the answer to a directive (shown or heard). The speech service, which knows when it
// sent the directive, works out the latency from that time.
package amazon.speech.simclient.metrics.upl;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class UPLRecorder {
    private static final String EXTRA_DIRECTIVE_ID = "directiveId";

    private final String mDirectiveId;
    private final MetricsClient mMetricsClient;

    private UPLRecorder(String directiveId, MetricsClient metricsClient) {
        mDirectiveId = directiveId;
        mMetricsClient = metricsClient;
    }

    /**
     * @throws IllegalArgumentException if the intent or the client is null
     */
    public static UPLRecorder createRecorder(Intent intent, MetricsClient metricsClient) {
        if (intent == null || metricsClient == null) {
            throw new IllegalArgumentException("intent and metrics client are required");
        }
        return new UPLRecorder(intent.getStringExtra(EXTRA_DIRECTIVE_ID), metricsClient);
    }

    public void recordUserPerceivedLatency(long perceivedAtMillis, UplType type) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("directiveId", mDirectiveId);
        values.put("type", type.name());
        values.put("perceivedAt", String.valueOf(perceivedAtMillis));
        mMetricsClient.record("UserPerceivedLatency", values);
    }

    public enum UplType {
        Visual,
        Audio
    }
}
