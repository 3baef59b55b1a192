/*
 * Builds a vertical or horizontal RecyclerView list from a JSON payload and wires up its
 * LinearLayoutManager, layout manager delegate, padding, divider decoration and overscroll. The
 * static create path inflates the layout for the payload's direction, then createV1 reads the item
 * templates and padding settings and constructs the package. A layout-change listener and the
 * companion scroll listener both call updateScrolledPosition, which turns the visible positions
 * reported by the delegate into range and top-visible notifications for registered listeners.
 * Karaoke state, the last requested position and its view holder, lets the scroll distance be
 * computed from the size of the previously scrolled item; touch and key input remove the karaoke
 * scroll listener.
 */
package com.amazon.listrenderer.packaging;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ItemRange;
import com.amazon.listrenderer.LayoutManagerDelegateFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.OverscrollApplier;
import com.amazon.listrenderer.R;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.error.Error;
import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.layouts.LayoutProvider;
import com.amazon.listrenderer.nexus.INexusWrapper;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.ScrollConfigParser;
import com.amazon.listrenderer.scrolling.Scroller;
import com.amazon.listrenderer.view.DividerItemDecoration;
import com.amazon.listrenderer.view.GloriaListAdapter;
import com.amazon.listrenderer.view.GloriaViewHolder;
import com.amazon.listrenderer.view.OnVisibleItemRangeChangeListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * RecyclerViewPackage encapsulates {@link RecyclerView}, LayoutManager,
 * {@link DividerItemDecoration} and other RecyclerView related configurations.
 *
 * LinearLayoutManager and LayoutManagerHelper are encapsuled.
 * {@link DividerItemDecoration} is encapsuled by a {@link RecyclerView.ItemDecoration}
 *
 */
public class RecyclerViewPackage {
    private static final String TAG = LogTag.getTagForClass(RecyclerViewPackage.class);

    /**
     * The scroller instance for the list
     */
    private Scroller mScroller;
    /**
     * Kept so onLayoutCompleteChanged can ask for a delegate again after the layout manager
     * changes.
     */
    private final LayoutManagerDelegateFactory mLayoutManagerDelegateFactory;
    /**
     * Source of the visible positions used by updateScrolledPosition; getLayoutHelper reports a
     * startup failure while this is null.
     */
    private LayoutManagerDelegate mLayoutManagerDelegate;
    private final RecyclerView mRecyclerView;
    private final RecyclerViewPackageOnScrollListener mOnScrollListener;
    private final JSONObject mListItemTemplate;
    private final JSONObject mFirstListItemTemplate;
    private final JSONObject mLastListItemTemplate;
    private DividerItemDecoration mItemDecoration;
    private final View mHierarchy;
    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * not defined.
     */
    private Set<OnVisibleItemRangeChangeListener> mOnVisibleItemRangeChangeListeners;
    /**
     * Last visible range reported to listeners; each new range is compared with it so that only
     * changes are announced.
     */
    private ItemRange mItemRange = new ItemRange();
    /**
     * Starts true, so the first update notifies listeners only if item 0 is not completely
     * visible.
     */
    private boolean mTopVisible = true;
    private final ScrollConfigProvider mScrollConfigProvider;
    /**
     * Created in the constructor but not registered there; only removed again through
     * onScrollStop.
     */
    @VisibleForTesting
    KaraokeOnScrollListener mKaraokeOnScrollListener;
    @VisibleForTesting
    TouchListener mTouchListener;
    @VisibleForTesting
    KeyListener mKeyListener;

    /**
     * The last position that is requesting karaoke scroll
     */
    private int mLastKaraokePosition;
    /**
     * It holds the viewHolder of the last scrolled item
     */
    private GloriaViewHolder mPreviousViewHolder;
    /**
     * It indicates whether the list is on Spot.
     */
    private boolean isSpot = false;

