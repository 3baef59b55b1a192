/*
 * Scrolls a RecyclerView until a target index is in view. The index comes either from a navigate
 * directive's parsed parameters or from a highlighted-position event, and for the latter it is
 * shifted by one when the list has a header item. The constructor works out a pixel distance and a
 * duration from the items on screen and configures a Scroller; start() then runs the scroll or
 * reports at once. Completion reaches the listener through onScrollStop, which runs when scrolling
 * goes idle, on a touch down, from stop() (forced), or at once when no scroll is needed.
 * setListener must be called before that point, or the result is only logged.
 */
package com.amazon.gloria.navigator;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.types.navigation.ScrollToIndexParameters;
import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.Scroller;

import org.json.JSONException;

/**
 * This navigator implementation is used to scroll a given {@link RecyclerView} to a given index.
 * Note that navigation will be performed <b>only</b> for {@link RecyclerView}, other implementation
 * will end with an error.
 */
public class ScrollToIndexNavigator implements Navigator{

    /** Logging information (tag). */
    private static final String TAG = LogTag.getTagForClass(ScrollToIndexNavigator.class);

    /** The name of scroll to index navigator. */
    static final String NAVIGATOR_NAME = "scrollToIndex";

    /** The object used to scroll directly to a given position. */
    private Scroller mScroller;
    /** The listener that will receive the notification when scrolling is completed. */
    private Navigator.NavigatorListener mNavigatorListener;
    /** The recycler view for which we should navigate to index. */
    private RecyclerView mRecyclerView;
    /** The layout delegation. Depending on the layout orientation, will decide where to scroll. */
    private LayoutManagerDelegate mLayoutDelegate;
    /** The listener scroll events. On completed scroll, it will cleanup resources. */
    private ScrollListener mScrollListener;
    /** The listener touch events. On touch down, it will cleanup resources. */
    private TouchListener mTouchListener;
    /** The index to which we should scroll. A value of -1 skips scrolling. */
    private int mTargetIndex;
    /** The directive handled by this navigator (used when reporting results). */
    private Directive mDirective;
    /** Contains various config options (snap preferences, snap offset, durations). */
    private ScrollConfig mConfig;

    /** Specifies if the list is a spot */
    private boolean mIsSpot = false;

    /** Specifies if the list has header list item */
    private boolean mHasFirstListItem = false;

    /**
     * Create new scroller, that is specifically used to scroll to one of the list view indexes.
     * Note that if the given view is <b>not</b> a {@link RecyclerView}, scrolling
     * will not be performed.
     *
     * @param navigableView The view to navigate in.
     * @param event The event handled by this navigator.
     * @param layoutDelegateFactory The factory used to create the layout to which we will delegate.
     * @param config The config containing scrolling specific properties.
     * @param isSpot flag to scroll horizontally in spots
     * @param hasFirstListItem flag to scroll karaoke text if there is a header list item
     */
    public ScrollToIndexNavigator(
            final View navigableView,
            final Object event,
            final ScrollConfig config,
            final LayoutManagerDelegateFactory layoutDelegateFactory,
            final boolean isSpot,
            final boolean hasFirstListItem) {
        // Builds a Scroller from the view's context and loads the overshoot and decelerate
        // interpolators, which become the acceleration and deceleration interpolators.
        this(
                new Scroller(navigableView.getContext()),
                navigableView,
                event,
                config,
                layoutDelegateFactory,
                AnimationUtils.loadInterpolator(navigableView.getContext(), R.anim.interpolator_overshoot),
                AnimationUtils.loadInterpolator(navigableView.getContext(), R.anim.interpolator_decelerate),
                isSpot,
                hasFirstListItem);
    }

