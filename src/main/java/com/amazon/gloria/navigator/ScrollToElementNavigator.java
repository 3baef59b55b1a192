/*
 * Scrolls a view vertically so that a named child element lands at a chosen snap position, driven
 * by a navigate directive. The constructor parses the directive parameters, looks up the element
 * through the view factory, and prepares an ObjectAnimator on the view's scrollY property; start()
 * only runs that animator. Animation end, cancel, a touch-down on the view, or stop() all lead to
 * onScrollStop, which detaches the touch listener and animator listeners and reports completion
 * with the stored directive.
 */
package com.amazon.gloria.navigator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.types.navigation.ScrollToElementParameters;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.scrolling.ScrollConfig;

import org.json.JSONException;

public class ScrollToElementNavigator implements Navigator {
    static final String NAVIGATOR_NAME = "scrollToElement";
    private static final String TAG = LogTag.getTagForClass(ScrollToElementNavigator.class);
    private View mNavigableView;
    private View mElement;
    /**
     * Stays null when the parameters fail to parse or the element is not found; start then logs
     * and does nothing, and onScrollStop returns early.
     */
    @VisibleForTesting ObjectAnimator mAnimator;
    private ScrollAnimatorListener mAnimatorListener;
    private ViewFactory mViewFactory;
    private ScrollConfig mConfig;
    private ScrollOnTouchListener mOnTouchListener;
    private Directive mDirective;
    private NavigatorListener mListener;
    private Interpolator mInterpolator;

    public ScrollToElementNavigator(@NonNull View navigableView,
                                    @NonNull ViewFactory viewFactory,
                                    @NonNull NavigateDirectiveEvent event,
                                    @NonNull ScrollConfig config) {
        mNavigableView = navigableView;
        mViewFactory = viewFactory;
        mAnimatorListener = new ScrollAnimatorListener();
        mOnTouchListener = new ScrollOnTouchListener();
        mConfig = config;
        mInterpolator = AnimationUtils
                .loadInterpolator(navigableView.getContext(), R.anim.interpolator_accelerate_decelerate);
        // Must run after mConfig, the listeners and the interpolator are set, since building the
        // animator reads all of them.
        init(event);
    }

    private void init(NavigateDirectiveEvent event) {
        ScrollToElementParameters parameters;
        try {
            parameters = ScrollToElementParameters.fromJson(event.getPayload().getParameters());
        } catch (JSONException e) {
            Log.wtf(TAG, "Error while parsing scroll to element parameters");
            // Returning here leaves mElement, mDirective and mAnimator unset, so the navigator
            // never scrolls or reports.
            return;
        }
        String elementName = parameters.getElementName();
        mElement = mViewFactory.findViewByName(elementName, mNavigableView);
        if (mElement == null) {
            Log.wtf(TAG, String.format("Element %s not found, cannot perform navigation", elementName));
        } else {
            mDirective = event.getDirective();
            // The target is computed once here, from the scroll position at construction time, not
            // when start() runs.
            int scrollTo = getYCoordinateForScroll();
            mAnimator = ObjectAnimator.ofInt(mNavigableView, "scrollY", scrollTo);
            mAnimator.setInterpolator(mInterpolator);
            mAnimator.addListener(mAnimatorListener);
            // Duration is the integer mean of the configured bounds, e.g. min 200 and max 650 give
            // 425 ms.
            mAnimator.setDuration((mConfig.getMinDurationInMs() + mConfig.getMaxDurationInMs()) / 2);
        }
    }

