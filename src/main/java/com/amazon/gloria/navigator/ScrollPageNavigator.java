package com.amazon.gloria.navigator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.types.ScrollDirection;
import com.amazon.alexa.pojo.listrenderer.types.navigation.ScrollPageParameters;
import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;
import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.navigation.Navigator;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.Scroller;

import java.util.List;

import org.json.JSONException;

/**
 * ScrollPageNavigator for Gloria supports both RecyclerView and ScrollView.
 * 1. For RecyclerView, it scrolls based off of the indexOverlap and the duration. The
 * duration is the constraint here so the scrolling is finished within the duration.
 * 2. For ScrollView, a Ui scroll is performed. If the FORWARD scrolling is triggered,
 * Ui scrolls down by one page.  If the BACKWARD scrolling is triggered, Ui scrolls up
 * by one page.
 */

public class ScrollPageNavigator implements Navigator {
    private static final String TAG = LogTag.getTagForClass(ScrollPageNavigator.class);
    private final Scroller mScroller;
    private RecyclerView.LayoutManager mLayoutManager;
    private LayoutManagerDelegate mLayoutManagerDelegate;
    static final String NAVIGATOR_NAME = "scrollPage";

    /**
     * Created only for the ScrollView case; it stays null for a RecyclerView.
     */
    @VisibleForTesting ObjectAnimator mAnimator;

    private OrientationHelper mOrientationHelper;
    private RecyclerView mRecyclerView;
    private Interpolator mInterpolator;
    private ScrollAnimatorListener mAnimatorListener;
    private ScrollListener mOnScrollListener;
    private TouchListener mOnTouchListener;
    private ScrollConfig mConfig;
    private Directive mDirective;
    private NavigatorListener mNavigatorListener;
    private ScrollView mScrollView;
    private ScrollDirection mScrollDirection;
    private View mViewToFocus;
    /**
     * When true, horizontal RecyclerView lists use the layout manager's own smooth scroll instead
     * of mScroller.
     */
    private final boolean mIsSpot;

    @VisibleForTesting
    ScrollPageNavigator(Scroller scroller,
                        View navigableView,
                        Interpolator interpolator,
                        Object event,
                        ScrollConfig config,
                        LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                        boolean isSpot) {
        mScroller = scroller;
        mInterpolator = interpolator;
        mAnimatorListener = new ScrollAnimatorListener();
        mOnScrollListener = new ScrollListener();
        mOnTouchListener = new TouchListener();
        mConfig = config;
        mIsSpot = isSpot;

        // Direction must be resolved first, because initView sets up no view while it is null.
        initScrollDirection(event);
        initView(navigableView, layoutManagerDelegateFactory);
    }

    public ScrollPageNavigator(@NonNull View navigableView,
                               @NonNull Object event,
                               @NonNull ScrollConfig config,
                               LayoutManagerDelegateFactory layoutManagerDelegateFactory,
                               boolean isSpot) {
        // Builds the Scroller and the accelerate-decelerate interpolator from the view's context.
        // The @VisibleForTesting constructor accepts them as parameters instead.
        this(new Scroller(navigableView.getContext()),
                navigableView,
                AnimationUtils.loadInterpolator(navigableView.getContext(),
                        R.anim.interpolator_accelerate_decelerate),
                event,
                config,
                layoutManagerDelegateFactory,
                isSpot);
    }

    /**
     * Saves the scroll direction according to the <code>event</code> type.
     *
     * @param event Depending on {@code event} type (ScrollListDirectiveEvent or NavigationDirective)
     *              is saving the scroll direction(e.g FORWARD or BACKWARD)
     */
    private void initScrollDirection(Object event) {
        // Any failure leaves mScrollDirection null. The constructor still completes, and start()
        // then only logs.
        try {
            if (event instanceof ScrollListDirectiveEvent) {
                ScrollListDirectiveEvent scrollListDirectiveEvent = (ScrollListDirectiveEvent) event;
                mScrollDirection = scrollListDirectiveEvent.getPayload().getScrollDirection();
                mDirective = scrollListDirectiveEvent.getDirective();
            } else if (event instanceof NavigateDirectiveEvent) {
                NavigateDirectiveEvent navigateDirectiveEvent = (NavigateDirectiveEvent) event;
                // The parameters arrive as JSON. A parse failure is caught below and leaves the
                // direction unset.
                mScrollDirection = ScrollPageParameters.fromJson(
                        navigateDirectiveEvent
                                .getPayload()
                                .getParameters())
                        .getScrollDirection();
                mDirective = navigateDirectiveEvent.getDirective();
            } else {
                Log.wtf(TAG, "Unsupported event type");
            }
        } catch (NullPointerException e) {
            Log.wtf(TAG, "Error initializing scroll direction");
        } catch (JSONException e) {
            Log.wtf(TAG, "Error while parsing for scroll direction");
        }
    }