    /**
     * If the view is not a RecyclerView, or the event is of neither supported type,
     * mLayoutDelegate stays null; start() then only logs an error and the listener is never
     * notified.
     */
    @VisibleForTesting
    ScrollToIndexNavigator(
            final Scroller scroller,
            final View navigableView,
            final Object event,
            final ScrollConfig config,
            final LayoutManagerDelegateFactory layoutDelegateFactory,
            final Interpolator accelerateInterpolator,
            final Interpolator decelerateInterpolator,
            final boolean isSpot,
            final boolean hasFirstListItem) {
        mScroller = scroller;
        mConfig = config;
        mScrollListener = new ScrollListener();
        mTouchListener = new TouchListener();
        mIsSpot = isSpot;
        mHasFirstListItem = hasFirstListItem;

        if (navigableView instanceof RecyclerView) {
            mRecyclerView = ( RecyclerView ) navigableView;
            if (event instanceof NavigateDirectiveEvent) {
                initNavigateEvent((NavigateDirectiveEvent) event, layoutDelegateFactory, accelerateInterpolator, decelerateInterpolator);
            } else if(event instanceof HighlightedPositionChangedEvent) {
                initKaraokeEvent((HighlightedPositionChangedEvent) event, layoutDelegateFactory, accelerateInterpolator, decelerateInterpolator);
            } else {
                Log.wtf(TAG, "Unsupported event for scroll to index");
            }
        } else {
            Log.wtf(TAG, "Scroll to index is not supported for view: " + navigableView.getClass().getName());
        }
    }

    /**
     * When parsing throws JSONException, it returns before mDirective and mLayoutDelegate are set,
     * so start() will refuse to scroll. The parsed index goes to the scroller unchanged, with
     * isKaraoke false.
     */
    private void initNavigateEvent(final NavigateDirectiveEvent event,
                                        final LayoutManagerDelegateFactory layoutDelegateFactory,
                                        final Interpolator accelerateInterpolator,
                                        final Interpolator decelerateInterpolator) {
        final ScrollToIndexParameters parameters;
        try {
            parameters = ScrollToIndexParameters.fromJson(event.getPayload().getParameters());
        } catch (final JSONException e) {
            Log.wtf(TAG, "Error while parsing scroll page parameters");
            return;
        }
        mDirective = event.getDirective();
        mTargetIndex = parameters.getIndex();
        initScroller(layoutDelegateFactory, accelerateInterpolator, decelerateInterpolator, mTargetIndex, false);
    }

    private void initKaraokeEvent(final HighlightedPositionChangedEvent event,
                                       final LayoutManagerDelegateFactory layoutDelegateFactory,
                                       final Interpolator accelerateInterpolator,
                                       final Interpolator decelerateInterpolator) {
        mTargetIndex = event.getPosition();
        // mTargetIndex keeps the raw position for the -1 check in start(), while the scroller gets
        // the adapter position; with a header item, position 3 becomes 4. mDirective stays null on
        // this path.
        initScroller(layoutDelegateFactory, accelerateInterpolator, decelerateInterpolator, mHasFirstListItem ? mTargetIndex + 1 : mTargetIndex, true);
    }

    private void initScroller(final LayoutManagerDelegateFactory layoutDelegateFactory,
                              final Interpolator accelerateInterpolator,
                              final Interpolator decelerateInterpolator,
                              final int targetIndex,
                              final boolean isKaraoke) {
        mLayoutDelegate = layoutDelegateFactory.getLayoutManagerDelegate(mRecyclerView);
        // Children are required because getAverageUnitDistance reads the first and last attached
        // child and divides by the visible count.
        if (mLayoutDelegate != null && mRecyclerView.getChildCount() > 0) {
            final SnapPreference preference = isHorizontal()
                    ? mConfig.getHorizontalSnapPreference()
                    : mConfig.getVerticalSnapPreference();
            final int firstIndex = mLayoutDelegate.findFirstVisibleItemPosition();
            final int lastIndex = mLayoutDelegate.findLastVisibleItemPosition();
            // Visible positions 5 through 9 give 9 - 5 + 1 = 5.
            final int visibleChildCount = mLayoutDelegate.findLastVisibleItemPosition() - mLayoutDelegate.findFirstVisibleItemPosition() + 1;
            final int avgUnitDistance = getAverageUnitDistance(visibleChildCount);
            final int positionsToScroll = getPositionToScroll(preference, firstIndex, lastIndex, targetIndex);
            // Example: 120 px per item, 4 positions and a snap offset of 30 give 120 * 4 - 30 =
            // 450 px.
            int scrollDistance = avgUnitDistance * positionsToScroll - mConfig.getSnapOffset();
            // A zero result is replaced by one average item distance, so the scroller is never
            // handed a zero distance.
            if (scrollDistance == 0) {
                scrollDistance = avgUnitDistance;
            }

            // The duration is chosen from how many positions are scrolled, not from pixels; the
            // Scroller receives both values.
            mScroller.setScrollingTimePerPX(scrollDistance, calculateScrollDuration(positionsToScroll, visibleChildCount, isKaraoke));
            mScroller.setTargetPosition(targetIndex);
            mScroller.setAccelerationInterpolator(accelerateInterpolator);
            mScroller.setDecelerationInterpolator(decelerateInterpolator);
            // Both snap preferences are passed on, although only the one matching the orientation
            // was used to work out the distance.
            mScroller.setVerticalSnapPreference(mConfig.getVerticalSnapPreference());
            mScroller.setHorizontalSnapPreference(mConfig.getHorizontalSnapPreference());
            mScroller.setSnapOffset(mConfig.getSnapOffset());
        } else {
            Log.wtf(TAG, "Could not find layout manager delegate or RecyclerView has no children, cannot perform navigation");
        }
    }

