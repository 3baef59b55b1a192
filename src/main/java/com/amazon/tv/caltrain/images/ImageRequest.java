/*
 * Collects a URL, placeholder, error drawable, fade settings and a lifecycle observable through
 * chained setters, then hands itself to an ImageRequestExecutor to preload or to load into a
 * target. Callers must call usingLifecycleObservable before into. onSuccess and onFailed forward
 * results to the target. After cancelRequest they no longer do, because the target has been
 * dropped. The context is held only weakly.
 */
package com.amazon.tv.caltrain.images;

import android.content.Context;
import android.database.Observable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.amazon.tv.caltrain.images.cache.ReleasableDrawable;
import com.amazon.tv.caltrain.util.Util;
import com.google.common.base.MoreObjects;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

import org.apache.commons.lang.StringUtils;

public class ImageRequest {
    private static final String TAG = Util.safeTag(ImageRequest.class.getSimpleName());

    @NonNull
    protected final WeakReference<Context> mContext;
    @Nullable
    protected DrawableTarget mTarget;
    @Nullable
    protected Drawable mErrorDrawable;
    @Nullable
    protected Drawable mPlaceholderDrawable;
    @Nullable
    protected String mImageUrl;
    @Nullable
    protected ImageLoaderUrlParams mUrlParams;
    @Nullable
    protected Observable mLifecycleObservable;
    @NonNull
    protected final ImageRequestExecutor mRequestExecutor;
    /**
     * Records whether usingLifecycleObservable was called at all, apart from the observable
     * itself, because null is an allowed observable; into checks this flag.
     */
    private boolean mLifecycleObservableSet = false;
    protected int mFadeInDuration = 0;
    protected boolean mCrossFade = false;
    protected boolean mCanceled = false;

    /**
     * Both null checks run before any field is set; fadeInDuration seeds the default that fadeIn
     * or dontAnimate can change later.
     */
    public ImageRequest(@NonNull ImageRequestExecutor requestExecutor, @NonNull Context context, int fadeInDuration) {
        if (requestExecutor == null) {
            throw new InvalidParameterException();
        }

        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        mContext = new WeakReference<>(context);
        mRequestExecutor = requestExecutor;

        fadeIn(fadeInDuration);
    }

    public ImageRequest load(@Nullable String url) {
        mImageUrl = url;
        return this;
    }

    @NonNull
    public ImageRequest fadeIn(int fadeInDuration) {
        mFadeInDuration = fadeInDuration;
        return this;
    }

    @NonNull
    public ImageRequest crossFade() {
        // Only records the flag; the ImageView overload of into passes it to the ImageViewTarget
        // it builds.
        mCrossFade = true;

        return this;
    }

    @NonNull
    public ImageRequest dontAnimate() {
        // With the duration at 0, an ImageViewTarget built afterwards sets the drawable directly
        // instead of wrapping it in a crossfade.
        mFadeInDuration = 0;
        mCrossFade = false;

        return this;
    }

    @Deprecated
    public ImageRequest load(@Nullable String url, ImageLoaderUrlParams urlParams) {
        mImageUrl = url;
        mUrlParams = urlParams;
        return this;
    }

    public ImageRequest usingLifecycleObservable(@Nullable Observable lifecycleObservable) {
        mLifecycleObservable = lifecycleObservable;
        mLifecycleObservableSet = true;
        return this;
    }

    public void preload() {
        // isBlank treats null, empty and whitespace-only URLs alike, so none of them reaches the
        // executor.
        if (StringUtils.isBlank(mImageUrl)) {
            Log.w(TAG, "preload on a blank or null image url!");
        } else {
            mRequestExecutor.startPreloading(this);
        }
    }

    public void into(@NonNull DrawableTarget target) throws IllegalStateException, InvalidParameterException {
        if (target == null) {
            throw new InvalidParameterException("Target may not be null");
        }

        // This fails whenever usingLifecycleObservable was never called, even if the observable it
        // would have set is null.
        if (!mLifecycleObservableSet) {
            throw new IllegalStateException("Lifecycle observable needs to be set (null is acceptable but not desirable).");
        }

        mTarget = target;
        // There are three outcomes. A null URL delivers a null resource as success. A non-null but
        // blank URL, such as whitespace only, counts as a failure and passes the error drawable,
        // which may itself be null. Any other URL shows the placeholder first, if one was set, and
        // then starts the executor.
        if (mImageUrl == null) {
            mTarget.onResourceReady(null);
        } else if (StringUtils.isBlank(mImageUrl)) {
            mTarget.onLoadFailed(mErrorDrawable);
        } else {
            if (mPlaceholderDrawable != null) {
                mTarget.onLoadStarted(mPlaceholderDrawable);
            }

            mRequestExecutor.startLoading(this);
        }
    }

    /**
     * Convenience method to wrap the ImageView with this class inside an ImageViewTarget.
     * Handles dealing with the current and target drawables.
     * @param imageView This parameter should not be anything other than an ImageView!
     * @throws IllegalStateException
     * @throws InvalidParameterException
     */
    public void into(@NonNull ImageView imageView) throws IllegalStateException, InvalidParameterException {
        // The target is built from the fade and crossfade settings as they stand at this call, so
        // setters called afterwards do not affect it.
        into(new ImageViewTarget(imageView, mFadeInDuration, mCrossFade, mRequestExecutor));
    }

    public ImageRequest error(@Nullable Drawable drawable) {
        mErrorDrawable = drawable;
        return this;
    }

    public ImageRequest placeholder(@Nullable Drawable drawable) {
        mPlaceholderDrawable = drawable;
        return this;
    }

    @Nullable
    public Context getContext() {
        // May return null once the context has been garbage collected, because only a weak
        // reference is kept.
        return mContext.get();
    }

    @Nullable
    public String getUrl() {
        return mImageUrl;
    }

    @Deprecated
    @NonNull
    public ImageLoaderUrlParams getUrlParams() {
        // Falls back to NONE when no params were given, so callers never receive null.
        return MoreObjects.firstNonNull(mUrlParams, ImageLoaderUrlParams.NONE);
    }

    @Nullable
    public Target getTarget() {
        return mTarget;
    }

    @Nullable
    public Drawable getErrorDrawable() {
        return mErrorDrawable;
    }

    @Nullable
    public Drawable getPlaceholderDrawable() {
        return mPlaceholderDrawable;
    }

    @Nullable
    public Observable getLifecycleObservable() {
        return mLifecycleObservable;
    }

    public void cancelRequest() {
        // With the target dropped, a later onSuccess releases the result instead of delivering it,
        // and onFailed does nothing.
        mTarget = null;
        mImageUrl = null;
        mErrorDrawable = null;
        mPlaceholderDrawable = null;

        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    // TODO: decide whether mRequestExecutor isn't already serving other purposes
    // and so might make a better home for these callback methods.
    public void onSuccess(ReleasableDrawable result) {
        if (mTarget != null) {
            mTarget.onResourceReady(result);
        } else {
            // No target will take ownership of the drawable, so it is released here.
            result.release();
        }
    }

    public void onFailed() {
        // Without an error drawable, a failure leaves the target as it was and no failure callback
        // is made.
        if (mErrorDrawable != null && mTarget != null) {
            mTarget.onLoadFailed(mErrorDrawable);
        }
    }

    @Nullable
    protected String getImageUrl() {
        return mImageUrl;
    }

    @NonNull
    protected ImageRequestExecutor getRequestExecutor() {
        return mRequestExecutor;
    }

    public int getFadeInDuration() {
        return mFadeInDuration;
    }

    public boolean isCrossFade() {
        return mCrossFade;
    }
}