    private void initView(View navigableView, LayoutManagerDelegateFactory layoutManagerFactory) {
        // Afterwards exactly one of mRecyclerView and mScrollView is set, or neither. start(),
        // stop() and onScrollStop() dispatch on whichever is non-null.
        if (mScrollDirection == null) {
            Log.wtf(TAG, "Null scroll direction, cannot perform scroll");
        } else if (navigableView instanceof RecyclerView) {
            mRecyclerView = (RecyclerView)navigableView;
            initRecyclerView(layoutManagerFactory);
        } else if (navigableView instanceof ScrollView) {
            mScrollView = (ScrollView)navigableView;
            initScrollView();
        } else {
            Log.wtf(TAG, "Unsupported view for scroll page navigation.");
        }
    }

    private void initRecyclerView(LayoutManagerDelegateFactory layoutManagerFactory) {
        mLayoutManager = mRecyclerView.getLayoutManager();
        // With no delegate, no orientation helper or target position is configured here.
        mLayoutManagerDelegate = layoutManagerFactory.getLayoutManagerDelegate(mRecyclerView);

        if (mLayoutManagerDelegate == null) {
            Log.d(TAG, String.format("%s got a null layout helper", mRecyclerView.getLayoutManager()));
        } else {
            int orientation = mLayoutManagerDelegate.orientation() == LayoutManagerDelegate.Orientation.HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
            mOrientationHelper = OrientationHelper.createOrientationHelper(mLayoutManager, orientation);

            int firstCompletelyVisibleItem = mLayoutManagerDelegate.findFirstCompletelyVisibleItemPosition();
            int firstVisibleItem;
            int lastVisibleItem;

            // When no item fits entirely, for example one item taller than the viewport, fall back
            // to partially visible items so the range is still defined.
            if (firstCompletelyVisibleItem == RecyclerView.NO_POSITION) {
                firstVisibleItem = mLayoutManagerDelegate.findFirstVisibleItemPosition();
            } else {
                firstVisibleItem = firstCompletelyVisibleItem;
            }

            int lastCompletelyVisibleItem = mLayoutManagerDelegate.findLastCompletelyVisibleItemPosition();

            if (lastCompletelyVisibleItem == RecyclerView.NO_POSITION) {
                lastVisibleItem = mLayoutManagerDelegate.findLastVisibleItemPosition();
            } else {
                lastVisibleItem = lastCompletelyVisibleItem;
            }

            int targetPosition;
            int indexOverlap = mConfig.getIndexOverlapCount();
            // The overlap must fit in the visible span. For example, items 3..8 visible gives
            // viewableRange 5, so an overlap of 0..5 is accepted.
            int viewableRange = lastVisibleItem - firstVisibleItem;

            if (indexOverlap >= 0 && indexOverlap <= viewableRange) {
                int scrollDistance;

                if (mScrollDirection == ScrollDirection.FORWARD) {
                    mScroller.setHorizontalSnapPreference(SnapPreference.SNAP_TO_START);
                    mScroller.setVerticalSnapPreference(SnapPreference.SNAP_TO_START);
                    // Keeps indexOverlap of the current items on screen. With lastVisibleItem 8
                    // and overlap 2, the target is 7 snapped to the start, so items 7 and 8 stay
                    // visible.
                    int scrollOffset = lastVisibleItem - indexOverlap;
                    targetPosition = scrollOffset + 1;

                    // getChildAt takes an index among attached children, not an adapter position.
                    // With range 5 and overlap 2 it measures the child at index 3.
                    scrollDistance = calculateDistanceTo(viewableRange - indexOverlap, true);
                } else {
                    mScroller.setHorizontalSnapPreference(SnapPreference.SNAP_TO_END);
                    mScroller.setVerticalSnapPreference(SnapPreference.SNAP_TO_END);
                    // Mirror of the forward case. With firstVisibleItem 10 and overlap 2, item 11
                    // is snapped to the end, so items 10 and 11 stay visible.
                    int scrollOffset = firstVisibleItem - 1 + indexOverlap;
                    // At the top of the list (first item 0, overlap 0) this would be -1, so it is
                    // clamped to the first item.
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    targetPosition = scrollOffset;

                    scrollDistance = calculateDistanceTo(indexOverlap, false);
                }
                // The measured pixel distance is handed to the scroller together with the
                // configured duration.
                mScroller.setScrollingTimePerPX(scrollDistance, mConfig.getDurationInMs());

                mScroller.setTargetPosition(targetPosition);
                mScroller.setSnapOffset(mConfig.getSnapOffset());
            } else {
                Log.e(TAG, String.format("indexOverlap should be in the range [start: %d to end: %d] ", 0, viewableRange));
                // An out-of-range overlap marks the scroller with NO_POSITION. start() then ends
                // the navigation at once without scrolling.
                targetPosition = RecyclerView.NO_POSITION;
                mScroller.setTargetPosition(targetPosition);
            }
        }
    }