    /**
     * Measures along the current orientation, from the decorated start of the first attached child
     * to the decorated end of the last, and divides by the visible count. A start of 0, an end of
     * 600 and 5 visible items give 120 px per item.
     */
    private int getAverageUnitDistance(int visibleChildCount) {
        final View firstView = mRecyclerView.getChildAt(0);
        final View lastView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
        final int orientation = isHorizontal()
                ? OrientationHelper.HORIZONTAL
                : OrientationHelper.VERTICAL;
        final OrientationHelper orientationHelper = OrientationHelper.createOrientationHelper(mRecyclerView.getLayoutManager(), orientation);
        final int top = orientationHelper.getDecoratedStart(firstView);
        final int bottom = orientationHelper.getDecoratedEnd(lastView);
        return (bottom - top) / visibleChildCount;
    }

    /**
     * Karaoke scrolls always take the fixed getDurationInMs. Other scrolls scale the midpoint of
     * min and max by the fraction of a screen being scrolled, then clamp the result to [min, max].
     */
    private int calculateScrollDuration(final int positionToScroll, final int visibleChildCount, final boolean isKaraoke) {
        final int minDuration = isKaraoke
                ? mConfig.getDurationInMs()
                : mConfig.getMinDurationInMs();
        if (isKaraoke) {
            return minDuration;
        } else {
            final int maxDuration = mConfig.getMaxDurationInMs();
            final int averageDuration = (minDuration + maxDuration) / 2;
            // The float cast keeps the fraction from truncating to zero. With min 200 and max 800
            // the midpoint is 500: 10 positions over 5 visible give 1000, clamped to 800, and 1
            // position gives 100, raised to 200.
            final int duration = (int) ( ( float ) positionToScroll / visibleChildCount * averageDuration);
            if (duration <= minDuration) {
                return minDuration;
            } else {
                return duration < maxDuration
                        ? duration
                        : maxDuration;
            }
        }
    }

    /**
     * Returns how many item positions separate the target from the visible edge or centre that the
     * snap preference aligns it with.
     */
    private static int getPositionToScroll(final SnapPreference snapPref, final int firstIndex, final int lastIndex, final int targetIndex) {
        int dtStart, dtEnd;
        switch (snapPref) {
            case SNAP_TO_START:
                // With visible positions 5 to 9 and target 15: start gives 10, end gives 6, and
                // centre uses (5 + 9) / 2 = 7 and gives 8.
                return Math.abs(targetIndex - firstIndex);
            case SNAP_TO_END:
                return Math.abs(targetIndex - lastIndex);
            case SNAP_TO_CENTER:
                return Math.abs(targetIndex - (firstIndex + lastIndex) / 2);
            // A target before the first visible item gives its distance to the first, and one
            // after the last gives its distance to the last. A target inside the range gives the
            // smaller edge distance; with 5 to 9, target 6 gives dtStart -1 and dtEnd -3, so 1 is
            // returned.
            case SNAP_TO_NEAREST:
                dtStart = firstIndex - targetIndex;
                if (dtStart > 0) {
                    return dtStart;
                }

                dtEnd = targetIndex - lastIndex;
                if (dtEnd > 0) {
                    return dtEnd;
                }

                if (-dtStart < -dtEnd) {
                    return -dtStart;
                }

                return -dtEnd;
            // A target outside the range gives its distance to the far edge; with 5 to 9, target 2
            // gives 9 - 2 = 7. A target inside gives the larger edge distance, so target 6 returns
            // 3.
            case SNAP_TO_FARTHEST:
                dtStart = firstIndex - targetIndex;
                if (dtStart > 0) {
                    return lastIndex - targetIndex;
                }

                dtEnd = targetIndex - lastIndex;
                if (dtEnd > 0) {
                    return targetIndex - firstIndex;
                }

                if (-dtStart < -dtEnd) {
                    return -dtEnd;
                }

                return -dtStart;
            // A result of 0 makes the scroll distance equal minus the snap offset, or one item
            // distance if that offset is zero.
            default:
                return 0;
        }
    }

