package com.amazon.listrenderer.utils;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class owns and is a facade to the underlying device metric diagnosis
 * state. The primary goal of the class is to measure several <tt>spans</tt> of
 * time via a <tt>start</tt> and <tt>end</tt> transitions. Within those spans of
 * time are <tt>legs</tt> which come in the flavor of <tt>occurrence</tt> legs
 * which are one off and indicate that something happened within its span of
 * time. There are also <tt>time interval</tt> legs which indicate an amount of
 * time that a specific segment of code took inside of its particular span.
 */
public class DeviceMetrics {
	/**
	 * Weak so metrics never keep a context alive; once collected, recorders receive null as the
	 * context.
	 */
	static WeakReference<Context> mContextRef;

	/*
	 * Format of a single segment entry: segment name and its timestamp.
	 */
	private static final String DATA_FORMAT_SEGMENTS = "\"%s\" : %d";

	private static final String TAG = DeviceMetrics.class.getSimpleName();

	/**
	 * Lazily created singleton instance.
	 */
	private static DeviceMetrics sInstance;

	/*
	 * Stores the legs of time spans that have been previously started and not
	 * completed. Access to this map should be done with cognizance of
	 * synchronization.
	 */
	@VisibleForTesting
	Map<String, Map<String, Long>> mLegNameToSegmentsCollection = new HashMap<String, Map<String, Long>>();

	private final List<DeviceMetrics.IDeviceMetricsRecorder> mRecorders;

	/**
	 * Strategy interface to inject a recorder for metrics.
	 */
	interface IDeviceMetricsRecorder {
		/**
		 * Writes the recorded leg timings into some output state.
		 * 
		 * @param context
		 *            an Android application context
		 * 
		 * @param name
		 *            a label to indicate what the timings represent.
		 * 
		 * @param json
		 *            the serialized leg timings in json. The caller ensures
		 *            that this is deterministic with respect to ordering of the
		 *            leg timings since maps are not ordered.
		 */
		abstract public void writeLatency(Context context, String name,
				String json);

		abstract public void writeCount(Context context, String name,
				long amount);
	}

	/**
	 * This must be called by the entry point of the application before
	 * measurements are intended, otherwise no metrics are recorded.
	 * 
	 * @param context
	 *            the context handed to the recorders
	 */
	public static void setContext(Context context) {
		mContextRef = new WeakReference<Context>(context);
	}

	/* visible for testing */DeviceMetrics(
			DeviceMetrics.IDeviceMetricsRecorder... recorders) {
		// Copied into a list; recorders are called in the order given.
		mRecorders = new LinkedList<DeviceMetrics.IDeviceMetricsRecorder>(
				Arrays.asList(recorders));
	}

	/**
	 * The singleton writes to both logcat and the cloud recorder.
	 */
	public static DeviceMetrics getInstance() {
		if (null == sInstance) {
			sInstance = new DeviceMetrics(new DeviceMetricsRecorder(),
					new DeviceMetricsCloudRecorder());
		}
		return sInstance;
	}

	/**
	 * for device count recording.
	 * 
	 * @param name
	 *            a human readable name of the thing being counted
	 * @param amount
	 *            the amount to count
	 */
	public synchronized void recordCount(String name, long amount) {
		// Invalid names throw before the context check, so they fail even when no context is set.
		if (null == name || name.isEmpty()) {
			throw new IllegalArgumentException("name required");
		}

		// Without setContext the count is dropped with only a log.
		if (mContextRef == null) {
			Log.e(TAG, "Context has not been set. Cannot record metric");
			return;
		}

		for (final DeviceMetrics.IDeviceMetricsRecorder recorder : mRecorders) {
			recorder.writeCount(mContextRef.get(), name, amount);
		}
	}

	/**
	 * Records the current time for the given segment of the leg named legName,
	 * creating the leg if it does not exist yet.
	 */
	synchronized public void recordLatencyLeg(String legName, String segmentName) {
		if (null == legName || legName.isEmpty()) {
			throw new IllegalArgumentException("leg name required");
		} else if (null == segmentName || segmentName.isEmpty()) {
			throw new IllegalArgumentException("segment name required");
		}

		// Legs are created on first use; segments keep insertion order so the serialized JSON is
		// deterministic.
		Map<String, Long> segments = mLegNameToSegmentsCollection.get(legName);
		if (null == segments) {
			segments = new LinkedHashMap<String, Long>();
			mLegNameToSegmentsCollection.put(legName, segments);
		}

		// A repeated segment is logged but still overwrites the earlier timestamp, keeping its
		// original position.
		if (segments.containsKey(segmentName)) {
			Log.e(TAG, "segment name (" + segmentName
					+ ") already exists on leg (" + legName + ")");
		}
		segments.put(segmentName, System.currentTimeMillis());
	}

	/**
	 * @param legName
	 *            - a name that is visible in final metric output
	 */
	synchronized public void finishLatencyLegRecording(String legName) {
		if (null == legName || legName.isEmpty()) {
			throw new IllegalArgumentException("leg name required");
		}

		final Map<String, Long> segments = mLegNameToSegmentsCollection
				.get(legName);
		// Finishing an unknown or already finished leg throws.
		if (null == segments) {
			throw new IllegalArgumentException("name does not exist in map");
		}

		// Without a context the leg is kept, not removed, so it can still be finished after
		// setContext.
		if (mContextRef == null) {
			Log.e(TAG, "Context has not been set. Cannot record metric");
			return;
		}

		for (final DeviceMetrics.IDeviceMetricsRecorder recorder : mRecorders) {
			try {
				recorder.writeLatency(mContextRef.get(), legName,
						legsMapToJson(segments));
			} finally {
				// Removal in finally drops the leg even if a recorder throws; later recorders
				// still get the same segments through the local map.
				mLegNameToSegmentsCollection.remove(legName);
			}
		}
	}

	/**
	 * Starts a new, empty leg with the given name.
	 */
	synchronized public void startLeg(String legName) {
		// Replaces any existing leg of that name, discarding its segments; the name is not
		// checked.
		mLegNameToSegmentsCollection.put(legName,
				new LinkedHashMap<String, Long>());
	}

	/**
	 * Ignores leg name.
	 * 
	 * @param segments
	 *            map of segment name to time since epoch in milliseconds
	 * @return the segments serialized as a JSON object
	 */
	private String legsMapToJson(Map<String, Long> segments) {
		// Example: a=100, b=250 become {"a" : 100,"b" : 250}; an empty leg gives {}.
		int segmentCount = 0;
		final StringBuilder segmentsBuilder = new StringBuilder();
		// JSON is formatted like a dictionary of items.
		segmentsBuilder.append("{");

		for (final Map.Entry<String, Long> segment : segments.entrySet()) {

			if (segmentCount > 0) {
				segmentsBuilder.append(",");
			}
			++segmentCount;
			segmentsBuilder.append(String.format(DATA_FORMAT_SEGMENTS,
					segment.getKey(), segment.getValue()));
		}
		segmentsBuilder.append("}");
		return segmentsBuilder.toString();
	}
}
