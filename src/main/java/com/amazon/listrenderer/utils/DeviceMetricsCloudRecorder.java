/*
 * Reduces a leg's JSON of segment timestamps to one timer value, the span from the earliest to the
 * latest timestamp. It sends that value to MetricsManager under the name "DeviceLatencyLeg."
 * followed by the leg name. Counts are forwarded unchanged through recordValue.
 */
package com.amazon.listrenderer.utils;

import android.content.Context;
import android.util.Log;

import com.amazon.listrenderer.MetricsManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats the recorded metrics and passes them to the MetricsManager.
 */
class DeviceMetricsCloudRecorder implements
		DeviceMetrics.IDeviceMetricsRecorder {
	private static final String TAG = DeviceMetricsCloudRecorder.class
			.getSimpleName();
	private static final String DELIMITER = "__";
	private final MetricsManager mMetricsManager;

	private final Metadata mMetadataState;

	private final VersionInformation mVersionInformation;

	/**
	 * Default wiring takes the shared MetricsManager, Metadata and VersionInformation instances.
	 */
	public DeviceMetricsCloudRecorder() {
		this(MetricsManager.getInstance(), Metadata.getInstance(),
				VersionInformation.getInstance());
	}

	/**
	 * Visible for unit testing.
	 */
	DeviceMetricsCloudRecorder(MetricsManager metricsManager,
			Metadata metadataState, VersionInformation versionInformation) {
		this.mMetricsManager = metricsManager;
		this.mMetadataState = metadataState;
		this.mVersionInformation = versionInformation;
	}

	@Override
	public void writeLatency(Context context, String legName, String legTimings) {
		try {
			final JSONObject legsJson = new JSONObject(legTimings);

			// The value -1 marks an extreme not yet set. For segments {a:100, b:250, c:180}, the
			// loop ends with start 100 and end 250, so 150 is recorded.
			long legStart = -1;
			long legEnd = -1;
			/*
			 * find the extremes in this time.
			 */
			final Iterator<String> keys = legsJson.keys();
			while (keys.hasNext()) {
				long value = legsJson.getLong(keys.next());
				// Each key is removed after it is read, which leaves the parsed object empty; only
				// the two extremes are kept.
				keys.remove();
				if (-1 == legStart || value < legStart) {
					legStart = value;
				}
				if (-1 == legEnd || value > legEnd) {
					legEnd = value;
				}
			}

			// With a single segment, start and end coincide and 0 is recorded. An empty leg also
			// records 0, because both extremes stay -1.
			if (!mMetricsManager.recordTimerEvent(context, "DeviceLatencyLeg"
					+ '.' + legName, legEnd - legStart)) {
				Log.e(TAG, "could not record timer event");
			}
		} catch (final JSONException jsonException) {
			// Malformed JSON or a non-numeric segment value is logged here, and nothing is
			// recorded.
			Log.wtf(TAG, "cannot parse latency json", jsonException);
		}

	}

	@Override
	public void writeCount(Context context, String name, long amount) {
		mMetricsManager.recordValue(context, name, amount);
	}

}
