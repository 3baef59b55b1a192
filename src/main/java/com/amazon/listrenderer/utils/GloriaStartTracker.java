package com.amazon.listrenderer.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.listrenderer.MetricsManager;

import java.lang.ref.WeakReference;

/**
 * Tracks the first start (and all subsequent starts) and records the information to MetricsManager.
 */
public class GloriaStartTracker {
    /**
     * Static, so the count spans all trackers and activities in the process.
     */
    private static int sStartCount = 0;

    private final MetricsManager mMetricsManager;
    private final WeakReference<Context> mContextRef;

    public GloriaStartTracker(@NonNull final Context context,
                              @NonNull final MetricsManager metricsManager) {
        mMetricsManager = metricsManager;
        mContextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * To be called by Android Activity.onStart() of each activity.
     */
    public void onStarted() {
        sStartCount++;

        final String startEventName;
        // Only the first start in the process is cool; every later one is warm.
        if (1 == sStartCount) {
            startEventName = "GloriaCoolStartCount";
        } else {
            startEventName = "GloriaWarmStartCount";
        }

        // A collected context is passed on as null.
        mMetricsManager.recordOccurrence(mContextRef.get(), startEventName, null);
    }

    public int getActivityStartCount() {
        return sStartCount;
    }
}
