package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * DenseView is a widget which places multiple items at a single position within the layout, and
 * allows the user to navigate between these "pages" of items.
 * <p>
 * The size of the page, the number of rows in which to arrange the items for each page and the
 * page width are read from the {@code lbDenseView} styleable attributes. Note that the horizontal
 * spacing is determined by the page size and the page width of the DenseView.
 * <p>
 * Multiple columns are not supported in the X direction. The DenseView displays a single row of
 * pages, horizontally. Multiple rows within a page is supported. The following example demonstrates
 * the way pages are arranged given a page size of 5.
 * <pre>
 *     ||==========================||
 *     ||   0  || 5  || 10 || 15  ||
 *     ||==========================||
 *     ||   1  || 6  || 11 || 16  ||
 *     ||==========================||
 *     ||   2  || 7  || 12 || 17  ||
 *     ||==========================||
 *     ||   3  || 8  || 13 || 18  ||
 *     ||==========================||
 *     ||   4  || 9  || 14 || 19  ||
 *     ||==========================||
 * </pre>
 * <p>
 * DenseView does not yet support use of the {@link OnSelectedChildViewHolderChangedListener}. Item
 * position is tracked by the DenseView, rather than child event listeners.
 */
public class DenseView extends HorizontalGridView {

    // Page size
    private int mPageSize;

    // DenseView Page Adapter
    @NonNull
    private PageAdapter mPageAdapter;

    // Client Supplied adapter
    private RecyclerView.Adapter mClientAdapter;

    // Listeners notified with client item positions rather than page positions
    private final List<OnVisibleItemsChangedListener> mOnVisibleItemsChangedListeners =
            new ArrayList<>(1);

    private static final int DEFAULT_PAGE_SIZE = 6;
    private static final int DEFAULT_NUM_ROWS = 2;

    public DenseView(Context context) {
        super(context);
        init(context, null);
    }

    public DenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DenseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Default window alignment mode for the pages.
        setWindowAlignment(GridLayoutManager.WINDOW_ALIGN_NO_EDGE);

