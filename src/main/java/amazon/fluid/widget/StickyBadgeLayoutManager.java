/*
 * Keeps a pinned badge over a vertical RecyclerView in step with it. After every layout pass and
 * every vertical scroll, updateStickyView asks StickyItemFinder for the adapter position the badge
 * should show. When that position differs from the one shown, it builds and binds a separate copy
 * of that item, and it always lets StickyItemPositioner place the badge. The badge view and its
 * position live in mStickyView and mStickyPosition and are set and cleared together. Nothing is
 * shown until the list is attached, since the RecyclerView is only known from onAttachedToWindow.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical linear layout manager that keeps a badge pinned at a top offset over the list: a
 * copy of the nearest item of the sticky view type at or above the row under the offset. An item
 * of the collision view type coming up from below pushes the badge up out of its way.
 * <p>
 * The badge is drawn in the list's overlay, so the list's own layout is left as it is.
 * {@link StickyItemFinder} picks the item and {@link StickyItemPositioner} places the badge.
 */
public class StickyBadgeLayoutManager extends LinearLayoutManager {

    private static final String TAG = StickyBadgeLayoutManager.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * -1 means no sticky type; while this is negative, updateStickyView shows no badge.
     */
    private int mViewTypeSticky = -1;
    private int mViewTypeCollision = -1;
    private int mStickyBadgeTopOffset;
    private View mStickyView;
    /**
     * Adapter position the badge was bound from; it is NO_POSITION exactly when mStickyView is
     * null.
     */
    private int mStickyPosition = RecyclerView.NO_POSITION;

    public StickyBadgeLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * The view type whose items become the badge.
     */
    public void setViewTypeSticky(int viewType) {
        if (mViewTypeSticky != viewType) {
            mViewTypeSticky = viewType;
            // Another type may give another badge.
            removeStickyView();
            // Because mStickyPosition was just cleared, this builds a new badge even if the finder
            // returns the same position as before.
            updateStickyView();
        }
    }

    /**
     * The view type whose items push the badge up.
     */
    public void setViewTypeCollision(int viewType) {
        // No rebuild is needed: the collision type only affects placement, and updateStickyView
        // places the badge on every call.
        mViewTypeCollision = viewType;
        updateStickyView();
    }

    /**
     * Distance of the badge from the top of the list.
     */
    public void setStickyBadgeTopOffset(int offset) {
        mStickyBadgeTopOffset = offset;
        updateStickyView();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The field is kept after detach too; a badge is only ever added after this is set, so
        // removeStickyView can always reach the overlay it was added to.
        mRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // The badge lives in the list's overlay rather than among its children, so it has to be
        // taken out explicitly here.
        removeStickyView();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A layout can change which row sits under the offset, for example after a data change, so
        // the badge is re-evaluated once the superclass has placed the children.
        updateStickyView();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // scrolled is the distance actually moved, which can be less than dy at the ends of the
        // list; it is returned unchanged after the badge update.
        final int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateStickyView();
        return scrolled;
    }

    /**
     * Finds the item that should be the badge, replaces the badge if the item changed and places
     * it.
     */
    private void updateStickyView() {
        // Any missing piece means no badge rather than a stale one: not attached, no adapter, no
        // sticky type, or no laid-out rows.
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null || mViewTypeSticky < 0
                || getChildCount() == 0) {
            removeStickyView();
            return;
        }
        final int position = new StickyItemFinder(mRecyclerView, this, mViewTypeSticky, mStickyBadgeTopOffset)
                .findStickyItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            removeStickyView();
            return;
        }
        // The same position reuses the badge already bound, so scrolling does not rebind it on
        // every frame.
        if (position != mStickyPosition) {
            removeStickyView();
            addStickyView(position);
        }
        // The badge is placed on every call, because scrolling moves a collision item toward or
        // away from the badge even when the badge itself stays the same.
        new StickyItemPositioner(this, mViewTypeCollision, mStickyBadgeTopOffset)
                .positionStickyItem(mStickyView, mStickyPosition);
    }

    /**
     * Binds a copy of the item at the position and lays it out at the top of the list's overlay.
     */
    private void addStickyView(int position) {
        Log.d(TAG, "sticky item: " + position);
        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // The badge gets its own holder from the adapter instead of one of the list's recycled
        // rows, so binding it leaves the visible rows untouched.
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(mRecyclerView, mViewTypeSticky);
        adapter.bindViewHolder(holder, position);
        final View view = holder.itemView;
        // Measured as the list would: its layout params within the list's content width.
        final int width = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: a list 1080 wide with 24 padding on each side gives 1032. A MATCH_PARENT item
        // is then measured exactly 1032 wide and a WRAP_CONTENT item at most 1032, with height
        // capped at the list's height. An item without layout params fills the width and wraps its
        // height.
        view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0,
                        params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width),
                ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(mRecyclerView.getHeight(), View.MeasureSpec.AT_MOST), 0,
                        params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        final int left = mRecyclerView.getPaddingLeft();
        // Laid out at the top of the overlay, just inside the left padding; its final placement is
        // left to the positioner.
        view.layout(left, 0, left + view.getMeasuredWidth(), view.getMeasuredHeight());
        // An overlay view is drawn over the list's children but takes no part in the list's
        // layout.
        mRecyclerView.getOverlay().add(view);
        mStickyView = view;
        mStickyPosition = position;
    }

    private void removeStickyView() {
        // Does nothing when no badge is shown, so callers need not check first.
        if (mStickyView != null) {
            mRecyclerView.getOverlay().remove(mStickyView);
            mStickyView = null;
            mStickyPosition = RecyclerView.NO_POSITION;
        }
    }
}
