package com.amazon.listrenderer;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.Channel;
import com.amazon.client.metrics.common.DataPoint;
import com.amazon.client.metrics.common.DataPointType;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.Priority;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.VersionInformation;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines the KPLAT Metrics Manager for list rendering to log metrics.
 *
 */
public class MetricsManager {
    public static final String METRICS_APP = "Gloria";
    public static final String METRICS_TAG = "KnightList_Metrics";
    public static final boolean METRICS_OBFUSCATE = false;

    /**
     * Fixed at class load, so tag lookups never run during metric calls.
     */
    private static final String TAG = LogTag.getTagForClass(MetricsManager.class);
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final MetricsManager sInstance = new MetricsManager();
    /**
     * Thirty-two zeros, the length of an MD5 digest written in hex, used by md5 to left-pad short
     * results.
     */
    private static final String ZERO_PADDING = "00000000000000000000000000000000";
    /**
     * Must stay after sInstance and TAG. Static fields initialise in order and this calls a helper
     * at load time.
     */
    public static final boolean COMPILED_FOR_UNIT_TESTS = findCompiledForUnitTests();
    /**
     * Tracing is on only when JUnit is absent from the classpath.
     */
    public static final boolean TRACE = !COMPILED_FOR_UNIT_TESTS;

    // Using private constructor here to enforce a singleton non instantiatable state per process.
    private MetricsManager() {
        //No op.
    }

    /**
     * Get the singleton instance.
     * @return  Returns the singleton non instantiatable instance of this.
     */
    public static MetricsManager getInstance() {
        return sInstance;
    }

    /**
     * Build the current source tag.
     * It's composed of: domain_templateName_version.
     */
    @VisibleForTesting
    String getSourceTag() {
        VersionInformation versionInformation = getVersionInformation();
        String version = versionInformation.getRuntimeVersion();
        Metadata metadata = getMetadata();
        // Missing metadata values appear as "null" in the tag through string concatenation.
        String domain = metadata.getMetadataString("domain");
        String templateName = metadata.getMetadataString("templateName");

        // For example, domain "music", template "list" and version "3" give "music_list_3".
        return domain + "_" + templateName + "_" + version;
    }

    /**
     * used for testing and mocking.
     * Retrieves version information.
     * A wrapper on the VersionInformation getInstance().
     */
    @VisibleForTesting
    VersionInformation getVersionInformation() {
        return VersionInformation.getInstance();
    }

    /**
     * used for testing and mocking.
     * Retrieve metadata information.
     * A wrapper on the Metadata getInstance().
     * @return returns metadata.
     */
    @VisibleForTesting
    Metadata getMetadata() {
        return Metadata.getInstance();
    }

    /**
     * Records an event occurring one time.
     *
     * @param eventName Name of the event to record.
     * @param metadata  Metadata key value pairs to add to the event before recording the occurrence.
     * @return True if recorded, false if not.
     */
    public boolean recordOccurrence(Context context, String eventName, MetadataHelper metadata) {
        return recordOccurrence(context, getSourceTag(), METRICS_APP, eventName, metadata, METRICS_OBFUSCATE);
    }