    // Calculate the distance to the child view at the given index
    private int calculateDistanceTo(int index, boolean forward) {
        // Returns 0 when no child is attached at index. With clipToPadding the padded edges bound
        // the visible area; otherwise the view's own edges do. Forward measures from the parent's
        // start edge to the child's end, and backward from the child's start to the parent's end.
        int distance = 0;
        View child = mRecyclerView.getChildAt(index);
        if (child != null) {
            int childStartCoordinate = mOrientationHelper.getDecoratedStart(child);
            int childEndCoordinate = mOrientationHelper.getDecoratedEnd(child);
            int parentStartBound = mRecyclerView.getClipToPadding() ? mOrientationHelper.getStartAfterPadding() : 0;
            int parentEndBound = mRecyclerView.getClipToPadding() ? mOrientationHelper.getEndAfterPadding() : mOrientationHelper.getEnd();
            distance = forward ? Math.abs(childEndCoordinate - parentStartBound) : Math.abs(childStartCoordinate - parentEndBound);
        }
        return distance;
    }

    private void initScrollView() {
        // The target comes from the scroll position and height at construction time, not from when
        // start() runs.
        Pair<Integer, View> deltaViewPair = pageScroll(mScrollDirection);
        int positionToScroll = deltaViewPair.first;
        mViewToFocus = deltaViewPair.second;
        // The animator drives setScrollY, so the animated value is an absolute scrollY, not a
        // delta.
        mAnimator = ObjectAnimator.ofInt(mScrollView, "scrollY", positionToScroll);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.setDuration(mConfig.getDurationInMs());
    }

    @Override
    public String getName() {
        return NAVIGATOR_NAME;
    }

    @Override
    public void start() {
        if (mScrollDirection == null) {
            Log.wtf(TAG, "Invalid navigation parameters, cannot perform scroll");
        } else if (mRecyclerView != null) {
            scrollRecyclerView();
        } else if (mScrollView != null) {
            scrollScrollView();
        } else {
            Log.wtf(TAG, "Unsupported view for scroll page navigation, cannot perform scroll.");
        }
    }

    @Override
    public void setListener(NavigatorListener listener) {
        mNavigatorListener = listener;
    }

    @Override
    public void stop() {
        // Listeners are detached before the scroll is halted. This way the cancel from
        // mAnimator.cancel() reaches no listener and cannot post a second, unforced update.
        onScrollStop(true);
        Log.d(TAG,"Stopping page scroll");

        // Handle stop accordingly depend on the view type
        if(mRecyclerView != null) {
            mRecyclerView.stopScroll();
        } else if(mScrollView != null) {
            mAnimator.cancel();
        } else {
            Log.wtf(TAG,"Unsupported view for scroll page navigation, failed to stop scroll.");
        }
    }

    /**
     * Called when the scroll ends or the user touches the screen.
     * Posts the navigation update and removes the listeners based on the type of the view.
     */
    private void onScrollStop(boolean forced) {
        postNavigationUpdate(forced);

        // Handle onScrollStop accordingly depend on the view type
        if(mRecyclerView != null) {
            // Detaching both listeners stops a later touch or idle state from posting another
            // update.
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        } else if(mScrollView != null) {
            mScrollView.setOnTouchListener(null);
            if (mAnimator != null) {
                mAnimator.removeAllListeners();
            }
        } else {
            Log.wtf(TAG,"Unsupported view for scroll page navigation.");
        }
    }