    /**
     * @param context             Application context
     * @param hierarchy           the View hierarchy root, to find header and footer views.
     * @param recyclerView        the RecyclerView displays the list.
     * @param orientation         which LinearLayoutManager orientation should be used.
     * @param listItemTemplate    the JSONObject template for the list items.
     * @param firstListItemTemplate The JSONObject template for the first list item (optional).
     * @param lastListItemTemplate The JSONObject template for the last list item (optional).
     */
    @VisibleForTesting
    RecyclerViewPackage(Context context, View hierarchy, RecyclerView recyclerView,
            int orientation,
            JSONObject listItemTemplate, JSONObject firstListItemTemplate, JSONObject lastListItemTemplate,
            OverscrollApplier overscrollApplier, Scroller scroller,
            ScrollConfigProvider scrollConfigProvider, INexusWrapper nexusWrapper, LayoutManagerDelegateFactory layoutManagerDelegateFactory) {

        mHierarchy = hierarchy;

        mRecyclerView = recyclerView;
        mListItemTemplate = listItemTemplate;
        mFirstListItemTemplate = firstListItemTemplate;
        mLastListItemTemplate = lastListItemTemplate;
        // Must come before the delegate lookup below, which reads the layout manager from the
        // RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        mLayoutManagerDelegateFactory = layoutManagerDelegateFactory;
        mLayoutManagerDelegate = mLayoutManagerDelegateFactory.getLayoutManagerDelegate(recyclerView);

        if (overscrollApplier != null) {
            // The applier is told whether the list scrolls horizontally so it can pick the
            // overscroll axis.
            overscrollApplier.applyOverscroll(mRecyclerView, (orientation == LinearLayoutManager.HORIZONTAL));
        }

        mOnVisibleItemRangeChangeListeners = new HashSet<>();

        isSpot = context.getResources().getBoolean(R.bool.is_spot);

        mScroller = scroller;
        mScrollConfigProvider = scrollConfigProvider;
        // Must follow the delegate assignment: the listener's constructor calls getLayoutHelper
        // and keeps that delegate for good, so a later onLayoutCompleteChanged does not reach it.
        mOnScrollListener = new RecyclerViewPackageOnScrollListener(this, nexusWrapper);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mKaraokeOnScrollListener = new KaraokeOnScrollListener();
        mTouchListener = new TouchListener();
        mRecyclerView.setOnTouchListener(mTouchListener);
        mKeyListener = new KeyListener();
        mRecyclerView.setOnKeyListener(mKeyListener);
        // Size changes can alter which items are visible without any scroll, so ranges are
        // recomputed here as well.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateScrolledPosition();
            }
        });

    }

    /**
     * Reports a templateVersion outside 0..1 through Error.postStartupFailure, inflates the layout
     * for the payload's direction, then always builds through createV1; the result is null when
     * the payload has no "list_item" object.
     */
    public static RecyclerViewPackage create(ViewGroup root, LayoutProvider layoutProvider, JSONObject payload,
            ViewFactory factory, OverscrollApplier overscrollApplier, int templateVersion, ScrollConfigProvider scrollConfigProvider, INexusWrapper nexusWrapper, LayoutManagerDelegateFactory layoutManagerDelegateFactory) {

        if (templateVersion < 0 || templateVersion > 1) {
            Error.postStartupFailure(TAG, String.format("Wrong version=%d provided. Failed to inflate the template layout",
                    templateVersion));
        }
        LayoutProvider.LayoutType layoutType = isDirectionHorizontal(payload) ?
                LayoutProvider.LayoutType.HORIZONTAL_LIST : LayoutProvider.LayoutType.VERTICAL_LIST;
        layoutProvider.inflate(root.getContext(), root, layoutType, templateVersion);

        return createV1(root, payload, factory, overscrollApplier,
                scrollConfigProvider, nexusWrapper, layoutManagerDelegateFactory);
    }

    /**
     * Case-insensitive match: "Horizontal" gives true, while "row" or a missing key (optString
     * returns "") gives false, meaning vertical.
     */
    private static boolean isDirectionHorizontal(JSONObject payload) {
        String direction = payload.optString("direction");
        return "horizontal".equalsIgnoreCase(direction);
    }

    private static RecyclerViewPackage createV1(ViewGroup hierarchy, JSONObject payload, ViewFactory factory,
            OverscrollApplier overscrollApplier, ScrollConfigProvider scrollConfigProvider, INexusWrapper nexusWrapper, LayoutManagerDelegateFactory layoutManagerDelegateFactory) {
        Context context = hierarchy.getContext();
        // Relies on create having inflated the layout into this hierarchy first, otherwise the
        // lookup finds no RecyclerView.
        RecyclerView recyclerView = (RecyclerView) hierarchy.findViewById(R.id.list_recycler_view);
        int orientation = isDirectionHorizontal(payload) ?
                LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;

        RecyclerViewPackage list;
        JSONObject listItemTemplate = payload.optJSONObject("list_item");
        JSONObject firstListItemTemplate = payload.optJSONObject("list_first_item");
        JSONObject lastListItemTemplate = payload.optJSONObject("list_last_item");
        // Only the main item template is required; the first and last item templates may be null.
        if (listItemTemplate == null) {
            list = null;
            Log.d(TAG, "illegal list template json");
        } else {
            list = new RecyclerViewPackage(context, hierarchy,
                    recyclerView, orientation, listItemTemplate, firstListItemTemplate, lastListItemTemplate, overscrollApplier,
                    new Scroller(context), scrollConfigProvider, nexusWrapper, layoutManagerDelegateFactory);

            // set the padding
            {
                // Each side is evaluated by the ViewFactory with 0 as the default, so a missing
                // key contributes "" and falls back to 0.
                recyclerView.setPadding(
                    factory.evalIntegerDimension(payload.optString("list_paddingLeft"), 0),
                    factory.evalIntegerDimension(payload.optString("list_paddingTop"), 0),
                    factory.evalIntegerDimension(payload.optString("list_paddingRight"), 0),
                    factory.evalIntegerDimension(payload.optString("list_paddingBottom"), 0)
                );
            }
            {
                // Clipping stays on unless the payload turns it off.
                boolean clipToPadding = factory.evalBoolean(payload.optString("list_clipToPadding"), true);
                recyclerView.setClipToPadding(clipToPadding);
                if (!clipToPadding) {
                    final RecyclerViewPackage rvp = list;

                    // Posted so the headers and footer have been measured before their sizes are
                    // read; it runs once, because updatePadding adds to the current padding and a
                    // second call would add the sizes again.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            rvp.updatePadding();
                        }
                    });
                }
            }
            // setup ItemDecoration
            {
                // Configured after the list exists because the decoration asks the layout manager
                // for the orientation.
                list.setItemDecoration(context,
                        payload.optString("list_divider"),
                        factory.evalIntegerDimension(payload.optString("list_dividerPaddingStart"), 0),
                        factory.evalIntegerDimension(payload.optString("list_dividerPaddingEnd"), 0));
            }
        }
        return list;
    }

    /**
     * Adds the measured width of left_header to the left padding, the width of right_header to the
     * right, and the height of footer to the bottom, leaving the top alone. For example, a left
     * padding of 8 plus a header width of 40 gives 48. All three views must exist in the
     * hierarchy.
     */
    public void updatePadding() {
        mRecyclerView.setPadding(
                mRecyclerView.getPaddingLeft() + mHierarchy.findViewById(R.id.left_header).getMeasuredWidth()  ,
                mRecyclerView.getPaddingTop(),
                mRecyclerView.getPaddingRight() + mHierarchy.findViewById(R.id.right_header).getMeasuredWidth(),
                mRecyclerView.getPaddingBottom() + mHierarchy.findViewById(R.id.footer).getMeasuredHeight()
        );
    }

    /**
     * Reports the visible range with an exclusive end: first 3 and last 7 give ItemRange(3, 8).
     * The range step is skipped when either position is NO_POSITION, as on an empty list. Top
     * visibility is computed independently and is true only when item 0 is completely visible.
     */
    void updateScrolledPosition() {
        int firstVisible = mLayoutManagerDelegate.findFirstVisibleItemPosition();
        int lastVisible = mLayoutManagerDelegate.findLastVisibleItemPosition();
        if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
            ItemRange visibleItemRange = new ItemRange(firstVisible, lastVisible + 1);
            if (!mItemRange.equals(visibleItemRange)) {
                for (OnVisibleItemRangeChangeListener listener : mOnVisibleItemRangeChangeListeners) {
                    // Needs an adapter to be set, since the item count comes from it.
                    listener.onItemRangeChanged(mItemRange, visibleItemRange, mRecyclerView.getAdapter().getItemCount());
                }
                // Assigned after the loop so listeners receive the previous range as their first
                // argument.
                mItemRange = visibleItemRange;
            }
        }
        boolean topVisible = mLayoutManagerDelegate.findFirstCompletelyVisibleItemPosition() == 0;
        if (mTopVisible != topVisible) {
            mTopVisible = topVisible;
            for (OnVisibleItemRangeChangeListener listener : mOnVisibleItemRangeChangeListeners) {
                listener.onTopVisibleChanged(topVisible);
            }
        }

    }

    /**
     * The decoration is registered before it is configured; configure gets the orientation from
     * isHorizontal.
     */
    private void setItemDecoration(Context context, String value, int dividerPaddingStart, int dividerPaddingEnd) {
        mItemDecoration = new DividerItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        mItemDecoration.configure(context, value, isHorizontal(), dividerPaddingStart, dividerPaddingEnd);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LayoutManagerDelegate getLayoutHelper() {
        if (mLayoutManagerDelegate == null) {
            Error.postStartupFailure(TAG, "Layout Helper for LayoutManager" + mRecyclerView.getLayoutManager().getClass() + " is not supported.");
        }
        return mLayoutManagerDelegate;
    }

    /**
     * Reports a failure when the manager is not linear, then casts anyway.
     */
    public LinearLayoutManager getLayoutManager() {
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            Error.postStartupFailure(TAG, "Only LinearLayoutManagers are supported.");
        }
        return (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }

    public JSONObject getListItemTemplate() {
        return mListItemTemplate;
    }

    public JSONObject getFirstListItemTemplate() {
        return mFirstListItemTemplate;
    }

    public JSONObject getLastListItemTemplate() {
        return mLastListItemTemplate;
    }

    public boolean isHorizontal() {
        LinearLayoutManager layoutManager = getLayoutManager();
        return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    public boolean hasItemDecoration() {
        return mItemDecoration != null && mItemDecoration.hasDivider();
    }

    public void addOnVisibleItemRangeChangeListener(OnVisibleItemRangeChangeListener listener) {
        mOnVisibleItemRangeChangeListeners.add(listener);
    }

    public RecyclerView.ViewHolder findViewHolderForLayoutPosition(int position) {
        return mRecyclerView.findViewHolderForLayoutPosition(position);
    }

    /**
     * The scroll listener gets the adapter first because its scroll-state handling calls the
     * adapter.
     */
    public void setAdapter(GloriaListAdapter adapter) {
        mOnScrollListener.setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Static and forwarded to the listener class, so the window size is shared by every list.
     */
    public static void setScrollWindowSize(int windowSize) {
        RecyclerViewPackageOnScrollListener.setScrollWindowSize(windowSize);
    }

    public static int getScrollWindowSize() {
        return RecyclerViewPackageOnScrollListener.getScrollWindowSize();
    }

    /**
     * An offset of 0 puts the item's start edge at the list's start.
     */
    public void scrollTo(int position) {
        getLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    public boolean hasScrollStateIdle() {
        return getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Clearing the flag lets the next drag be reported to the nexus wrapper again.
     */
    public void resetScrolledByTouch() {
        mOnScrollListener.setScrolledByTouch(false);
    }

    /**
     * When scrolling settles, captures the view holder at the last karaoke position, then
     * unregisters itself through onScrollStop.
     */
    class KaraokeOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Null if that position is not currently laid out, which makes the next distance
                // calculation return -1.
                mPreviousViewHolder = (GloriaViewHolder) findViewHolderForLayoutPosition(
                        mLastKaraokePosition);
                onScrollStop();
            }
        }
    }

    /**
     * Returns the size along the scroll axis of the previously recorded item. For example, in a
     * horizontal list with a previous item 300 wide, position 4 gives 300, and then 4 and its
     * holder are recorded. Position 0 gives -1 but is still recorded.
     */
    @VisibleForTesting
    int calcScrollDistanceForKaraoke(int position) {
        int scrollDistance = -1;
        /**
         * The distance stays -1 if no previous item is known or if the position is 0,
         * i.e. the list is scrolled all the way back to the top.
         */
        if (mPreviousViewHolder != null && position != 0) {
            scrollDistance = getDimensions(mPreviousViewHolder.itemView, isHorizontal());
        }
        mLastKaraokePosition = position;
        mPreviousViewHolder = (GloriaViewHolder) findViewHolderForLayoutPosition(position);

        return scrollDistance;
    }

    /**
     * Asks the provider for this tray's config and passes it to the parser as the default, then
     * copies both snap preferences into the scroller.
     */
    private void setScrollerPreferences(String traycontainerId) {
        ScrollConfig defaultScrollConfig = this.mScrollConfigProvider.provideScrollConfig(
            traycontainerId);

        ScrollConfig scrollConfig = ScrollConfigParser.parseScrollConfig(this.mRecyclerView,
            traycontainerId, defaultScrollConfig);
        this.mScroller.setHorizontalSnapPreference(scrollConfig.getHorizontalSnapPreference());
        this.mScroller.setVerticalSnapPreference(scrollConfig.getVerticalSnapPreference());
    }

    // Re-fetches the layout manager delegate for the current layout manager.
    public void onLayoutCompleteChanged() {
        mLayoutManagerDelegate = mLayoutManagerDelegateFactory.getLayoutManagerDelegate(mRecyclerView);
    }

    @VisibleForTesting
    int getDimensions(View view, boolean isHorizontal) {
        return isHorizontal ? view.getWidth() : view.getHeight();
    }

    /**
     * Also called when the karaoke listener was never added; RecyclerView ignores removing a
     * listener it does not hold.
     */
    private void onScrollStop() {
        mRecyclerView.removeOnScrollListener(mKaraokeOnScrollListener);
    }

    /**
     * Replaces only the field; nothing is registered with the RecyclerView here.
     */
    @VisibleForTesting
    void setKaraokeOnScrollListener(KaraokeOnScrollListener karaokeOnScrollListener) {
        mKaraokeOnScrollListener = karaokeOnScrollListener;
    }

    @VisibleForTesting
    void setPreviousViewHolder(GloriaViewHolder previousViewHolder) {
        mPreviousViewHolder = previousViewHolder;
    }

    /**
     * Replaces only the field; the RecyclerView keeps the listener set in the constructor.
     */
    @VisibleForTesting
    void setOnTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @VisibleForTesting
    void setOnKeyListener(KeyListener keyListener) {
        mKeyListener = keyListener;
    }

    @VisibleForTesting
    void setScroller(Scroller scroller) {
        mScroller = scroller;
    }

    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial press stops karaoke scrolling; move and up events pass through
            // untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onScrollStop();
            }
            // Here we return false since we would like to intercept the touch event here but
            // still want the recyclerview to handle the touch event, e.g., scroll the view
            return false;
        }
    }

    class KeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Runs for every key event, both down and up.
            onScrollStop();
            // Here we return false since we would like to intercept the key event here but
            // still want the recyclerview to handle the key event, e.g., shift focus
            return false;
        }
    }

}