    public boolean recordOccurrence(Context context, String sourceTag, String programName, String eventName,
                             MetadataHelper metadata, boolean obfuscate) {
        boolean result;
        try {
            String targetEventName = eventName;
            if (obfuscate) {
                targetEventName = maybeObfuscate(eventName, obfuscate);
            }
            Log.d(TAG, String.format("recordOccurrence name='%s'. md5='%s'", eventName, targetEventName));
            MetricsFactory metricFactory = getMetricsFactory(context);
            // getMetricsFactory above caches its result in mMetricsFactory, so the field holds
            // that factory unless the lookup failed.
            MetricEvent metricEvent = createMetricsEvent(context, sourceTag, programName, mMetricsFactory);
            // A null event means no factory could be obtained. The occurrence is dropped and false
            // is returned.
            if (metricEvent == null) {
                result = false;
            } else {
                metricEvent.incrementCounter(targetEventName, 1);
                // Metadata is added after the counter, so every pair is sent with this event.
                addDataToEvent(metricEvent, metadata);
                recordEvent(metricEvent, metricFactory);
                // True means the event was handed to recordEvent. Errors thrown while recording
                // are logged there and not reported here.
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.wtf(TAG, "Unable to use metrics, file a bug with KPLAT or the team owning the amazon android metrics library.", e);
            result = false;
        }
        return result;
    }

    /**
     * Records a value with a provided metrics event name.
     *
     * @param eventName Name of the event to record.
     * @param value     Value to record.
     * @return True if recorded, false if not.
     */
    public boolean recordValue(Context context, String eventName, long value) {
        return recordValue(context, getSourceTag(), METRICS_APP, eventName, value, METRICS_OBFUSCATE);
    }

    public boolean recordValue(Context context, String sourceTag, String programName, String eventName,
                        long value, boolean obfuscate) {
        boolean result;
        try {
            String targetEventName = maybeObfuscate(eventName, obfuscate);
            Log.d(TAG, String.format("recordValue name='%s'. md5='%s'; value=%d", eventName, targetEventName, value));
            MetricsFactory metricFactory = getMetricsFactory(context);
            MetricEvent metricEvent = createMetricsEvent(context, sourceTag, programName, mMetricsFactory);
            if (metricEvent == null) {
                result = false;
            } else {
                metricEvent.addTimer(eventName, value);
                recordEvent(metricEvent, metricFactory);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.wtf(TAG, "Exception while recording metrics events.", e);
            result = false;
        }
        return result;
    }

    /**
     * Records a timer event to send metrics.
     */
    public boolean recordTimerEvent(Context context, String eventName, long time) {
        return recordTimerEvent(context, getSourceTag(), METRICS_APP, eventName, time, METRICS_OBFUSCATE);
    }

    public boolean recordTimerEvent(Context context, String sourceTag, String programName, String eventName,
                             long time, boolean obfuscate) {
        boolean result;
        try {
            String targetEventName = eventName;
            if (obfuscate) {
                targetEventName = maybeObfuscate(eventName, obfuscate);
            }
            Log.d(TAG, String.format("recordTimerEvent name='%s'. md5='%s' sourceTag='%s' programName='%s'", eventName, targetEventName, sourceTag, programName));
            MetricsFactory metricFactory = getMetricsFactory(context);
            MetricEvent metricEvent = createMetricsEvent(context, sourceTag, programName, mMetricsFactory);
            if (metricEvent == null) {
                // Logged at wtf level here, while the other record methods return false without
                // logging.
                Log.wtf(TAG, "metrics event not created");
                result = false;
            } else {
                metricEvent.addTimer(eventName, time);
                recordEvent(metricEvent, metricFactory);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unable to use metrics, file a bug with KPLAT or the team owning the amazon android metrics library.", e);
            result = false;
        }
        return result;
    }

    /**
     * Starts the timer for the provided eventName.
     * The existence of a timer or not whether started or not isn't guaranteed. This is best effort.
     *
     * @param eventName Name of the event to record the timer for.
     * @return True if timer was started, false otherwise.
     */
    public boolean startTimer(Context context, String eventName) {
        return startTimer(context, getSourceTag(), METRICS_APP, eventName, METRICS_OBFUSCATE);
    }

    public boolean startTimer(Context context, String sourceTag, String programName, String eventName, boolean obfuscate) {
        String targetEventName = maybeObfuscate(eventName, obfuscate);
        Log.d(TAG, String.format("startTimer name='%s'. md5='%s'", eventName, targetEventName));
        boolean result = false;
        // The running check and the map key use the plain event name, never the hashed one.
        if (timerRunning(eventName)) {
            Log.w(TAG, String.format("Timer '%s' is already running. Ignoring start request.", eventName));
        } else {
            MetricsFactory metricFactory = getMetricsFactory(context);
            MetricEvent metricEvent = createMetricsEvent(context, sourceTag, programName, metricFactory);
            // The entry is stored even when metricEvent is null. Further starts under this name
            // are ignored until stopTimer removes it.
            mTimerEventMap.put(eventName, new TimerEvent(metricEvent));
            if (metricEvent != null) {
                metricEvent.startTimer(targetEventName);
                result = true;
            }
        }
        return result;
    }

    /**
     * Stop the timer for the provided eventName and log value.
     *
     * @param eventName Name of the event to record the timer for.
     * @param metadata  Metadata key value pairs to add to the event before recording the stop.
     * @return True if a timer entry existed for this name, false otherwise.
     */
    public boolean stopTimer(Context context, String eventName, MetadataHelper metadata) {
        return stopTimer(context, eventName, metadata, METRICS_OBFUSCATE);
    }

    public boolean stopTimer(Context context, String eventName, MetadataHelper metadata, boolean obfuscate) {
        String targetEventName = maybeObfuscate(eventName, obfuscate);
        Log.d(TAG, String.format("stopTimer name='%s'. md5='%s'", eventName, targetEventName));
        // Looked up by the plain name, matching the key used in startTimer.
        TimerEvent event = mTimerEventMap.get(eventName);
        boolean result;
        if (event == null) {
            String printEventName = eventName == null ? "null" : eventName;
            Log.w(TAG, String.format("Tried to stop a timer name='%s' on an MetricsEvent that doesn't exist.", printEventName));
            result = false;
        } else {
            MetricEvent metricEvent = event.getMetricEvent();
            if (metricEvent != null) {
                MetricsFactory metricFactory = getMetricsFactory(context);
                addDataToEvent(metricEvent, metadata);
                metricEvent.stopTimer(targetEventName);
                // apply any adjustment to the first timer data point
                if (event.getAdjustment() != 0) {
                    List<DataPoint> dataPoints = metricEvent.getAsDataPoints();
                    DataPoint timerDP = null;
                    for (DataPoint p : dataPoints) {
                        if (p.getType() == DataPointType.TI) {
                            timerDP = p;
                            break;
                        }
                    }
                    if (timerDP != null) {
                        String timerValue = timerDP.getValue();
                        try {
                            double timerMs = Double.valueOf(timerValue);
                            // The timer is removed before it is re-added, so the event holds only
                            // the adjusted value under that name.
                            metricEvent.removeTimer(timerDP.getName());
                            metricEvent.addTimer(timerDP.getName(), timerMs + event.getAdjustment());
                        } catch (NumberFormatException nex) {
                            Log.wtf(TAG, "Could not parse timer value " + timerValue, nex);
                        }
                    }
                }
                recordEvent(metricEvent, metricFactory);
            }
            // Removed in every case, so the same name can be started again after a stop.
            mTimerEventMap.remove(eventName);
            result = true;
        }
        return result;
    }

    private boolean timerRunning(String eventName) {
        return mTimerEventMap.containsKey(eventName);
    }

    /**
     * Retrieves the MetricsFactory instance.
     *
     * @return The metrics factory if it exists, null if an exception was thrown trying to retrieve it.
     */
    private synchronized MetricsFactory getMetricsFactory(Context context) {
        if (mMetricsFactory == null) {
            try {
                mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            } catch (Throwable tossOnThrowables) {
                Log.w(TAG, "Failed to get MetricsFactory instance");
            }
        }
        return mMetricsFactory;
    }

    /**
     * Falls back to fetching the factory when none is passed. Returns null if there is still no
     * factory or creation throws.
     */
    private synchronized MetricEvent createMetricsEvent(Context context, String sourceTag, String programName, MetricsFactory metricsFactory) {
        MetricEvent metricEvent = null;
        try {
            MetricsFactory ourFactory = metricsFactory;
            if (ourFactory == null) {
                ourFactory = getMetricsFactory(context);
            }
            if (ourFactory != null) {
                metricEvent = ourFactory.createMetricEvent(programName, sourceTag);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "This should never have happened. Metrics event not created.", e);
        }
        return metricEvent;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Priority newPriority) {
        mPriority = newPriority;
    }

    /**
     * Null events or factories are skipped silently. Record failures are logged and never
     * rethrown.
     */
    private void recordEvent(MetricEvent metricEvent, MetricsFactory metricsFactory) {
        if (metricEvent != null) {
            if (metricsFactory != null) {
                Log.d(TAG, String.format("recordEvent '%s'.'%s'", metricEvent.getProgram(), metricEvent.getSource()));
                try {
                    // Every event uses the current priority and the non-anonymous channel.
                    metricsFactory.record(metricEvent, getPriority(), Channel.NON_ANONYMOUS);
                } catch (Throwable tossAtYou) {
                    Log.wtf(TAG, "Error logging event: ", tossAtYou);
                }
            }
        }
    }

    /**
     * Pairs are added in insertion order. A null helper adds nothing.
     */
    private static void addDataToEvent(MetricEvent metricEvent, MetadataHelper metadata) {
        if (metadata != null) {
            for (MetadataHelper.DataPair pair : metadata.mMetadataList) {
                metricEvent.addString(pair.getMetadataName(), pair.getMetadataValue());
            }
        }
    }

    private String maybeObfuscate(String eventName, boolean obfuscate) {
        String targetEventName = eventName;
        if (obfuscate) {
            targetEventName = md5(eventName);
        }
        return targetEventName;
    }

    // Hex MD5 digest of the input, zero padded to 32 characters.
    private static String md5(String input) {
        String retVal = null;

        MessageDigest messageDigest;
        try {
            // Create MD5 Hash
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsax) {
            Log.wtf(TAG, "Error creating hash.", nsax);
            // Returns null when MD5 is unavailable, so the event name becomes null.
            return retVal;
        }
        messageDigest.update(input.getBytes(), 0, input.length());
        // BigInteger drops leading zeros. A digest starting with byte 0x0A prints 31 hex digits
        // and gets one '0' prepended.
        retVal = new BigInteger(1, messageDigest.digest()).toString(16);
        int md5len = retVal.length();
        if (md5len < 32) {
            String zeroPad = ZERO_PADDING.substring(0, 32 - md5len);
            retVal = zeroPad + retVal;
        }

        return retVal;
    }

    @VisibleForTesting
    MetricsFactory mMetricsFactory;
    private Priority mPriority = Priority.NORMAL;
    // Flat map representing the "event_name, TimerEvent" relationship. Up to one timer event per name may be entered.
    private final Map<String, TimerEvent> mTimerEventMap = Collections.synchronizedMap(new HashMap<String, TimerEvent>());
    // Flat map representing the "token, StartTimestamp" relationship. Tracks all active timers for time data calculation on page
    // termination
    private final Map<String, Long> mPageRequestTimerMap = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Keeps pairs in insertion order and keeps duplicate names as separate entries.
     */
    public static class MetadataHelper {
        public final ArrayList<MetadataHelper.DataPair> mMetadataList = new ArrayList<MetadataHelper.DataPair>();

        public void addMetadata(String name, String value) {
            mMetadataList.add(new MetadataHelper.DataPair(name, value));
        }

        /**
         * Non-static inner class, so each instance is created through a MetadataHelper.
         */
        public class DataPair {
            private final String mMetadataName;
            private final String mMetadataValue;

            public DataPair(String name, String value) {
                mMetadataName = name;
                mMetadataValue = value;
            }

            public String getMetadataName() {
                return mMetadataName;
            }

            public String getMetadataValue() {
                return mMetadataValue;
            }
        }
    }

    private class TimerEvent {
        private final MetricEvent mMetricEvent;
        // Adjustment added to the reported timer value when the timer is stopped.
        private long mAdjustment;

        TimerEvent(MetricEvent metricEvent) {
            mMetricEvent = metricEvent;
            mAdjustment = 0l;
        }

        public MetricEvent getMetricEvent() {
            return mMetricEvent;
        }

        public long getAdjustment() {
            return mAdjustment;
        }
    }

    /**
     * Detects JUnit by trying to load org.junit.Test. The class is absent in a normal app build.
     */
    private static boolean findCompiledForUnitTests() {
        boolean ranInUnitTestMode = false;
        try {
            Class.forName("org.junit.Test");
            ranInUnitTestMode = true;
        } catch (ClassNotFoundException ex) {
            // Ignore.
        }
        return ranInUnitTestMode;
    }

    /**
     * Start timer for given PageRequest and given Token. A timer should be initiated for every GetDatabyTokenRequest event
     * @param token Token the timer is keyed by; ignored when null.
     */
    public void startTimerForGetDataByTokenEvent(final String token) {
        if (token != null) {
            // A second start with the same token overwrites the earlier start time.
            mPageRequestTimerMap.put(token, System.currentTimeMillis());
        }
    }

    public void logTimerForPage(final Context context, final String eventName, final String token) {
        logTimerForPage(context, getSourceTag(), METRICS_APP, eventName, token, METRICS_OBFUSCATE);
    }

    /**
     * Termination point for a pageRequest. It computes the relevant time data and logs it.
     * @param context - Context
     * @param eventName - String. Name of the event that is mted
     * @param token - String for mToken.
     */
    public void logTimerForPage(final Context context, String sourceTag, String programName, final String eventName, final String token,
                                boolean obfuscate) {
        if (token != null) {
            long requestTerminationTime = System.currentTimeMillis();
            if (mPageRequestTimerMap.containsKey(token)) {
                // Elapsed wall-clock time in ms. For example, a start at 1000 and an end at 1450
                // record 450.
                final long timeDifference = requestTerminationTime - mPageRequestTimerMap.get(token);
                recordTimerEvent(context, sourceTag, programName, eventName, timeDifference, obfuscate);
                // Removed after recording, so a second call with the same token only logs a
                // warning.
                mPageRequestTimerMap.remove(token);
            } else {
                Log.w(TAG, "Requested to log time for mToken " + token + ", but the mToken was not found.");
            }
        }
    }

    public void tearDown() {
        // Drops the cached factory so the next metric call fetches it again.
        mMetricsFactory = null;
    }
}
