package com.amazon.listrenderer.utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes measurements to logcat.
 */
public class DeviceMetricsRecorder
		implements
			DeviceMetrics.IDeviceMetricsRecorder {

	private static final String TAG = DeviceMetricsRecorder.class
			.getSimpleName();

	/**
	 * Prefix of every logged trace line.
	 */
	private static final String GLORIA_LOG_TRACE = "GLORIA_LOG_TRACE";

	/**
	 * Format of a count entry: name and amount as a JSON object.
	 */
	private static final String DATA_FORMAT_COUNT = "{\"%s\" : %d}";

	@Override
	public void writeLatency(Context context, String legName, String legTimings) {
		// Example: leg "load" with {"a" : 1} logs GLORIA_LOG_TRACE_load_{"a" : 1}.
		log(GLORIA_LOG_TRACE + '_' + legName + '_' + legTimings);
	}

	@Override
	public void writeCount(Context context, String name, long amount) {
		// Counts use a space separator, e.g. GLORIA_LOG_TRACE {"x" : 2}.
		log(GLORIA_LOG_TRACE + ' '
				+ String.format(DATA_FORMAT_COUNT, name, amount));
	}

	/* visible for testing */protected void log(String info) {
		Log.d(TAG, info);
	}

}