    /**
     * Notifies the {@see mNavigatorListener} that the navigation is complete.
     */

    protected void postNavigationUpdate(boolean forced) {
        if (mNavigatorListener == null) {
            Log.w(TAG, "Listener not set or the navigation update already posted.");
        } else {
            Log.d(TAG, "Posting navigation update");
            // forced is true only when stop() ended the navigation. Scroll end, touch-down and an
            // empty target all pass false.
            mNavigatorListener.onNavigationComplete(this, mDirective, forced);
        }
    }

    /**
     * Scrolls the RecyclerView depending on parameter direction.
     */
    private void scrollRecyclerView() {
        Log.d(TAG,"Starting page scroll");

        // There is no need to scroll if the target position is RecyclerView.NO_POSITION
        if (mScroller.getTargetPosition() == RecyclerView.NO_POSITION) {
            onScrollStop(false);
        } else {
            // We register {@link #mOnTouchListener} to onScrollStop the scrolling
            // if TouchEvent.ACTION_DOWN occurs.
            mRecyclerView.setOnTouchListener(mOnTouchListener);

            // We register {@link #mOnScrollListener} and the scrolling onScrollStops when
            // it detects {@link RecyclerView#SCROLL_STATE_IDLE}
            mRecyclerView.addOnScrollListener(mOnScrollListener);

            if (mLayoutManagerDelegate.orientation() == LayoutManagerDelegate.Orientation.HORIZONTAL &&
                    mIsSpot) {
                // Horizontal lists in spot scroll with the layout manager's own smooth scrolling
                // to the target position, and the navigation update is posted right away.
                mLayoutManager.smoothScrollToPosition(mRecyclerView, null, mScroller.getTargetPosition());
                onScrollStop(false);
            } else {
                // The {@link #mScroller} keeps the snap preferences and the target position.
                mLayoutManager.startSmoothScroll(mScroller);
            }
        }
    }

    /**
     * Scrolls the ScrollView.
     * mAnimator should be initialized in initScrollView. It will throw exception and stops if not.
     */
    private void scrollScrollView() {
        if (mAnimator == null) {
            Log.wtf(TAG, "Navigator not initialized properly, cannot perform scroll");
            onScrollStop(false);
        }

        Log.d(TAG,"Starting page scroll");
        mScrollView.setOnTouchListener(mOnTouchListener);
        mAnimator.addListener(mAnimatorListener);
        mAnimator.start();
    }

    /**
     * Based on scroll direction, it returns the amount to scroll by and the view to set the UI focus to.
     */
    private Pair<Integer, View> pageScroll(ScrollDirection scrollDirection) {
        Rect pageRect = new Rect();
        int height = mScrollView.getHeight();

        // Worked example: height 1000, scrollY 2000 and snapOffset 100 give a forward top of 2900.
        // If the last child's bottom is 3500, then 2900 + 1000 exceeds it, and the top becomes
        // 3500 - 1000 - 100 = 2400.
        if (scrollDirection == ScrollDirection.FORWARD) {
            // Scroll down to the top of the next page
            pageRect.top = mScrollView.getScrollY() + height - mConfig.getSnapOffset();

            // Don't go past the bottom of the scrollView
            int count = mScrollView.getChildCount();
            if (count > 0) {
                View view = mScrollView.getChildAt(count - 1);
                if (pageRect.top + height > view.getBottom()) {
                    pageRect.top = Math.max(mScrollView.getScrollY(),
                            view.getBottom() - height - mConfig.getSnapOffset());
                }
            }
        } else {
            // Scroll up to the top of the previous page
            pageRect.top = mScrollView.getScrollY() - height + mConfig.getSnapOffset();
            // Backward with the same numbers gives 2000 - 1000 + 100 = 1100. Any result below 0 is
            // clamped to the top.
            if (pageRect.top < 0) {
                pageRect.top = 0;
            }
        }
        pageRect.bottom = pageRect.top + height;
        return scrollAndFocus(scrollDirection, pageRect.top, pageRect.bottom);
    }

