package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amazon.tv.leanback.R;

/**
 * A customizable View showing a main image with optional corner badges, a progress bar and a
 * gradient.
 */
public class BadgedView extends BorderedFrameLayout {

    private static final String TAG = BadgedView.class.getSimpleName();

    private ImageView mMainImageView;
    private ProgressBar mProgressBar;
    private ImageView mGradient;


    public BadgedView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BadgedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only the main image is looked up here. The badges, progress bar and gradient stay ViewStubs
     * in badged_view until first asked for, so an unused view is never inflated.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.badged_view, this);
        mMainImageView = (ImageView) findViewById(R.id.main_image);
    }

    /**
     * Sets the main image to display.
     */
    public void setMainImage(@Nullable Drawable drawable) {
        // A null drawable keeps the current image; it does not clear it.
        if (drawable != null) {
            mMainImageView.setImageDrawable(drawable);
        }
    }

    @NonNull
    public ImageView getMainImageView() {
        return mMainImageView;
    }

    @Nullable
    public Drawable getMainImage() {
        return mMainImageView != null ? mMainImageView.getDrawable() : null;
    }

    /**
     * Inflates and retrieves the badge view for the given position
     */
    @Nullable
    public ImageView getBadgeView(@NonNull BadgeViewPosition position) {
        if (position != null) {
            // An inflated stub hands its view the inflated id, so that id is tried first. A hit is
            // made visible again, because setBadge(null) may have set it GONE.
            int resourceId = position.getInflatedResourceId();
            View view = findViewById(resourceId);
            if (view instanceof ImageView) {
                // view was already inflated
                view.setVisibility(VISIBLE);
                return (ImageView) view;
            } else {
                // Inflating removes the stub from the hierarchy, so later calls for this position
                // find the inflated id in the branch above.
                resourceId = position.getStubResourceId();
                view = ((ViewStub) findViewById(resourceId)).inflate();
                if (view instanceof ImageView) {
                    // view was not already inflated
                    return (ImageView) view;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the drawable inside the badge at the given position.
     *
     * @param position one of TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT or BOTTOM_LEFT.
     * @return the Drawable found, or null if no Drawable was found at the given corner, or if
     * {@code position} is null.
     */
    @Nullable
    public Drawable getBadgeDrawable(@NonNull BadgeViewPosition position) {
        if (position != null) {
            // This only reads the inflated view and never inflates. A badge never set yields null,
            // and so does one hidden by setBadge(null), since that also cleared its drawable.
            int resourceId = position.getInflatedResourceId();
            View view = findViewById(resourceId);
            if (view instanceof ImageView) {
                return ((ImageView) view).getDrawable();
            }
        }

        return null;
    }

    /**
     * Sets the {@code drawable} at the given {@code position}. If null, the badge will be hidden.
     */
    public void setBadge(@NonNull BadgeViewPosition position, @Nullable Drawable drawable) {
        if (position != null) {
            // While the stub is still present, a null drawable does nothing, so no view is
            // inflated just to be hidden.
            int resourceId = position.getStubResourceId();
            View view = findViewById(resourceId);
            if (view instanceof ViewStub) {
                if (drawable != null) {
                    view = ((ViewStub) view).inflate();
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                }
            } else {
                // After inflation the stub id no longer resolves, so the inflated id is used. Null
                // clears the image and sets GONE; a drawable shows the badge again.
                resourceId = position.getInflatedResourceId();
                view = findViewById(resourceId);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
                if (drawable == null) {
                    view.setVisibility(GONE);
                } else {
                    view.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * sets the progress which will be shown in progress bar (if visible).
     */
    public void setProgress(int progress) {
        // The bar exists only after showProgressBar, so progress set before that is dropped.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * inflates or loads the right progress bar, makes it visible.
     */
    private void inflateProgressBar() {
        // The first lookup is cached. The else branch covers a stub already inflated, whose view
        // now carries progress_bar_inflated.
        if (mProgressBar == null) {
            View progressBarView = findViewById(R.id.progress_bar_stub);
            if (progressBarView instanceof ViewStub) {
                progressBarView = ((ViewStub) progressBarView).inflate();
            } else {
                // has already been inflated, uses the inflated ID
                progressBarView = findViewById(R.id.progress_bar_inflated);
            }
            mProgressBar = (ProgressBar) progressBarView;
        }

        mProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Shows the gradient, inflating it if necessary.
     */
    public void showGradient() {
        // This follows the progress bar's pattern, using gradient_stub and gradient_stub_inflated.
        if (mGradient == null) {
            View gradientView = findViewById(R.id.gradient_stub);
            if (gradientView instanceof ViewStub) {
                gradientView = ((ViewStub) gradientView).inflate();
            } else {
                // has already been inflated, uses the inflated ID
                gradientView = findViewById(R.id.gradient_stub_inflated);
            }
            mGradient = (ImageView) gradientView;
        }
        mGradient.setVisibility(VISIBLE);
    }

    /**
     * Hides the gradient, only if it was inflated.
     */
    public void hideGradient() {
        // Calling this before showGradient does nothing and inflates nothing.
        if (mGradient != null) {
            mGradient.setVisibility(GONE);
        }
    }

    /**
     * Shows the progress bar
     */
    public void showProgressBar(boolean isIndeterminate) {
        inflateProgressBar();
        // The mode is reapplied on every call, so a later call can switch between determinate and
        // indeterminate.
        mProgressBar.setIndeterminate(isIndeterminate);
    }


    /**
     * hides the progress bar
     */
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * @return the progress bar, or null if not inflated yet.
     */
    @Nullable
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Os locais possíveis para tags.
     */
    public enum BadgeViewPosition {

        /**
         * Each position pairs a stub id with the id its view takes once inflated; both must match
         * the layout.
         */
        TOP_LEFT(R.id.badge_stub_top_left, R.id.badge_top_left_inflated),
        TOP_RIGHT(R.id.badge_stub_top_right, R.id.badge_top_right_inflated),
        BOTTOM_RIGHT(R.id.badge_stub_bottom_right, R.id.badge_bottom_right_inflated),
        BOTTOM_LEFT(R.id.badge_stub_bottom_left, R.id.badge_bottom_left_inflated);

        private final int mResourceId;
        private final int mInflatedResourceId;

        BadgeViewPosition(int resourceId, int inflatedResourceId) {
            mResourceId = resourceId;
            mInflatedResourceId = inflatedResourceId;
        }

        public int getStubResourceId() {
            return mResourceId;
        }

        public int getInflatedResourceId() {
            return mInflatedResourceId;
        }
    }
}
