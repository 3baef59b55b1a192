/*
 * Loads remote images into ImageViews and inline text spans, or only into the cache, through
 * Picasso, and records each load's time as a success or failure metric. onCreate must run first:
 * it builds the metric-reporting LRU cache and starts an async task that creates the default
 * Picasso with that cache, and getDefaultPicasso blocks on that task the first time it is needed.
 * Each request uses either the behavior's authenticated Picasso or the default one, chosen per
 * URL. It may be resized to the target size and get transformations built from a transformation
 * string. onTrimMemory and onDestroy release the cache and Picasso.
 */
package com.amazon.listrenderer.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.listrenderer.ImageOperatorsProvider;
import com.amazon.listrenderer.ImageTransformationFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.MetricsManager;
import com.amazon.listrenderer.images.transformations.picasso.OperableTransformation;
import com.amazon.listrenderer.utils.AsyncTaskWrapper;
import com.amazon.listrenderer.utils.JSONUtil;
import com.amazon.listrenderer.utils.SystemProperties;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Default {@link ImageLoader}, backed by Picasso and a metric reporting memory cache.
 */
public class PicassoImageLoader implements ImageLoader {

    private static String TAG = LogTag.getTagForClass(PicassoImageLoader.class);

    /**
     * Keeps each inline-image target strongly reachable while its load is pending. A target
     * removes itself on success or failure, and loadInlineImage removes it if starting the load
     * throws.
     */
    private final List mActiveImageLoaderTargets = new ArrayList();

    /**
     * Optional behavior that can supply, per URL, a Picasso adding an authentication header; while
     * null, every request uses the default Picasso.
     */
    private ImageLoadingBehavior mPicassoBehavior;

    /**
     * Default Picasso, filled lazily from mPicassoTask by getDefaultPicasso and reset to null by
     * onDestroy.
     */
    @VisibleForTesting
    Picasso mPicasso = null;

    /**
     * Pending creation of the default Picasso; started by onCreate or getDefaultPicasso and
     * cleared once its result is taken or on destroy.
     */
    @VisibleForTesting
    AsyncTaskWrapper<Picasso> mPicassoTask;

    /**
     * Kept so getImageOperatorsProvider can return it; loads use the factory built from it, not
     * the provider itself.
     */
    private ImageOperatorsProvider mImageOperatorsProvider;

    /**
     * Weak, so the loader does not keep the application context alive; when it has been collected,
     * loads with transformations and metric recording log instead of proceeding.
     */
    private WeakReference<Context> mApplicationContextRef;

    private MetricsManager mMetricsManager;

    /**
     * Timer metric names; PicassoImageLoaderProvider passes "load_image" here and
     * "load_image_error" for failures.
     */
    private String mMetricNameSuccess;

    private String mMetricNameFailure;

    /**
     * A positive value fixes the LRU cache size; zero or negative makes initCache size the cache
     * from the context instead.
     */
    private final int mCacheSize;

    /**
     * Turns a transformation string into Picasso transformations. It stays null until
     * setImageOperatorsProvider gets a non-null provider, and while it is null, transformation
     * strings are ignored.
     */
    private ImageTransformationFactory<OperableTransformation> mImageTransformationFactory;

    @VisibleForTesting
    Cache mMemoryCache;

    // Flag to determine if this object is created specifically for test purpose
    private boolean mCreatedForTest;

    /**
     * Creates a {@link PicassoImageLoader}. This constructor is used internally and by tests.
     *
     * @param applicationContext
     *            reference to the application context
     * @param metricsManager
     *            for image load metrics
     * @param metricNameSuccess
     *            the metric name prefix for success metrics
     * @param metricNameFailure
     *            the metric name prefix for failure metrics
     * @param cacheSize
     *            the size of the image cache
     * @param imageTransformationFactory
     *            the factory used to create transformations provided by fluid
     * @param createdForTest
     *            true if test only
     */
    @VisibleForTesting
    PicassoImageLoader(WeakReference<Context> applicationContext, MetricsManager metricsManager,
            String metricNameSuccess, String metricNameFailure, int cacheSize,
            ImageTransformationFactory<OperableTransformation> imageTransformationFactory,
            boolean createdForTest) {
        mMetricsManager = metricsManager;
        mApplicationContextRef = applicationContext;
        mMetricNameSuccess = metricNameSuccess;
        mMetricNameFailure = metricNameFailure;
        mCacheSize = cacheSize;
        mImageTransformationFactory = imageTransformationFactory;
        mCreatedForTest = createdForTest;
    }