    @VisibleForTesting
    int getYCoordinateForScroll() {
        int scrollTo = 0;
        // True when the element's top lies above the current scroll position, so it starts above
        // the visible area.
        boolean shouldScrollUpwards = (mNavigableView.getScrollY() - mElement.getTop()) > 0;
        // True when the element's bottom lies past scrollY plus the view's bottom edge, which
        // serves as the lower end of the visible area.
        boolean shouldScrollDownwards = (mElement.getBottom() - (mNavigableView.getScrollY() + mNavigableView.getBottom())) > 0;
        int snapOffset = mConfig.getSnapOffset();
        int alignTopScrollY, alignBottomScrollY;
        // Each case yields a scrollY value; unknown preferences fall through to start alignment,
        // where top 900 with snap offset 20 gives 880, leaving the offset as a gap above the
        // element.
        switch (mConfig.getVerticalSnapPreference()) {
            case SNAP_TO_START:
            default:
                scrollTo = mElement.getTop() - snapOffset;
                break;
            case SNAP_TO_END:
                // Puts the element's bottom at the view's bottom edge, shifted by the offset:
                // bottom 1000, view bottom 800, offset 20 give 220.
                scrollTo = mElement.getBottom() - mNavigableView.getBottom() + snapOffset;
                break;
            case SNAP_TO_CENTER:
                // Lines up the element's midpoint with the view's midpoint, then subtracts the
                // offset; element 900 to 1000 and view 0 to 800 give 550 with no offset.
                scrollTo = (mElement.getTop() + mElement.getBottom() - (mNavigableView.getTop() + mNavigableView.getBottom()))/2 - snapOffset;
                break;
            case SNAP_TO_FARTHEST:
                // An element above the view is end-aligned and one below is start-aligned.
                // Otherwise, a gap above at least as large as the gap below start-aligns it, and a
                // smaller one end-aligns it.
                alignBottomScrollY = mElement.getBottom() - mNavigableView.getBottom() + snapOffset;
                alignTopScrollY = mElement.getTop() - snapOffset;
                if (!shouldScrollUpwards) {
                   // With scrollY 0, view bottom 800 and the element at 900 to 1000, the element
                   // lies below, so it is start-aligned to 900 with no offset.
                   scrollTo = shouldScrollDownwards ?
                        alignTopScrollY :
                        ((mElement.getTop() - mNavigableView.getScrollY()) >= (mNavigableView.getScrollY() + mNavigableView.getBottom() - mElement.getBottom())) ?
                        alignTopScrollY :
                        alignBottomScrollY;
                } else {
                    scrollTo = alignBottomScrollY;
                }
                break;
            case SNAP_TO_NEAREST:
                // An element above is start-aligned and one below is end-aligned.
                // Otherwise, a gap above at least as large as the gap below end-aligns it, and a
                // smaller one start-aligns it.
                alignTopScrollY = mElement.getTop() - snapOffset;
                alignBottomScrollY = mElement.getBottom() - mNavigableView.getBottom() + snapOffset;
                if (!shouldScrollUpwards) {
                   // With scrollY 0, view bottom 800 and the element at 900 to 1000, the element
                   // lies below, so it is end-aligned to 200 with no offset.
                   scrollTo = shouldScrollDownwards ?
                        alignBottomScrollY :
                        ((mElement.getTop() - mNavigableView.getScrollY()) >= (mNavigableView.getScrollY() + mNavigableView.getBottom() - mElement.getBottom())) ?
                        alignBottomScrollY :
                        alignTopScrollY;
                } else {
                    scrollTo = alignTopScrollY;
                }
                break;
        }
        return scrollTo;
    }

    @Override
    public String getName() {
        return NAVIGATOR_NAME;
    }

    @Override
    public void setListener(NavigatorListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        // mAnimator is null whenever init bailed out, so nothing starts and no completion is
        // posted.
        if (mNavigableView == null || mViewFactory == null || mAnimator == null) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot perform auto scroll");
        } else {
            Log.d(TAG, "Starting scroll to element");
            // The touch listener lets a finger-down interrupt the animation; the animator listener
            // was already attached in init.
            mNavigableView.setOnTouchListener(mOnTouchListener);
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        // Listeners are removed before cancel so the cancel callback does not post a second,
        // unforced update; this call posts the forced one.
        onScrollStop(true);
        if (mAnimator == null) {
            Log.wtf(TAG, "Animator not initialized");
        } else {
            Log.d(TAG, "Stopping scroll to element");
            mAnimator.cancel();
        }
    }

    private void onScrollStop(boolean forced) {
        // Without an animator nothing was started, so no update is posted.
        if (mNavigableView == null || mAnimator == null) {
            return;
        }
        mNavigableView.setOnTouchListener(null);
        // Removing the listeners means the cancel that may follow does not call back into
        // onScrollStop.
        mAnimator.removeAllListeners();
        postNavigationUpdate(forced);
    }

    private void postNavigationUpdate(boolean forced) {
        if (mListener == null) {
            Log.e(TAG, "Listener not set, cannot send navigation update.");
        } else {
            Log.d(TAG, "Posting navigation update");
            // forced is true only when the completion comes from stop().
            mListener.onNavigationComplete(this, mDirective, forced);
        }
    }

    @VisibleForTesting
    void setAnimatorListener(ScrollAnimatorListener listener) {
        mAnimatorListener = listener;
    }

    @VisibleForTesting
    void setOnTouchListener(ScrollOnTouchListener listener) {
        mOnTouchListener = listener;
    }

    @VisibleForTesting
    void setElement(View view) {
        mElement = view;
    }

    @VisibleForTesting
    class ScrollAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animation) {
            Log.d(TAG,"animation canceled");
            onScrollStop(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.d(TAG,"animation ended");
            onScrollStop(false);
        }
    }

    @VisibleForTesting
    class ScrollOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                // The update is posted and listeners removed before cancel, so the cancel does not
                // reach onAnimationCancel again.
                onScrollStop(false);
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
            }
            // Returning false leaves the touch to the view's own handling.
            return false;
        }
    }
}