        // Default margin between each page.
        setItemMargin((int) getResources().getDimension(R.dimen.lb_dense_view_default_page_margin));

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lbDenseView);

        // Retrieve the page size in items.
        mPageSize = ta.getInt(
                R.styleable.lbDenseView_pageSize,
                DEFAULT_PAGE_SIZE);

        // Retrieve the number of rows used to layout out the items in each page.
        int numRows = ta.getInt(
                R.styleable.lbDenseView_numRows,
                DEFAULT_NUM_ROWS);

        // Retrieve the width of each page.
        int pageWidth = ta.getDimensionPixelSize(
                R.styleable.lbDenseView_pageWidth,
                getResources().getDimensionPixelSize(R.dimen.lb_dense_view_default_page_width));

        ta.recycle();

        // Create the adapter
        mPageAdapter = new PageAdapter(mPageSize, numRows, pageWidth);
        // Registered through super so it goes into the base class's list. The overridden
        // addOnVisibleItemsChangedListener puts client listeners in a separate list, so they only
        // ever see item positions, never page positions.
        super.addOnVisibleItemsChangedListener(new OnVisibleItemsChangedListener() {
            @Override
            public void onVisibleItemsChanged(int firstVisibleIndex, int lastVisibleIndex) {
                // A page index maps to item indices page * mPageSize through (page + 1) *
                // mPageSize - 1. With page size 6 and pages 1 to 2 visible, the listeners get
                // items 6 to 17, or 6 to 14 if the client adapter holds only 15 items. A client
                // adapter must be set before any page becomes visible.
                int matchingLastItem =
                        ((lastVisibleIndex + 1) * mPageSize) - 1;
                int lastItemIndex =
                        Math.min(matchingLastItem, mClientAdapter.getItemCount() - 1);
                for(OnVisibleItemsChangedListener listener : mOnVisibleItemsChangedListeners) {
                    listener.onVisibleItemsChanged(mPageSize * firstVisibleIndex, lastItemIndex);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addOnVisibleItemsChangedListener(
            @NonNull OnVisibleItemsChangedListener onVisibleItemsChangedListener) {
        mOnVisibleItemsChangedListeners.add(onVisibleItemsChangedListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeOnVisibleItemsChangedListener(
            @NonNull OnVisibleItemsChangedListener onVisibleItemsChangedListener) {
        mOnVisibleItemsChangedListeners.remove(onVisibleItemsChangedListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnChildViewHolderUpdatedListener(OnSelectedChildViewHolderChangedListener listener) {
        throw new UnsupportedOperationException("DenseViews don't currently support OnSelectedChildViewHolderChangedListeners");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void scrollToPosition(int position) {
        // Item position becomes page index, e.g. item 14 with page size 6 is page 2. A page size
        // of 0 throws ArithmeticException here, in smoothScrollToPosition and in
        // setSelectedPosition.
        super.scrollToPosition(position / mPageSize);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position / mPageSize);
    }

    /**
     * Sets the adapter from which the data will be displayed within the DenseView. Note that the
     * {@link #getAdapter()} will not return the client adapter supplied via this method, but rather
     * an internal {@link PageAdapter}.
     *
     * @param pAdapter Adapter passed by the client, containing the data intended to be displayed
     *                 within the DenseView
     */
    @Override
    public void setAdapter(RecyclerView.Adapter pAdapter) {
        mClientAdapter = pAdapter;
        // The client must be handed to the page adapter before super.setAdapter, so the first page
        // count the base class reads already reflects the client's items. A null client gives zero
        // pages.
        mPageAdapter.setClientAdapter(mClientAdapter);

        super.setAdapter(mPageAdapter);
    }

    /**
     * The Adapter returned through this method is the internal {@link PageAdapter}, and thus cannot
     * be cast directly to the type provided to {@link #setAdapter(RecyclerView.Adapter)}.
     *
     * @return The {@link PageAdapter} managing page information for the DenseView.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return super.getAdapter();
    }

    public int getItemCount() {
        // Counts client items; getAdapter().getItemCount() counts pages instead.
        return (mClientAdapter != null) ? mClientAdapter.getItemCount() : 0;
    }

    /**
     * Sets the selected position within the DenseView. The position provided identifies the
     * page on which the provided index exists.
     *
     * @param pPosition Item position/index on which the desired selected page falls.
     */
    @Override
    public void setSelectedPosition(int pPosition) {
        super.setSelectedPosition(pPosition / mPageSize);
    }

    /**
     * Gets the selected position as described by {@link #setSelectedPosition(int)}.
     */
    @Override
    public int getSelectedPosition() {
        // Returns the first item of the selected page, not the value passed in. With page size 6,
        // setSelectedPosition(14) selects page 2, and this returns 12.
        return super.getSelectedPosition() * mPageSize;
    }

    /**
     * Sets the selected position within the DenseView as described by
     * {@link #setSelectedPosition(int)} with the addition of a smooth scroll animation.
     */
    @Override
    public void setSelectedPositionSmooth(int pPosition) {
        // Only this setter skips the call when the page size is zero.
        if (mPageSize > 0) {
            super.setSelectedPositionSmooth(pPosition / mPageSize);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLayoutTransform(LayoutTransform transform) {
        mPageAdapter.setLayoutTransform(transform);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LayoutTransform getLayoutTransform() {
        return mPageAdapter.getLayoutTransform();
    }

    /**
     * Adapter responsible for managing the {@link PageViewHolder}s that exist within the
     * DenseView.
     */
    private class PageAdapter extends RecyclerView.Adapter {

        @Nullable
        private RecyclerView.Adapter mClientAdapter;
        private final PageDataSetObserver mPageDataSetObserver = new PageDataSetObserver();

        private final int mPageWidth;
        private final int mPageSize;
        private final int mNumRows;

        private LayoutTransform mLayoutTransform;

        PageAdapter(int pageSize, int numRows, int pageWidth) {
            mPageWidth = pageWidth;
            mPageSize = pageSize;
            mNumRows = numRows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every page is a nested RecyclerView sharing the one client adapter. Each page shows
            // only the slice that begins at its starting position.
            RecyclerView itemRecyclerView = new RecyclerView(getContext());
            itemRecyclerView.setLayoutParams(
                    new GridLayoutManager.LayoutParams(
                            mPageWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT)
            );
            final SimpleItemGridLayoutManager layoutManager =
                    new SimpleItemGridLayoutManager(mPageSize, mNumRows);
            // The transform is captured when the page is created. A later setLayoutTransform on
            // DenseView does not reach pages that already exist.
            layoutManager.setLayoutTransform(mLayoutTransform);
            itemRecyclerView.setLayoutManager(layoutManager);
            // Transforms are reapplied on every scroll of the outer view. One listener is added
            // per created page and is never removed.
            DenseView.this.addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    layoutManager.applyTransforms();
                }
            });
            // Pages take no focus, so focus lands on the client's item views.
            itemRecyclerView.setFocusable(false);
            itemRecyclerView.setFocusableInTouchMode(false);
            itemRecyclerView.setAdapter(mClientAdapter);
            itemRecyclerView.setHasFixedSize(true);
            return new PageViewHolder(itemRecyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding moves the page's window to its first item, e.g. page 3 with page size 6
            // starts at item 18. The nested view is laid out again rather than re-adapted.
            PageViewHolder vh = (PageViewHolder) holder;
            RecyclerView pageRecyclerView = (RecyclerView) vh.itemView;
            ((SimpleItemGridLayoutManager) pageRecyclerView.getLayoutManager())
                    .setStartingPosition(position * mPageSize);
        }

        @Override
        public int getItemCount() {
            return (mClientAdapter == null) ? 0 : getPageCountForItemCount(mClientAdapter.getItemCount());
        }

        void setClientAdapter(@Nullable RecyclerView.Adapter clientAdapter) {
            // The observer moves from the old client to the new one, so only the current client
            // drives page updates.
            if (mClientAdapter != null) {
                mClientAdapter.unregisterAdapterDataObserver(mPageDataSetObserver);
            }

            mClientAdapter = clientAdapter;

            if (mClientAdapter != null) {
                mClientAdapter.registerAdapterDataObserver(mPageDataSetObserver);
            }
        }

        void setLayoutTransform(LayoutTransform layoutTransform) {
            mLayoutTransform = layoutTransform;
        }

        LayoutTransform getLayoutTransform() {
            return mLayoutTransform;
        }

        private int getPageCountForItemCount(int itemCount) {
            // Float division rounded up, so a partly filled last page still counts: 13 items with
            // page size 6 gives 3 pages, and 0 items gives 0.
            return (int) Math.ceil((float) itemCount / mPageSize);
        }

        /**
         * Insertions and removals shift items across page boundaries and can change the page
         * count, so every page is rebound.
         */
        private class PageDataSetObserver extends AdapterDataObserver {

            @Override
            public void onChanged() {
                super.onChanged();
                PageAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                PageAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                PageAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * ViewHolder containing {@link RecyclerView} which contains the items associated to the page,
     * each managed by the client's provided {@link RecyclerView.Adapter}.
     */
    private static class PageViewHolder extends RecyclerView.ViewHolder {

        PageViewHolder(RecyclerView pPageRecyclerView) {
            super(pPageRecyclerView);
        }

    }

    /**
     * LayoutManager responsible for managing placement and layout of views within a single page (as
     * described in the comments above the {@link DenseView} class, a page can occupy more than a
     * single row).
     */
    private class SimpleItemGridLayoutManager extends RecyclerView.LayoutManager {

        private LayoutTransform mLayoutTransform;

        private final LayoutTransform.TransformChangeListener mTransformChangeListener =
                new LayoutTransform.TransformChangeListener() {
                    @Override
                    public void onTransformChange() {
                        // The transform holds one listener, so it reapplies on every attached page.
                        for (int i = 0; i < DenseView.this.getChildCount(); i++) {
                            RecyclerView page = (RecyclerView) DenseView.this.getChildAt(i);
                            ((SimpleItemGridLayoutManager) page.getLayoutManager())
                                    .applyTransforms();
                        }
                    }
                };
        private int mStartingPosition;

        private final int mItemsPerRow;
        private final int mPageSize;
        private final int mNumRows;

        SimpleItemGridLayoutManager(int pageSize, int numRows) {
            mPageSize = pageSize;
            mNumRows = numRows;
            // Rounded up so every item fits: page size 6 over 2 rows gives 3 per row, and page
            // size 5 over 2 rows also gives 3, leaving 2 in the last row.
            mItemsPerRow = (int) Math.ceil((float) mPageSize / mNumRows);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Everything is scrapped first, so a new starting position fetches fresh views rather
            // than keeping the previous page's.
            detachAndScrapAttachedViews(recycler);

            // A starting position at or past the end leaves the page empty, and no transforms run.
            if (getItemCount() > mStartingPosition) {
                final int widthPerItem = getWidth() / mItemsPerRow;
                final int heightPerRow = getHeight() / mNumRows;
                for (int i = 0; i < mPageSize; i++) {
                    int pos = i + mStartingPosition;
                    // The last page may be partial, so the loop stops at the client item count.
                    if (pos >= state.getItemCount()) {
                        break;
                    }
                    View v = recycler.getViewForPosition(pos);
                    addView(v);
                    measureChildWithMargins(v, 0, 0);
                    // Items fill the page row by row, each centred in its cell. With 3 per row,
                    // index 4 goes to column 1 of row 1.
                    final int left = i % mItemsPerRow * widthPerItem +
                            (widthPerItem - v.getMeasuredWidth()) / 2;
                    final int top = i / mItemsPerRow * heightPerRow +
                            (heightPerRow - v.getMeasuredHeight()) / 2;
                    layoutDecorated(v, left, top, left + v.getMeasuredWidth(),
                            top + v.getMeasuredHeight());
                }
                applyTransforms();
            }
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            // Posted so the transforms run after focus has settled, since applyTransforms reads
            // hasFocus.
            DenseView.this.post(new Runnable() {
                @Override
                public void run() {
                    applyTransforms();
                }
            });
            return super.onRequestChildFocus(parent, state, child, focused);
        }

        void setStartingPosition(int position) {
            mStartingPosition = position;
            // Forces onLayoutChildren to repopulate from the new starting position.
            requestLayout();
        }

        void setLayoutTransform(LayoutTransform layoutTransform) {
            // The old transform's listener is cleared before the new one is attached.
            if (mLayoutTransform != null) {
                mLayoutTransform.setChangeListener(null);
            }

            mLayoutTransform = layoutTransform;
            if (mLayoutTransform != null) {
                mLayoutTransform.setChangeListener(mTransformChangeListener);
            }
        }

        LayoutTransform getLayoutTransform() {
            return mLayoutTransform;
        }

        private void applyTransforms() {
            LayoutTransform transform = getLayoutTransform();
            if (transform != null) {
                transform.init();
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    final int layoutPosition = getPosition(view);
                    // The pivot is the horizontal centre. A focused item passes 0f and the others
                    // pass 1f.
                    transform.transformItemView(view,
                            view.getMeasuredWidth() / 2, view.hasFocus() ? 0f : 1f, layoutPosition);
                }
            }
        }
    }
}