    /**
     * Creates a {@link PicassoImageLoader} holding a weak reference to the application context.
     * 
     * @param metricsManager
     *            for image load metrics
     * @param metricNameSuccess
     *            the metric name prefix for success metrics
     * @param metricNameFailure
     *            the metric name prefix for failure metrics
     * @param cacheSize
     *            the size of the image cache
     */
    public PicassoImageLoader(Context applicationContext, MetricsManager metricsManager,
            String metricNameSuccess, String metricNameFailure, int cacheSize) {
        // Stores getApplicationContext() rather than the passed context, so an Activity passed in
        // is not retained. The transformation factory starts null and is set later through
        // setImageOperatorsProvider.
        this(new WeakReference<Context>(applicationContext.getApplicationContext()),
                metricsManager, metricNameSuccess, metricNameFailure, cacheSize, null, false);
        // Do not initialize anything here; initialization happens in onCreate.
    }

    /**
     * initCache must run before the task is created, because initializePicassoTask hands the
     * current mMemoryCache to the loader task; in the other order Picasso would be built with a
     * null cache.
     */
    @Override
    public void onCreate() {
        // Initialize the picasso cache.
        // If instantiated with cacheSize > 0, a cache of that size is used, otherwise a cache
        // sized from the context is used.
        initCache();
        // Initialize the picasso object in an async task
        mPicassoTask = initializePicassoTask();
    }

    // inits the cache, sized by mCacheSize when positive, otherwise from the context
    private void initCache() {
        // For example, PicassoImageLoaderProvider.enabled() passes 0, so the else branch sizes the
        // cache from the context. Both branches wrap the LruCache so that every lookup counts as a
        // hit or a miss.
        if (mCacheSize > 0) {
            mMemoryCache = new MetricReportingCache(new LruCache(mCacheSize), mMetricsManager,
                    mApplicationContextRef);
        } else {
            mMemoryCache = new MetricReportingCache(new LruCache(mApplicationContextRef.get()),
                    mMetricsManager,
                    mApplicationContextRef);
        }
    }

    @Override
    public void loadImage(String url, ImageView target, String transformations) {
        // Clearing first means a reused view never keeps showing its previous image, even when the
        // url is empty and nothing is loaded.
        if (target != null) {
            target.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(url)) {
            // A transformation string needs a factory to take effect; without one, the string is
            // dropped and the image loads untransformed.
            if (transformations != null && mImageTransformationFactory != null) {
                Context applicationContext = mApplicationContextRef.get();
                // With the context gone, the image is not loaded at all, not even untransformed.
                if (applicationContext == null) {
                    Log.wtf(TAG, "Could not load image with transformations, null application context");
                } else {
                    List<OperableTransformation> transformationList = mImageTransformationFactory
                            .create(transformations, url, applicationContext);
                    loadImageWithTransformations(url, target, transformationList);
                }
            } else {
                loadImageWithTransformations(url, target, null);
            }
        }
    }

    /**
     * Builds one Picasso request: sanitize the url, pick the Picasso, size the request to the
     * view, add any transformations, then load into the view with a timing callback.
     */
    private void loadImageWithTransformations(final String url, final ImageView target,
            final List<OperableTransformation> transformations) {
        try {
            Uri uri = URLSanitizer.sanitize(url);
            Picasso picasso;
            // The behavior decides per URL whether the authenticated Picasso is used; otherwise
            // getDefaultPicasso may block until the async creation finishes.
            if (mPicassoBehavior != null && mPicassoBehavior.canAddAuthHeader(url)) {
                picasso = mPicassoBehavior.getPicassoWithAuthHeader();
            } else {
                picasso = getDefaultPicasso();
            }

            RequestCreator request = picasso.load(uri);
            // Resizing happens only when the view has layout params. MATCH_PARENT or WRAP_CONTENT
            // give negative sizes, which make resizeImage fall back to the display size.
            if (target.getLayoutParams() != null) {
                request = resizeImage(target.getScaleType(), target.getLayoutParams().width,
                        target.getLayoutParams().height, request);
            }
            if (transformations != null) {
                request.transform(transformations);
            }

            // The callback's clock starts here, so the recorded time covers the whole request
            // until success or error.
            request.into(target, new ImageLoaderCallback(url));
        } catch (Exception e) {
            // Any exception, including from url sanitizing or Picasso creation, is logged and that
            // image is skipped.
            Log.wtf(TAG, "Exception trying to display image", e);
        }
    }