    /**
     * Returns the amount to scroll by and the view to set the focus to.
     */
    private Pair<Integer, View> scrollAndFocus(ScrollDirection direction, int top, int bottom) {
        // BACKWARD prefers focusables nearer the top of the new page; FORWARD prefers those nearer
        // the bottom.
        boolean topFocus = direction == ScrollDirection.BACKWARD;
        View newFocused = findFocusableViewInBounds(mScrollView, topFocus, top, bottom);
        // With no focusable in the page, focus falls back to the ScrollView itself, so the
        // returned view is never null.
        if (newFocused == null) {
            newFocused = mScrollView;
        }
        // The first value is the absolute scrollY target, not an amount to scroll by; the second
        // is the view to focus.
        return new Pair<>(top, newFocused);
    }

    /**
     * Returns focusable view found within the given top and bottom bounds.
     *
     * @param scrollView the container for the views.
     * @param topFocus whether views closer to the top bound are preferred over views closer to the bottom bound
     * @param top      the top bound.
     * @param bottom   the bottom bound.
     * @return the view that contains the specified top and bottom bounds or null if no view can be
     * found.
     */
    private static View findFocusableViewInBounds(ScrollView scrollView,
                                                  boolean topFocus, int top, int bottom) {
        List<View> focusables = scrollView.getFocusables(View.FOCUS_FORWARD);
        View focusCandidate = null;

        /**
         * A fully contained focusable is one where its top is below the bound's
         * top, and its bottom is above the bound's bottom. A partially
         * contained focusable is one where some part of it is within the
         * bounds, but it also has some part that is not within bounds.  A fully contained
         * focusable is preferred to a partially contained focusable.
         */
        boolean foundFullyContainedFocusable = false;

        int count = focusables.size();
        for (int i = 0; i < count; i++) {
            View view = focusables.get(i);
            int viewTop = view.getTop();
            int viewBottom = view.getBottom();

            // Comparisons are strict. A view that only touches the top or bottom bound does not
            // overlap, and a view whose top equals the bound's top counts only as partially
            // contained.
            if (top < viewBottom && viewTop < bottom) {
                /**
                 * the focusable is in the target area, it is a candidate for
                 * focusing
                 */

                final boolean viewIsFullyContained = (top < viewTop) &&
                        (viewBottom < bottom);

                if (focusCandidate == null) {
                    /* No candidate, take this one */
                    focusCandidate = view;
                    foundFullyContainedFocusable = viewIsFullyContained;
                } else {
                    // Closeness needs a strict inequality, so on a tie the earlier candidate in
                    // the focusables list is kept.
                    final boolean viewIsCloserToBoundary =
                            (topFocus && viewTop < focusCandidate.getTop())
                                    || (!topFocus
                                    && viewBottom > focusCandidate
                                    .getBottom());

                    if (foundFullyContainedFocusable) {
                        if (viewIsFullyContained && viewIsCloserToBoundary) {
                            // We're dealing with only fully contained views, so
                            // it has to be closer to the boundary to beat our
                            // candidate
                            focusCandidate = view;
                        }
                    } else {
                        if (viewIsFullyContained) {
                            /* Any fully contained view beats a partially contained view */
                            focusCandidate = view;
                            foundFullyContainedFocusable = true;
                        } else if (viewIsCloserToBoundary) {
                            /* Partially contained view beats another partially
                             * contained view if it's closer
                             */
                            focusCandidate = view;
                        }
                    }
                }
            }
        }
        return focusCandidate;
    }

    @VisibleForTesting
    void setAnimatorListener(ScrollAnimatorListener animatorListener) {
        mAnimatorListener = animatorListener;
    }

    @VisibleForTesting
    void setOnTouchListener(TouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    @VisibleForTesting
    void setOnScrollListener(ScrollListener scrollListener) {
        mOnScrollListener = scrollListener;
    }

    @VisibleForTesting
    class ScrollAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animation) {
            // Cancel and end both finish the navigation unforced and then move focus. Focus
            // therefore lands on the new page whether the animation completes or is cut short.
            onScrollStop(false);
            setFocusAndUpdate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onScrollStop(false);
            setFocusAndUpdate();
        }

        private void setFocusAndUpdate() {
            // Move focus to the view chosen for the new page after the scroll.
            if (mViewToFocus != null && !mViewToFocus.isFocused()) {
                mViewToFocus.requestFocus();
            }
        }
    }

    @VisibleForTesting
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state ends the navigation; dragging and settling states are ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollStop(false);
            }
        }
    }

    @VisibleForTesting
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only touch-down ends the navigation. onScrollStop also detaches this listener, so
            // later touches do nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                onScrollStop(false);
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
            }
            // Always return false so Ui continues to handle the event
            return false;
        }
    }
}
