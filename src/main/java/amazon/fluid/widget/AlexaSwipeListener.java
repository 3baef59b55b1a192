/*
 * Serves as the ItemTouchHelper callback for the list. getMovementFlags enables swipe directions
 * per row from which strategies currently supply an action. onChildDraw forwards each frame's
 * offset and the matching action to the row's HorizontalSwipeLayout, onSwiped performs that action
 * and rebinds the row, and clearView resets the row. mActiveRow and mActiveDx keep the last frame
 * driven by the finger, so onSelectedChanged can report where the finger lifted. Dragging to
 * reorder is never enabled.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The swipe callback of a list whose rows hold a {@link HorizontalSwipeLayout}: a row swiped
 * towards the start reveals the end strategy's action, towards the end the start strategy's; a
 * completed swipe runs the action and puts the row back. Other rows cannot be swiped.
 */
public class AlexaSwipeListener extends ItemTouchHelper.Callback {

    /**
     * Told how far a row is swiped while the finger moves it, and where it was when the finger
     * lifted.
     */
    public interface AlexaSwipeProgressListener {
        void onProgress(View viewHolder, float dX);

        void onUp(View viewHolder, float dX);
    }

    private final RecyclerView mRecyclerView;
    @Nullable
    private final AlexaSwipeProgressListener mProgressListener;
    @Nullable
    private final SwipeStrategy mStartStrategy;
    @Nullable
    private final SwipeStrategy mEndStrategy;
    // The row the finger moves now, and how far it has moved it.
    @Nullable
    private HorizontalSwipeLayout mActiveRow;
    private float mActiveDx;

    AlexaSwipeListener(RecyclerView recyclerView, @Nullable AlexaSwipeProgressListener progressListener,
                       @Nullable SwipeStrategy startStrategy, @Nullable SwipeStrategy endStrategy) {
        mRecyclerView = recyclerView;
        mProgressListener = progressListener;
        mStartStrategy = startStrategy;
        mEndStrategy = endStrategy;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows without a swipe layout get no flags, so the helper never swipes them.
        if (findSwipeLayout(viewHolder.itemView) == null) {
            return 0;
        }
        int swipeFlags = 0;
        // A swipe towards the start reveals the end strategy, so START needs the end action and
        // END needs the start action. A strategy with no action turns its direction off, and with
        // both off the row cannot be swiped; the strategies are asked again on every call.
        if (actionOf(mEndStrategy) != null) {
            swipeFlags |= ItemTouchHelper.START;
        }
        if (actionOf(mStartStrategy) != null) {
            swipeFlags |= ItemTouchHelper.END;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false refuses any move, in line with the drag flags being 0.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final HorizontalSwipeLayout row = findSwipeLayout(viewHolder.itemView);
        // A START swipe selects the end strategy's action, the same pairing as in
        // getMovementFlags.
        final SwipeAction action = actionFor(row, direction == ItemTouchHelper.START);
        if (action != null) {
            action.perform(row);
        }
        // Binding the row again brings it back into place.
        final int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the row no longer belongs to an adapter item, so there is nothing to
        // rebind.
        if (position != RecyclerView.NO_POSITION) {
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final HorizontalSwipeLayout row = findSwipeLayout(viewHolder.itemView);
        if (row == null) {
            // Rows without a swipe layout get the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // A swipe to the left goes towards the start unless the layout runs right to left.
        final boolean towardsStart = (dX < 0) != isRtl(recyclerView);
        // For example, dX = -120 in a left-to-right list is towards the start, so the row shows
        // the end strategy's action; the same dX in a right-to-left list shows the start
        // strategy's. super is not called for these rows, so the default drawing does not move the
        // item view, and the row shows the swipe through setSwipe.
        row.setSwipe(dX, actionFor(row, towardsStart));
        // Frames drawn after release, while the helper animates the row, are not reported, so
        // mActiveDx keeps the last offset the finger produced.
        if (isCurrentlyActive) {
            mActiveRow = row;
            mActiveDx = dX;
            if (mProgressListener != null) {
                mProgressListener.onProgress(row, dX);
            }
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Nothing selected any more: the finger has lifted off the row it moved.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mActiveRow != null) {
            if (mProgressListener != null) {
                mProgressListener.onUp(mActiveRow, mActiveDx);
            }
            // Clearing the row keeps a later idle change, with no row moved, from reporting onUp
            // again.
            mActiveRow = null;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        final HorizontalSwipeLayout row = findSwipeLayout(viewHolder.itemView);
        if (row != null) {
            // This runs once the helper releases the row, whether or not the swipe completed, so a
            // cancelled swipe also leaves the row at rest.
            row.setSwipe(0, null);
        }
    }

    @Nullable
    private SwipeAction actionFor(@Nullable HorizontalSwipeLayout row, boolean towardsStart) {
        // A null row yields no action, so callers can pass the result of findSwipeLayout directly.
        return row == null ? null : actionOf(towardsStart ? mEndStrategy : mStartStrategy);
    }

    @Nullable
    private static SwipeAction actionOf(@Nullable SwipeStrategy strategy) {
        return strategy == null ? null : strategy.getAction();
    }

    private static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * @return the row view itself or its first descendant that is a swipe layout, or null
     */
    @Nullable
    private static HorizontalSwipeLayout findSwipeLayout(View view) {
        // The search goes depth first in child order and returns the first match, so only the
        // earliest swipe layout in a row is ever used.
        if (view instanceof HorizontalSwipeLayout) {
            return (HorizontalSwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final HorizontalSwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
