package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The StickyHeaderLayout manager can be used to define a {@link RecyclerView} that contains one or more items the user
 * would like to always remain at the top of the screen as the user scrolls.
 * <p>
 * This requires that the {@link android.support.v7.widget.RecyclerView.Adapter} have at least two different
 * {@link #setStickyViewType(int) view types}, with at least one of them specified as the
 * {@link #setStickyViewType(int) sticky} type.
 * <p>
 * The {@code StickyHeaderLayoutManager} looks at the first visible items and checks if one of them has the same view
 * type as the {@link #setStickyViewType sticky view type}. If it does, that item's view is added as a child of the
 * header container. If one of the other top items also has this view type, the header will automatically move up as
 * to avoid any collisions.
 * <p>
 * The following attributes can be defined in the XML layout:
 * <ul>
 * <li>{@code sticky_header_view_type}: The view type of the sticky item</li>
 * </ul>
 *
 * @attr ref R.styleable#StickyHeaderLayoutManager_sticky_header_view_type
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    /** Allow for smooth over scrolling bounce effect */
    private static final float THRESHOLD_FOR_OVER_SCROLL = 4f;

    private static final String TAG = StickyHeaderLayoutManager.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private View mCurrentHeader;
    private int mViewTypeSticky;
    private int mCurrentHeaderPos = -1;
    private ViewGroup mHeaderContainer;
    private ViewGroup mRecyclerContainer;
    private ViewGroup mRoot;

    public StickyHeaderLayoutManager(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false);
    }

    public StickyHeaderLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The orientation and reverseLayout arguments are ignored, so the layout is always
        // vertical and never reversed.
        super(context, LinearLayoutManager.VERTICAL, false);
        mViewTypeSticky = -1;
    }

    public StickyHeaderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mViewTypeSticky = -1;
        setOrientation(LinearLayoutManager.VERTICAL);

        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.StickyHeaderLayoutManager, defStyleAttr, defStyleRes);
        try {
            // -1 marks that no sticky view type was set in XML.
            mViewTypeSticky = a.getInt(R.styleable.StickyHeaderLayoutManager_sticky_header_view_type, -1);
        } finally {
            a.recycle();
        }
    }

    /**
     * Identifies the {@code viewType} that should be marked as the sticky view type.
     *
     * @param viewType The view type of the sticky item that should remain at the top of the screen.
     */
    public void setStickyViewType(int viewType) {
        // A new type can change which item is the header, so the old header is removed and the
        // lookup runs again.
        if (mViewTypeSticky != viewType) {
            mViewTypeSticky = viewType;
            // layoutHeader does nothing until the manager is attached to a RecyclerView, so a type
            // set earlier takes effect on the first layout.
            detachHeader();
            layoutHeader();
        }
    }

    /**
     * @return The identified sticky view type
     */
    public int getStickyViewType() {
        return mViewTypeSticky;
    }

    /**
     * The orientation of this layout is always {@link LinearLayoutManager#VERTICAL}
     */
    @Override
    public void setOrientation(int orientation) {
        Log.w(TAG, "Unsupported Operation: setOrientation, only VERTICAL orientation is supported");
        super.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    /**
     * Updates the {@link #mHeaderContainer header} every time the layout is recreated.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        layoutHeader();
    }

    /**
     * If needed, this method will place the first sticky item as a child of the {@link #mHeaderContainer} and sets its
     * {@link #positionHeader position}.
     * <p>
     * Any needed set up will occur at this time, such as the {@link #setUpHeaderContainer header container} and
     * {@link #setUpRecyclerContainer recycler container}.
     */
    @VisibleForTesting
    void layoutHeader() {
        if (mRecyclerView == null) {
            Log.d(TAG, "layoutHeader: recycler is null");
            return;
        }
        // One-time setup. The RecyclerView is moved into its own container, and the header
        // container is added after it so it is drawn on top. setRoot must come first because
        // getFrameLayout sizes from mRoot.
        if (mRecyclerContainer == null) {
            setRoot((ViewGroup) mRecyclerView.getParent());
            setUpRecyclerContainer(getFrameLayout(mRecyclerView.getContext()));
            setUpHeaderContainer(getFrameLayout(mRecyclerView.getContext()));
        }

        int firstItemPos = findFirstVisibleItemPosition();
        int headerPos = findStickyHeaderPos(firstItemPos);
        // A negative position removes the header. A new position replaces it. The same position
        // only moves it, which avoids creating a view holder on every scroll.
        if (headerPos < 0) {
            detachHeader();
        } else if (headerPos != mCurrentHeaderPos) {
            attachHeader(headerPos);
        } else {
            positionHeader();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The header is updated after every scroll because collisions depend on where the rows now
        // sit.
        int scroll = super.scrollVerticallyBy(dy, recycler, state);
        layoutHeader();
        return scroll;
    }

    /**
     * Creates the sticky item {@link android.support.v7.widget.RecyclerView.ViewHolder} and then detaches the current
     * header before attaching the new header.
     *
     * @param headerPosition the position at which the sticky item is located
     */
    @VisibleForTesting
    void attachHeader(int headerPosition) {
        // A separate view holder is created and bound, so the header is a copy and the list keeps
        // its own row. mRoot is passed as the parent for layout params only.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.getAdapter().createViewHolder(mRoot, mViewTypeSticky);
        mRecyclerView.getAdapter().bindViewHolder(viewHolder, headerPosition);

        // detachHeader resets mCurrentHeaderPos to -1, so the new position must be stored after
        // it.
        detachHeader();
        Log.d(TAG, "attachHeader: " + headerPosition);
        mCurrentHeaderPos = headerPosition;
        attachHeader(viewHolder.itemView);
    }

    /**
     * Attaches the {@code header} to the {@link #mHeaderContainer}
     *
     * @param header The view of a sticky item.
     */
    @VisibleForTesting
    void attachHeader(View header) {
        mCurrentHeader = header;
        // The header is measured and laid out by hand before it is added. positionHeader reads
        // getHeight(), which would be 0 otherwise.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(mRoot.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(mRoot.getHeight(), View.MeasureSpec.AT_MOST);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        positionHeader();
        // This is added after positioning so it first appears at the right offset.
        mHeaderContainer
                .addView(mCurrentHeader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the translationY of the {@link #mCurrentHeader} to reflect any {@link #getNextVisibleStickyItem() collision
     * items} that may exist.
     * <p>
     * This method will re-clip the {@link #mRecyclerContainer} to avoid overlapping.
     * <p>
     * To use padding and still scroll through it,
     * {@link android.support.v7.widget.RecyclerView#setClipToPadding(boolean)} should be set to {@code false}, in which
     * case the {@link #mCurrentHeader} ignores the padding.
     */
    private void positionHeader() {
        // If clipToPadding is false, rows scroll through the padding, so the header sits at the
        // very top and the padding is ignored.
        int paddingTop = mRecyclerView.getClipToPadding() ? mRecyclerView.getPaddingTop() : 0;

        View stickyCollision = getNextVisibleStickyItem();
        float offsetFromCollision = 0f;
        int headerHeight = mCurrentHeader.getHeight();
        // A collision begins when the next sticky row moves above the header's bottom edge. For
        // example, with no padding, a header 100 high with the next sticky row at Y 60 gives an
        // offset of -40. The header moves up 40 and the clip top becomes 60.
        if (stickyCollision != null && stickyCollision.getY() < paddingTop + headerHeight) {
            offsetFromCollision = stickyCollision.getY() - paddingTop - headerHeight;
        }
        mCurrentHeader.setTranslationY(paddingTop + offsetFromCollision);
        setRecyclerContainerPaddingTop(paddingTop + headerHeight + Math.round(offsetFromCollision));
    }

    /**
     * Detaches {@link #mCurrentHeader} from {@link #mHeaderContainer}
     */
    @VisibleForTesting
    void detachHeader() {
        if (mCurrentHeader != null) {
            Log.d(TAG, "detachHeader");
            mHeaderContainer.removeView(mCurrentHeader);
            mCurrentHeader = null;
            // Resetting the position makes the next layoutHeader attach a fresh header even if the
            // position is unchanged.
            mCurrentHeaderPos = -1;
            // With no header, the clip starts at the RecyclerView's top, so no rows are hidden.
            setRecyclerContainerPaddingTop(0);
        }
    }

    @VisibleForTesting
    void setRoot(ViewGroup root) {
        mRoot = root;
    }

    /**
     * Sets up the {@link #mRecyclerContainer} to clip the {@link android.support.v7.widget.RecyclerView} and adds it as
     * a child of the {@link #mRoot}.
     *
     * @param recyclerContainer The {@link #mRecyclerContainer} that will be set up
     */
    @VisibleForTesting
    void setUpRecyclerContainer(ViewGroup recyclerContainer) {
        mRecyclerContainer = recyclerContainer;
        // The RecyclerView must leave mRoot before it can be added to the container, because a
        // view may have only one parent.
        mRoot.removeView(mRecyclerView);
        mRoot.addView(mRecyclerContainer);
        mRecyclerContainer.addView(mRecyclerView);
    }

    /**
     * Sets up the {@link #mHeaderContainer} to hold the sticky item {@link #attachHeader(int) view} and adds it as a
     * child of the {@link #mRoot}.
     *
     * @param headerContainer The {@link #mHeaderContainer} that will be set up.
     */
    @VisibleForTesting
    void setUpHeaderContainer(ViewGroup headerContainer) {
        mHeaderContainer = headerContainer;
        mHeaderContainer.setClipToPadding(true);
        // The top padding equals the RecyclerView's Y and clipping is on, so a header pushed
        // upward by a collision is cut off at the list's top edge.
        mHeaderContainer.setPadding(0, Math.round(mRecyclerView.getY()), 0, 0);
        mRoot.addView(mHeaderContainer);
    }

    private ViewGroup getFrameLayout(Context context) {
        ViewGroup frameLayout = new FrameLayout(context);
        // The container is measured and laid out at once so its edges are usable in setClipBounds
        // before the next layout pass.
        frameLayout.measure(View.MeasureSpec.makeMeasureSpec(mRoot.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mRoot.getHeight(), View.MeasureSpec.EXACTLY));
        frameLayout.layout(mRoot.getLeft(), mRoot.getTop(), mRoot.getRight(), mRoot.getBottom());
        return frameLayout;
    }

    /**
     * Clips the top of {@link #mRecyclerContainer} to be the same size as #mRecyclerView while considering the position
     * and size of {@link #mCurrentHeader}.
     * <p>
     * This is done to resolve any overlapping of {@link #mRecyclerView} and {@link #mCurrentHeader} caused by the
     * collision between the 2 views.
     *
     * @param paddingTop The offset for "paddingTop" which is actually
     *                   {@link android.support.v7.widget.RecyclerView#getPaddingTop recycler padding} +
     *                   {@link #mCurrentHeader} height + collision offset
     */
    private void setRecyclerContainerPaddingTop(int paddingTop) {
        // Clip bounds hide the rows under the header instead of shifting the list. For example, a
        // top of 0 with paddingTop 160 hides everything above 160.
        mRecyclerContainer.setClipBounds(new Rect(mRecyclerContainer.getLeft(),
                mRecyclerView.getTop() + paddingTop,
                mRecyclerContainer.getRight(),
                mRecyclerContainer.getBottom()));
    }

    private int findStickyHeaderPos(int firstVisiblePosition) {
        // A translation above 4 px is treated as an overscroll bounce, and no header is shown
        // while it lasts.
        if (mRecyclerView.getTranslationY() > THRESHOLD_FOR_OVER_SCROLL) {
            return -1;
        }
        View firstVisibleView = findViewByPosition(firstVisiblePosition);
        float firstVisibleItemY = firstVisibleView == null ? 0 : firstVisibleView.getY();

        // Handle case of items intentionally scrolling past the backdrop
        if (canScrollThroughTopPadding() && firstVisiblePosition == 0 && firstVisibleItemY > 0) {
            return -1;
        }
        // The first visible row has not reached the top yet, so the header comes from the rows
        // above it. At position 0 this search starts at -1 and finds nothing.
        if (firstVisibleItemY > 0) {
            return getNearestStickyItemPosition(firstVisiblePosition - 1);
        }
        return getNearestStickyItemPosition(firstVisiblePosition);
    }

    private boolean canScrollThroughTopPadding() {
        return !mRecyclerView.getClipToPadding() && mRecyclerView.getPaddingTop() > 0;
    }

    /**
     * Goes backwards from {@code firstVisiblePosition} until it finds an item with the same
     * {@link android.support.v7.widget.RecyclerView.ViewHolder#getItemViewType() view type} as {@link #mViewTypeSticky}
     *
     * @param firstVisiblePosition The position of the first visible item
     * @return The position of the nearest sticky item
     */
    @VisibleForTesting
    int getNearestStickyItemPosition(int firstVisiblePosition) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // This walks adapter positions, including rows off screen, so the cost grows with the
        // distance to the previous sticky row. A negative start returns -1 at once.
        for (int i = firstVisiblePosition; i >= 0; i--) {
            if (adapter.getItemViewType(i) == mViewTypeSticky) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return Returns the next {@link android.support.v7.widget.RecyclerView.ViewHolder#getItemViewType() visible item}
     * with an {@link #mViewTypeSticky} that is not {@link #mCurrentHeader current header} or {@code null} if such
     * visible item cannot be found.
     */
    private View getNextVisibleStickyItem() {
        // Children are in layout order, so this returns the first sticky row shown other than the
        // one copied into the header.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) != mCurrentHeaderPos && getItemViewType(child) == mViewTypeSticky) {
                return child;
            }
        }
        return null;
    }
}
