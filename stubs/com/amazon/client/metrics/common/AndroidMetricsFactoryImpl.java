// Stand-in for the device metrics service client library. There is no metrics service here: a
// recorded event is written to the log with all its data points.
package com.amazon.client.metrics.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "MetricsStandIn";

    private static AndroidMetricsFactoryImpl sInstance;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        if (program == null || source == null) {
            throw new IllegalArgumentException("program and source are required");
        }
        return new Event(program, source);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        Log.i(TAG, String.format("record %s/%s priority=%s channel=%s %s", event.getProgram(),
                event.getSource(), priority, channel, event.getAsDataPoints()));
    }

    private static class Event implements MetricEvent {
        private final String mProgram;
        private final String mSource;
        private final Map<String, Double> mCounters = new LinkedHashMap<>();
        private final Map<String, Double> mTimers = new LinkedHashMap<>();
        private final Map<String, Long> mRunningTimers = new LinkedHashMap<>();
        private final Map<String, String> mStrings = new LinkedHashMap<>();

        Event(String program, String source) {
            mProgram = program;
            mSource = source;
        }

        @Override
        public synchronized void incrementCounter(String name, double value) {
            Double old = mCounters.get(name);
            mCounters.put(name, old == null ? value : old + value);
        }

        @Override
        public synchronized void addTimer(String name, double milliseconds) {
            mTimers.put(name, milliseconds);
        }

        @Override
        public synchronized void startTimer(String name) {
            mRunningTimers.put(name, SystemClock.elapsedRealtime());
        }

        @Override
        public synchronized void stopTimer(String name) {
            Long start = mRunningTimers.remove(name);
            if (start != null) {
                mTimers.put(name, (double) (SystemClock.elapsedRealtime() - start));
            }
        }

        @Override
        public synchronized void removeTimer(String name) {
            mTimers.remove(name);
            mRunningTimers.remove(name);
        }

        @Override
        public synchronized void addString(String name, String value) {
            mStrings.put(name, value);
        }

        @Override
        public synchronized List<DataPoint> getAsDataPoints() {
            List<DataPoint> points = new ArrayList<>();
            for (Map.Entry<String, Double> e : mTimers.entrySet()) {
                points.add(new DataPoint(e.getKey(), String.valueOf(e.getValue()), DataPointType.TI));
            }
            for (Map.Entry<String, Double> e : mCounters.entrySet()) {
                points.add(new DataPoint(e.getKey(), String.valueOf(e.getValue()), DataPointType.CT));
            }
            for (Map.Entry<String, String> e : mStrings.entrySet()) {
                points.add(new DataPoint(e.getKey(), e.getValue(), DataPointType.DV));
            }
            return points;
        }

        @Override
        public String getProgram() {
            return mProgram;
        }

        @Override
        public String getSource() {
            return mSource;
        }
    }
}
