/*
 * Drives an open-ended smooth scroll of a RecyclerView for a navigate directive and reports to a
 * listener once it ends. Construction parses the directive's parameters and sets up a Scroller
 * with speed, interpolators and a target it cannot reach. start() registers scroll and touch
 * listeners and posts a NavigationRunnable after the configured delay, and that runnable launches
 * the scroll through the layout manager. The scroll ends when the list goes idle, when a finger is
 * lifted, or when stop() is called, and all three paths meet in onScrollStop, which reports
 * completion and detaches everything. Setup failures leave fields null, so start() refuses to run.
 */
package com.amazon.gloria.navigator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.types.navigation.AutoScrollParameters;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.scrolling.Scroller;

import org.json.JSONException;

/**
 * Allows smooth scrolling of a list/grid based on navigation directives.
 */
public class AutoScrollNavigator implements Navigator {
    static final String NAVIGATOR_NAME = "autoScroll";

    private static final String TAG = LogTag.getTagForClass(AutoScrollNavigator.class);

    private Scroller mSmoothScroller;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private View.OnTouchListener mOnTouchListener;
    private Navigator.NavigatorListener mNavigatorListener;
    private AutoScrollParameters mParameters;
    private Directive mDirective;
    private boolean mIsRunning;
    private NavigationRunnable mNavigationRunnable;

    public AutoScrollNavigator(
        @NonNull View navigableView,
        @NonNull NavigateDirectiveEvent navigateDirectiveEvent) {
        // Builds the scroller from the view's own context and uses one linear interpolator for
        // both acceleration and deceleration.
        this(new Scroller(navigableView.getContext()), navigableView, navigateDirectiveEvent, new LinearInterpolator());
    }

    @VisibleForTesting
    AutoScrollNavigator(
        Scroller smoothScroller,
        View navigableView,
        NavigateDirectiveEvent navigateDirectiveEvent,
        Interpolator interpolator) {

        this.mSmoothScroller = smoothScroller;
        this.mOnScrollListener = new ScrollListener();
        this.mOnTouchListener = new TouchListener();

        // Any other view type leaves both mRecyclerView and mParameters null, so start() only logs
        // and returns.
        if (navigableView instanceof RecyclerView) {
            this.mRecyclerView = (RecyclerView) navigableView;
            init(navigateDirectiveEvent, interpolator);
        } else {
            Log.wtf(TAG, "Auto scroll only supported for RecyclerView");
        }
    }

    private void init(NavigateDirectiveEvent navigateDirectiveEvent, Interpolator interpolator) {
        try {
            // A parse failure returns before any scroller setup and leaves mParameters null, which
            // start() checks before running.
            mParameters = AutoScrollParameters.fromJson(navigateDirectiveEvent.getPayload().getParameters());
        } catch (JSONException e) {
            Log.wtf(TAG, "Error while parsing auto scroll parameters");
            return;
        }
        mDirective = navigateDirectiveEvent.getDirective();
        mSmoothScroller.setAccelerationInterpolator(interpolator);
        mSmoothScroller.setDecelerationInterpolator(interpolator);
        mSmoothScroller.setScrollingSpeed(mParameters.getVelocity());
        // Because no adapter position can equal this target, the scroll is expected to end through
        // the idle, touch or stop paths rather than by arriving somewhere.
        mSmoothScroller.setTargetPosition(Integer.MAX_VALUE);  // Scroll as long as possible
    }

    @Override
    public String getName() {
        return NAVIGATOR_NAME;
    }

    @Override
    public void start() {
        // Both fields are null when the view was not a RecyclerView or the parameters failed to
        // parse.
        if (mRecyclerView == null || mParameters == null) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot perform auto scroll");
            return;
        }
        boolean isTouchExplorationEnabled = false;
        AccessibilityManager accessibilityManager = (AccessibilityManager) mRecyclerView
                .getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, nothing is registered or posted, and this navigator never
        // reports a completion for the directive.
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            isTouchExplorationEnabled = true;
        }
        if (!isTouchExplorationEnabled) {
            Log.d(TAG, "Starting auto scroll");
            // Listeners are attached before the delay, so a touch released during the wait already
            // ends the navigation through onScrollStop, which also cancels the pending runnable.
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView.setOnTouchListener(mOnTouchListener);
            mNavigationRunnable = new NavigationRunnable();
            // mIsRunning becomes true only when this runnable runs. Until the delay passes, stop()
            // cancels the pending runnable.
            mRecyclerView.postDelayed(mNavigationRunnable, mParameters.getDelayInMs());
        } else {
            Log.d(TAG, "Touch exploration is enabled, aborting navigation");
        }
    }

    @Override
    public void stop() {
        // The runnable field is non-null from start() until onScrollStop clears it, so this test
        // holds only for a navigation that was started and has not finished; a second stop(), or a
        // stop() after the list went idle, does nothing and no second completion is sent.
        if (mRecyclerView != null && (mIsRunning || mNavigationRunnable != null)) {
            // onScrollStop removes the scroll listener before stopScroll runs, so the idle state
            // that stopScroll causes does not also report a non-interrupted completion.
            onScrollStop(true);
            Log.d(TAG, "Stopping auto scroll");
            mRecyclerView.stopScroll();
            mIsRunning = false;
        }
    }

    @Override
    public void setListener(Navigator.NavigatorListener navigatorListener) {
        this.mNavigatorListener = navigatorListener;
    }

    /**
     * Notifies first, then cancels any pending runnable and detaches both listeners; clearing
     * mNavigationRunnable is what makes later stop() calls no-ops.
     */
    private void onScrollStop(boolean interrupted) {
        postNavigationUpdate(interrupted);
        mRecyclerView.removeCallbacks(mNavigationRunnable);
        mNavigationRunnable = null;
        mIsRunning = false;
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.setOnTouchListener(null);
    }

    private void postNavigationUpdate(boolean interrupted) {
        if (mNavigatorListener == null) {
            // Without a listener the navigation still ends and cleans up, and only the report is
            // lost.
            Log.e(TAG, "Listener not set, cannot send navigation update.");
        } else {
            Log.d(TAG, "Posting navigation update");
            mNavigatorListener.onNavigationComplete(this, mDirective, interrupted);
        }
    }

    /**
     * start() registers whatever these fields hold at that moment and onScrollStop removes their
     * current value, so a replacement must be set before start().
     */
    void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        mOnScrollListener = scrollListener;
    }

    void setOnTouchListener(View.OnTouchListener touchListener) {
        mOnTouchListener = touchListener;
    }

    /**
     * Starts the smooth scroll once the configured delay has passed.
     */
    @VisibleForTesting
    class NavigationRunnable implements Runnable {
        @Override
        @VisibleForTesting
        public void run() {
            mIsRunning = true;
            // Hands the preconfigured scroller to the layout manager, which then drives the scroll
            // toward its unreachable target.
            mRecyclerView.getLayoutManager().startSmoothScroll(mSmoothScroller);
        }
    }

    /**
     * When scroll stops, post a navigation update.
     */
    @VisibleForTesting
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Reported as not interrupted, the same as a released touch; only stop() reports
                // an interruption.
                onScrollStop(false);
            }
        }
    }

    /**
     * When a touch is released, posts a navigation update.
     */
    @VisibleForTesting
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the release ends the navigation; ACTION_DOWN and ACTION_MOVE are ignored here.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                onScrollStop(false);
            }
            // Leaving the event unconsumed lets the RecyclerView still handle the touch itself.
            return false;
        }
    }
}