    /**
     * Configures the {@link RequestCreator} to resize based on the {@link ImageView.ScaleType}
     * provided. If width or height is negative, the display size is used instead.
     * @param scaleType
     * @param width
     * @param height
     * @param requestCreator
     * @return
     */
    @VisibleForTesting
    RequestCreator resizeImage(final ImageView.ScaleType scaleType, final int width, final int height, RequestCreator requestCreator) {
        // Example: a width of -1 on a 1080x1920 display gives resize(1080,
        // 1920).centerInside().onlyScaleDown(). Without display metrics, the request is returned
        // unchanged.
        if (width < 0 || height < 0) {
            int widthPixels = -1;
            int heightPixels = -1;
            final Context appContext = mApplicationContextRef.get();
            if (appContext != null && appContext.getResources() != null && appContext.getResources().getDisplayMetrics() != null) {
                final DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
                widthPixels = displayMetrics.widthPixels;
                heightPixels = displayMetrics.heightPixels;
            }
            if (widthPixels > 0 && heightPixels > 0) {
                // if width and height are unknown, resize to the display size
                requestCreator = requestCreator.resize(widthPixels, heightPixels).centerInside().onlyScaleDown();
            }
            return requestCreator;
        }
        // A null scale type is treated as FIT_CENTER, which reaches the default branch.
        ImageView.ScaleType myScaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        switch (myScaleType) {
            // These scale types fit the whole image inside the box, keeping its aspect, and never
            // scale a smaller image up.
            case FIT_END:
            case FIT_START:
            case CENTER_INSIDE:
                requestCreator = requestCreator.resize(width, height)
                        .centerInside().onlyScaleDown();
                break;
            // Fills the box and crops the overflow, again without scaling up.
            case CENTER_CROP:
                requestCreator = requestCreator.resize(width, height)
                        .centerCrop().onlyScaleDown();
                break;
            // Stretches to exactly width by height, ignoring aspect; a small image may be scaled
            // up.
            case FIT_XY:
                requestCreator = requestCreator.resize(width, height);
                break;
            // These types draw the image without fitting it to the view, so the request keeps its
            // natural size.
            case CENTER:
            case MATRIX:
                // Do nothing
                break;
            // The default, including FIT_CENTER, fits inside the box like CENTER_INSIDE but may
            // also scale up.
            default:
                requestCreator = requestCreator.resize(width, height).centerInside();
                break;
        }
        return requestCreator;
    }

    @Override
    public void loadInlineImage(InlineImageSpan inlineImage, View view) {
        final String url = inlineImage.getSource();
        if (!TextUtils.isEmpty(url)) {
            Target target = new ImageLoaderTarget(view, inlineImage);
            // The target is added before loading, so it stays reachable until a callback removes
            // it.
            mActiveImageLoaderTargets.add(target);
            Uri uri = URLSanitizer.sanitize(url);
            Picasso picasso;
            try {
                if (mPicassoBehavior != null && mPicassoBehavior.canAddAuthHeader(url)) {
                    // Uses the behavior's authenticated Picasso when it accepts this URL.
                    picasso = getPicassoWithAuthHeader().get();
                } else {
                    picasso = getDefaultPicasso();
                }
                picasso.load(uri).into(target);
            } catch (Exception e) {
                Log.wtf(TAG, "Exception trying to populate inline image", e);
                // Starting the load failed, so no callback will remove the target; it is removed
                // here.
                mActiveImageLoaderTargets.remove(target);
            }
        }
    }

    @Override
    public void fetchImage(String url, Object transformations) {
        // Reads the options with fallbacks of null for transform and scaleType and -1 for width
        // and height. These reads happen before the url check, and -1 sizes later make resizeImage
        // use the display size.
        String transformString = (String) JSONUtil.getObjectOrFallback(
                (JSONObject) transformations, "transform", null);
        ImageView.ScaleType scaleType = (ImageView.ScaleType) JSONUtil.getObjectOrFallback(
                (JSONObject) transformations, "scaleType", null);
        int width = (Integer) JSONUtil.getObjectOrFallback(
                (JSONObject) transformations, "width", -1);
        int height = (Integer) JSONUtil.getObjectOrFallback(
                (JSONObject) transformations, "height", -1);
        // Return if url is null or empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same rule as loadImage: a string without a factory is ignored, and a missing context
        // skips the fetch.
        if (transformString != null && mImageTransformationFactory != null) {
            Context applicationContext = mApplicationContextRef.get();
            if (applicationContext == null) {
                Log.wtf(TAG, "Could not fetch image with transformations, null application context");
            } else {
                List<OperableTransformation> transformationList = mImageTransformationFactory
                        .create(transformString, url, applicationContext);
                fetchImageWithTransformations(url, transformationList, scaleType, width, height);
            }
        } else {
            fetchImageWithTransformations(url, null, scaleType, width, height);
        }
    }

