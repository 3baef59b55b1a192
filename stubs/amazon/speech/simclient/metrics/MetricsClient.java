// Stand-in for the speech service client SDK (not available off device): sends metrics of an
// app to the speech service; here each metric is written to the log.
package amazon.speech.simclient.metrics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MetricsClient {
    private static final String TAG = "MetricsClient";

    private final String mProgram;
    private final String mSource;

    public MetricsClient(Context context, String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public void record(String metric, Map<String, String> values) {
        Log.i(TAG, "metric " + mProgram + "/" + mSource + " " + metric + " " + values);
    }
}