    @Override
    public String getName() {
        return NAVIGATOR_NAME;
    }

    @Override
    public void start() {
        // All three must be non-null; otherwise only an error is logged and no completion is ever
        // posted.
        if (mRecyclerView != null && mScroller != null && mLayoutDelegate != null) {
            // The scroll is skipped when the target is already the first completely visible item
            // or the index is -1; onScrollStop(false) then reports completion straight away.
            if (mScroller.getTargetPosition() != mLayoutDelegate.findFirstCompletelyVisibleItemPosition() 
                    && mTargetIndex != -1) {
                Log.d(TAG, "Starting scroll to an index");
                // The listeners are registered before scrolling starts, so that going idle or a
                // user's touch down ends the navigation.
                mRecyclerView.addOnScrollListener(mScrollListener);
                mRecyclerView.setOnTouchListener(mTouchListener);
                // For horizontal spots the layout manager's own smooth scroll is used, so the
                // configured durations, interpolators and snap settings of mScroller do not apply.
                // Completion is reported at once, and that call also removes the listeners just
                // added, so this path does not wait for the scroll to end.
                if (mLayoutDelegate.orientation() == LayoutManagerDelegate.Orientation.HORIZONTAL && mIsSpot) {
                    // Use smoothScrollToPosition as a replacement for startSmoothScroll
                    // for scrolling horizontally for spots
                    mRecyclerView.getLayoutManager().smoothScrollToPosition(mRecyclerView, null, mScroller.getTargetPosition());
                    onScrollStop(false);
                } else {
                    // On this path completion arrives from ScrollListener when the scroll state
                    // turns idle.
                    mRecyclerView.getLayoutManager().startSmoothScroll(mScroller);
                }
            } else {
                Log.d(TAG, "Target position is -1 or is already on the screen, no need to scroll");
                onScrollStop(false);
            }
        } else {
            Log.e(TAG, "Invalid navigation parameters, cannot perform scroll");
        }
    }

    @Override
    public void stop() {
        // The listeners are removed before stopScroll, so the idle state that stopScroll sets does
        // not reach ScrollListener and post a second, unforced completion.
        onScrollStop(true);
        if (mRecyclerView != null) {
            Log.d(TAG, "Stopping page scroll");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void setListener(final NavigatorListener navigatorListener) {
        mNavigatorListener = navigatorListener;
    }

    /**
     * Posts the result and then unregisters both listeners. It does nothing when the view was not
     * a RecyclerView, and each call posts again.
     */
    private void onScrollStop(final boolean forced) {
        if (mRecyclerView != null) {
            postNavigationUpdate(forced);
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    private void postNavigationUpdate(boolean forced) {
        if (mNavigatorListener == null) {
            Log.w(TAG, "Listener not set, or navigation update already posted, not posting it again");
        } else {
            Log.d(TAG, "Posting navigation update");
            // The directive is null for karaoke events; forced is true only when the call comes
            // from stop().
            mNavigatorListener.onNavigationComplete(this, mDirective, forced);
        }
    }

    private boolean isHorizontal() {
        // mLayoutDelegate must be non-null here; callers reach this only after initScroller has
        // checked it.
        return mLayoutDelegate.orientation() == LayoutManagerDelegate.Orientation.HORIZONTAL;
    }

    /**
     * Set the listener used to listen for scroll events.
     *
     * @param listener The listener to which scroll events will be passed.
     */
    void setScrollListener(final ScrollListener listener) {
        // Call this before start(), since start() adds, and onScrollStop() removes, whichever
        // instance the field holds at that moment.
        mScrollListener = listener;
    }

    /**
     * The container for {@link RecyclerView.OnScrollListener}.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            // Idle means the smooth scroll finished or was halted, so the navigation counts as
            // complete and unforced.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStop(false);
            }
        }
    }

    /**
     * A touch down while scrolling ends the navigation without forcing it.
     */
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onScrollStop(false);
            }
            // Returning false leaves the touch unconsumed, so the RecyclerView still handles it
            // and the user's drag can take over.
            return false;
        }
    }
}
