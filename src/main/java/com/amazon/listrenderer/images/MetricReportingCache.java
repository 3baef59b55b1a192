package com.amazon.listrenderer.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.squareup.picasso.Cache;

import java.lang.ref.WeakReference;

/**
 * Decorates a {@link Cache} to provide simple hit/miss count metric instrumentation.
 */
class MetricReportingCache implements Cache {

    private static final String TAG = LogTag.getTagForClass(MetricReportingCache.class);

    /** The name for the cache hit metric. */
    static final String HIT_COUNT = "cache_hit";

    /** The name for the cache miss metric. */
    static final String MISS_COUNT = "cache_miss";

    /**
     * Every Cache call goes to this delegate; only get adds behaviour.
     */
    private final Cache mDelegate;
    private final MetricsManager mMetricsManager;
    /**
     * Held weakly so the cache never keeps the context alive. Once it is cleared, hit and miss
     * metrics are dropped and logged, and the lookup still returns its result.
     */
    private WeakReference<Context> mApplicationContextRef;

    /**
     * Creates a {@link MetricReportingCache}, which delegates to a concrete {@link Cache} instance.
     * 
     * @param delegate to which calls are delegated
     * @param metricsManager for metric recording
     * @param applicationContextRef for metric recording
     */
    MetricReportingCache(Cache delegate, MetricsManager metricsManager,
            WeakReference<Context> applicationContextRef) {
        mDelegate = delegate;
        mMetricsManager = metricsManager;
        mApplicationContextRef = applicationContextRef;
    }

    @Override
    public Bitmap get(String key) {
        // Any null from the delegate counts as a miss, with exactly one metric per lookup. set,
        // size, clear and clearKeyUri record nothing.
        Bitmap result = mDelegate.get(key);
        recordOccurrence(result == null ? MISS_COUNT : HIT_COUNT);
        return result;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        mDelegate.set(key, bitmap);
    }

    @Override
    public int size() {
        return mDelegate.size();
    }

    @Override
    public int maxSize() {
        return mDelegate.maxSize();
    }

    @Override
    public void clear() {
        mDelegate.clear();
    }

    @Override
    public void clearKeyUri(String keyPrefix) {
        mDelegate.clearKeyUri(keyPrefix);
    }

    private void recordOccurrence(String metricName) {
        // Checked on every lookup because the referent can be collected at any time.
        Context applicationContext = mApplicationContextRef.get();
        if (applicationContext == null) {
            Log.wtf(TAG, "Could not record metric, null application context");
        } else {
            mMetricsManager.recordOccurrence(applicationContext, metricName,
                    new MetricsManager.MetadataHelper());
        }
    }
}
