package com.amazon.listrenderer.stage;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.ScrollConfigParser;
import com.amazon.listrenderer.scrolling.Scroller;

/**
 * Class responsible for scrolling list instances using Scroller
 */
class RecyclerListScroller {

    private static final String TAG = LogTag.getTagForClass(RecyclerListScroller.class);

    // True to enable debug logs.
    private static final boolean DEBUG = false;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final OrientationHelper mOrientationHelper;
    private final Scroller mScroller;
    private final ScrollConfigProvider mScrollConfigProvider;
    /**
     * These three are not final: the main constructor creates them after delegating, and the test
     * setters replace them.
     */
    private KaraokeOnScrollListener mKaraokeOnScrollListener;
    private TouchListener mTouchListener;
    private KeyListener mKeyListener;

    // Keep track of the last layout position the caller asked to scroll to.
    private int mLastKaraokePosition;

    // RecyclerView.ViewHolder of the most recent view in a karaoke animation.
    private RecyclerView.ViewHolder mPreviousViewHolder;

    /**
     * Constructor.
     *
     * @param recyclerView        RecyclerView to be associated.
     * @param layoutManager       LinearLayoutManager to work with the RecyclerView.
     * @param orientationHelper   OrientationHelper that tells if the orientation is horizontal or
     *                            vertical.
     * @param scrollConfigProvider  ScrollConfigProvider that provides ScrollConfig.
     */
    public RecyclerListScroller(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                         OrientationHelper orientationHelper, ScrollConfigProvider scrollConfigProvider) {

        // this() must come first, so the listeners are built afterwards. The testing constructor
        // alone leaves all three null and registers nothing on the RecyclerView.
        this(recyclerView, layoutManager, orientationHelper, scrollConfigProvider,
                new Scroller(recyclerView.getContext()));
        mKaraokeOnScrollListener = new KaraokeOnScrollListener();

        mTouchListener = new TouchListener();
        // A View keeps one touch listener and one key listener, so these replace any set earlier
        // on the RecyclerView.
        mRecyclerView.setOnTouchListener(mTouchListener);

        mKeyListener = new KeyListener();
        mRecyclerView.setOnKeyListener(mKeyListener);
    }

    /**
     * Constructor primary intended for testing.
     */
    @VisibleForTesting
    public RecyclerListScroller(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                          OrientationHelper orientationHelper, ScrollConfigProvider scrollConfigProvider,
                          Scroller scroller) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mOrientationHelper = orientationHelper;
        mScroller = scroller;
        mScrollConfigProvider = scrollConfigProvider;
    }

    /**
     * Immediately scrolls to the specified layout position, with the specified offset
     *
     * @param position        Layout position.
     * @param offset          Offset from the beginning of the screen.
     */
    public void jumpTo(int position, int offset) {

        // A scroll still running would move the list on after the jump, so it is stopped first.
        if (mScroller.isRunning()) {
            mRecyclerView.stopScroll();
        }

        // Prevent under-scrolling at beginning and over-scrolling at end
        position = Math.min(Math.max(0, position), mLayoutManager.getItemCount() - 1);

        // The position was clamped above. With 10 items, 12 becomes 9 and -3 becomes 0. With no
        // items the result is -1.
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Calculate how far to scroll the list for the Karaoke feature, based on the view holder of the
     * last element and the layout position we want to scroll to
     *
     * @param layoutPosition The position the caller wants to scroll to in the data source, converted
     *                       to a layout position
     * @return The number of pixels to scroll. -1 if there is no previous view holder or the
     * position is 0.
     */
    @VisibleForTesting
    int calcScrollDistanceForKaraoke(int layoutPosition) {
        // The distance is the decorated size, along the list orientation, of the view recorded by
        // the previous call, not of the target.
        int scrollDistance;

        if (mPreviousViewHolder != null && layoutPosition != 0) {
            scrollDistance = mOrientationHelper.getDecoratedMeasurement(mPreviousViewHolder.itemView);
        } else {
            scrollDistance = -1;
        }

        // The target is recorded only after the distance is taken, because the distance must use
        // the previous holder. A target that is not laid out records null, so the next call
        // returns -1.
        mLastKaraokePosition = layoutPosition;
        mPreviousViewHolder = mRecyclerView.findViewHolderForLayoutPosition(layoutPosition);
        return scrollDistance;
    }

    /**
     * The provider's config is the fallback handed to ScrollConfigParser together with the
     * RecyclerView; only the two snap preferences are applied.
     */
    private void setScrollerPreferences(String scrollProviderName) {
        ScrollConfig defaultScrollConfig =  mScrollConfigProvider.provideScrollConfig(scrollProviderName);
        ScrollConfig scrollConfig = ScrollConfigParser.parseScrollConfig(
                mRecyclerView, scrollProviderName, defaultScrollConfig);
        mScroller.setHorizontalSnapPreference(scrollConfig.getHorizontalSnapPreference());
        mScroller.setVerticalSnapPreference(scrollConfig.getVerticalSnapPreference());
    }

    /**
     * Called on scroll idle, on touch-down and on every key event, so the karaoke listener stays
     * attached for at most one scroll.
     */
    private void onScrollStop() {
        mRecyclerView.removeOnScrollListener(mKaraokeOnScrollListener);
    }

    @VisibleForTesting
    void setKaraokeOnScrollListener(KaraokeOnScrollListener karaokeOnScrollListener) {
        mKaraokeOnScrollListener = karaokeOnScrollListener;
    }

    @VisibleForTesting
    void setPreviousViewHolder(RecyclerView.ViewHolder previousViewHolder) {
        mPreviousViewHolder = previousViewHolder;
    }

    /**
     * Only the field is replaced; the new listener is not registered on the RecyclerView.
     */
    @VisibleForTesting
    void setOnTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * Only the field is replaced; the new listener is not registered on the RecyclerView.
     */
    @VisibleForTesting
    void setOnKeyListener(KeyListener keyListener) {
        mKeyListener = keyListener;
    }

    /**
     * At rest, the holder for the last karaoke position is read again, because it may have been
     * null or bound elsewhere when first recorded. The listener then removes itself.
     */
    class KaraokeOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mPreviousViewHolder = mRecyclerView.findViewHolderForLayoutPosition(mLastKaraokePosition);
                onScrollStop();
            }
        }
    }

    /**
     * Only ACTION_DOWN ends the karaoke tracking. Returning false leaves the touch to the
     * RecyclerView.
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onScrollStop();
            }
            return false;
        }
    }

    /**
     * Any key action, down or up, ends the tracking. Returning false leaves the key unconsumed.
     */
    class KeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            onScrollStop();
            return false;
        }
    }
}