    /**
     * Unlike loading into a view, resizeImage is always applied here, using the sizes from the
     * options.
     */
    private void fetchImageWithTransformations(final String url,
            final List<OperableTransformation> transformations, ImageView.ScaleType scaleType,
            final int width, final int height) {
        try {
            Uri uri = URLSanitizer.sanitize(url);
            Picasso picasso;
            if (mPicassoBehavior != null && mPicassoBehavior.canAddAuthHeader(url)) {
                picasso = getPicassoWithAuthHeader().get();
            } else {
                picasso = getDefaultPicasso();
            }

            RequestCreator request = picasso.load(uri);
            request = resizeImage(scaleType, width, height, request);
            if (transformations != null) {
                request.transform(transformations);
            }

            // Fetching fills Picasso's caches without any target; the callback still records the
            // time as success or failure.
            request.fetch(new ImageLoaderCallback(url));
        } catch (Exception e) {
            Log.wtf(TAG, "Exception trying to display image", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setImageLoadingBehavior(ImageLoadingBehavior picassoBehavior) {
        this.mPicassoBehavior = picassoBehavior;
    }

    /**
     * Synchronized, so concurrent first calls wait on one creation task instead of starting
     * several.
     */
    @VisibleForTesting
    synchronized Picasso getDefaultPicasso() {
        if (mPicasso == null) {
            // No task is pending when onCreate has not run or an earlier call already consumed it.
            if (mPicassoTask == null) {
                Log.d(TAG, "need to create new picasso task");
                mPicassoTask = initializePicassoTask();
            }

            try {
                mPicasso = mPicassoTask.get();
            } finally {
                // The task is cleared even if get throws, so a later call starts a fresh task
                // rather than reusing a failed one.
                mPicassoTask = null;
            }
        }
        return mPicasso;
    }

    /**
     * Starts creation immediately, capturing the context reference, the test flag and whatever
     * mMemoryCache holds at this moment.
     */
    @VisibleForTesting
    protected AsyncTaskWrapper<Picasso> initializePicassoTask() {
        AsyncTaskWrapper<Picasso> picassoTask = new AsyncTaskWrapper<Picasso>(
                new PicassoLoaderAsyncTask(mApplicationContextRef, mCreatedForTest, mMemoryCache));
        picassoTask.execute();
        return picassoTask;
    }

    /**
     * Each call asks the behavior again for its authenticated Picasso.
     */
    private WeakReference<Picasso> getPicassoWithAuthHeader() {
        return new WeakReference<Picasso>(mPicassoBehavior.getPicassoWithAuthHeader());
    }

    @Override
    public ImageLoadingBehavior getImageLoadingBehavior() {
        return mPicassoBehavior;
    }

    @Override
    public void setImageOperatorsProvider(ImageOperatorsProvider imageOperatorsProvider) {
        // A null provider is ignored, so any earlier provider and factory stay in effect.
        if (imageOperatorsProvider != null) {
            mImageOperatorsProvider = imageOperatorsProvider;
            this.mImageTransformationFactory = new PicassoTransformationFactory(
                    imageOperatorsProvider);
        }
    }

    @Override
    public ImageOperatorsProvider getImageOperatorsProvider() {
        return mImageOperatorsProvider;
    }

    @VisibleForTesting
    public ImageTransformationFactory<OperableTransformation> getImageTransformationFactory() {
        return mImageTransformationFactory;
    }

    @Override
    public void onTrimMemory(int level) {
        // Clears the whole cache whatever the level, but only once the default Picasso has been
        // created.
        if (mPicasso != null && mMemoryCache != null) {
            mMemoryCache.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending creation and shuts down the default Picasso; an
        // UnsupportedOperationException from either call is logged and cleanup continues.
        try {
            if (mPicassoTask != null) {
                mPicassoTask.cancel(true);
            }
            if (mPicasso != null) {
                mPicasso.shutdown();
            }
        } catch (UnsupportedOperationException e) {
            Log.d(TAG, "could not shutdown", e);
        }

        // With both nulled, a later getDefaultPicasso would start a new creation task.
        mPicassoTask = null;
        mPicasso = null;

        if (mMemoryCache != null) {
            mMemoryCache.clear();
        }
        mMemoryCache = null;
    }

    /**
     * Test hooks that replace internal state directly, bypassing onCreate.
     */
    @VisibleForTesting
    void setMockApplicationContextRef(WeakReference<Context> mockApplicationContextRef) {
        this.mApplicationContextRef = mockApplicationContextRef;
    }

    @VisibleForTesting
    void setMockPicasso(Picasso mockPicasso) {
        this.mPicasso = mockPicasso;
    }

    @VisibleForTesting
    void setMockCache(Cache mockCache) {
        this.mMemoryCache = mockCache;
    }

    @VisibleForTesting
    void setPicassoLoaderTask(AsyncTaskWrapper<Picasso> picassoTask) {
        this.mPicassoTask = picassoTask;
    }

    @VisibleForTesting
    boolean getIndicatorProperty() {
        return getIndicatorProperty_static();
    }

    /**
     * Reads a boolean system property, false when it is unset.
     */
    static boolean getIndicatorProperty_static() {
        return SystemProperties.getBoolean("amazon.gloria.img.indicators_on", false);
    }

    /**
     * Receives the bitmap for one inline image span and redraws the view holding it. Both success
     * and failure record a timer metric.
     */
    private class ImageLoaderTarget implements Target {
        private final WeakReference<View> mView;
        private final InlineImageSpan mSpan;
        /**
         * Timing starts when the target is built, just before its load begins.
         */
        private final long mStartTime = System.currentTimeMillis();

        ImageLoaderTarget(View view, InlineImageSpan span) {
            mView = new WeakReference<View>(view);
            mSpan = span;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            PicassoImageLoader.this.mActiveImageLoaderTargets.remove(this);
            View textView = mView.get();
            // If the view has been collected, the bitmap is dropped, but the success time is still
            // recorded.
            if (textView != null) {
                mSpan.setBitmap(bitmap);
                textView.invalidate();
            }

            long timeElapsed = System.currentTimeMillis() - mStartTime;
            Log.d(TAG, "InlineImage load success time (ms) = " + timeElapsed);
            recordMetric(mMetricNameSuccess, timeElapsed);
        }

        @Override
        public void onBitmapFailed(final Exception ex, final Drawable errorDrawable) {
            // A failure leaves the span unchanged and records only the elapsed time under the
            // failure metric.
            PicassoImageLoader.this.mActiveImageLoaderTargets.remove(this);
            long timeElapsed = System.currentTimeMillis() - mStartTime;

            Log.e(TAG, "InlineImage load error time (ms) = " + timeElapsed, ex);
            recordMetric(mMetricNameFailure, timeElapsed);
        }

        /**
         * Skips recording, with a log, when the application context has been collected.
         */
        private void recordMetric(String metricName, long timeElapsed) {
            Context applicationContext = mApplicationContextRef.get();
            if (applicationContext == null) {
                Log.wtf(TAG, "Could not record metric, null application context");
            } else {
                mMetricsManager.recordTimerEvent(applicationContext, metricName, timeElapsed);
            }
        }
    }

    /**
     * Times one view load or fetch from creation until Picasso reports success or error, and
     * records it under the matching metric.
     */
    private class ImageLoaderCallback implements Callback {

        private long mStartTime = System.currentTimeMillis();
        private String mUrl;

        ImageLoaderCallback(String url) {
            mUrl = url;
        }

        @Override
        public void onError(Exception ex) {
            long timeElapsed = System.currentTimeMillis() - mStartTime;
            // The url is redacted before logging.
            Log.e(TAG, "ImageLoad error time (ms) = " + timeElapsed + ", url = " + LogUtil.redact(mUrl), ex);
            recordMetric(mMetricNameFailure, timeElapsed);
        }

        @Override
        public void onSuccess() {
            long timeElapsed = System.currentTimeMillis() - mStartTime;
            Log.d(TAG, "ImageLoad success time (ms) = " + timeElapsed + ", url = " + LogUtil.redact(mUrl));
            recordMetric(mMetricNameSuccess, timeElapsed);
        }

        private void recordMetric(String metricName, long timeElapsed) {
            Context applicationContext = mApplicationContextRef.get();
            if (applicationContext == null) {
                Log.wtf(TAG, "Could not record metric, null application context");
            } else {
                mMetricsManager.recordTimerEvent(applicationContext, metricName, timeElapsed);
            }
        }
    }
}
