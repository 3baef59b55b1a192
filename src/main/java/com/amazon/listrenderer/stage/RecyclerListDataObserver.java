package com.amazon.listrenderer.stage;

import android.util.Log;

import com.amazon.listrenderer.LogTag;

/**
 * ListDataObserver that forwards data model changes to the UI of a RecyclerListController.
 */
public class RecyclerListDataObserver implements ListDataObserver {

    private static final String TAG = LogTag.getTagForClass(RecyclerListDataObserver.class);

    //Instance of RecyclerListController
    private final RecyclerListController mController;

    /**
     * Constructor.
     * @param controller RecyclerListController provides RecyclerView and its adapter.
     */
    public RecyclerListDataObserver(RecyclerListController controller) {
        mController = controller;
    }

    @Override
    public void onChanged() {
        // The whole data model is changed, so need call corresponding API of RecyclerView.
        mController.getAdapter().notifyDataSetChanged();
    }

    /**
     * Every data position is converted with dataToAdapter before the adapter is notified, so
     * adapter calls always receive adapter positions. Only the start is converted; itemCount is
     * passed through unchanged.
     */
    @Override
    public void onItemRangeChanged(int dataPosition, int itemCount) {
        // Some items are changed in the data model, so call corresponding API.
        int position = mController.dataToAdapter(dataPosition);

        Log.d(TAG, "onItemRangeChanged " + position + " count=" + itemCount);

        mController.getAdapter().notifyItemRangeChanged(position, itemCount);
    }

    @Override
    public void onItemRangeInserted(int dataPositionStart, int itemCount) {
        // Some items are inserted to the data model, so need to call corresponding API.
        int position = mController.dataToAdapter(dataPositionStart);

        Log.d(TAG, "onItemRangeInserted " + position + " count=" + itemCount);

        mController.getAdapter().notifyItemRangeInserted(position, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int dataPositionStart, int itemCount) {
        // Some items are removed from the data model, so need to call corresponding API
        int position = mController.dataToAdapter(dataPositionStart);

        Log.d(TAG, "onItemRangeRemoved " + position + " count=" + itemCount);

        mController.getAdapter().notifyItemRangeRemoved(position, itemCount);
    }

    @Override
    public void onItemMoved(int fromDataPosition, int toDataPosition) {
        // One item moved in the list.
        int fromPosition = mController.dataToAdapter(fromDataPosition);
        // Both ends of a move are converted on their own, so a move is reported in adapter
        // positions on both sides.
        int toPosition = mController.dataToAdapter(toDataPosition);

        Log.d(TAG, "onItemMoved " + fromPosition + " to=" + toPosition);

        mController.getAdapter().notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Takes a data position and converts it, unlike jumpAbsolute, which passes its position
     * through as given.
     */
    @Override
    public void jumpTo(int dataPosition) {
        int position = mController.dataToAdapter(dataPosition);

        Log.d(TAG, String.format("jumpTo position: %d, adapterPosition: %d ",
                dataPosition, position));

        // Jump immediately with offset 0.
        mController.getRecyclerListScroller().jumpTo(position, 0);
    }

    /**
     * The position is used as is, with no dataToAdapter conversion; RecyclerListScroller.jumpTo
     * still clamps it to the item range.
     */
    @Override
    public void jumpAbsolute(int position) {
        Log.d(TAG, String.format("jumpAbsolute position: %d", position));

        // Jump immediately with offset 0.
        mController.getRecyclerListScroller().jumpTo(position, 0);
    }

    @Override
    public void scrollTo(int position) {
        Log.d(TAG, String.format("scrollTo position: %d", position));

        // This goes straight to the RecyclerView, so none of the clamping or scroll stopping in
        // RecyclerListScroller.jumpTo applies.
        mController.getRecyclerView().scrollToPosition(position);
    }

    /**
     * If a bound holder is found, its state is set directly. Otherwise the adapter is asked to
     * rebind the item.
     */
    @Override
    public void onStateChanged(int position) {
        // Change existing item's state, which involves to find the view implementing the item.
        int adapterPosition = mController.dataToAdapter(position);

        RecyclerListViewHolder holder;

        if (mController.getRecyclerView() != null) {
            // The found holder must be a RecyclerListViewHolder, or the cast throws. A null result
            // means no laid-out view holds that position.
            holder = (RecyclerListViewHolder)
                    mController.getRecyclerView().findViewHolderForAdapterPosition(adapterPosition);
        }
        else {
            holder = null;

            Log.d(TAG, "RecyclerView not initialized yet");
        }

        if (holder == null) {
            // A negative data position skips the rebind, so the change is dropped.
            if (position >= 0) {
                // No bound view holder for the item, so let the adapter rebind it.
                mController.getAdapter().notifyItemChanged(adapterPosition);
            }
        }
        else {
            // The state is read with the data position, while the holder was looked up with the
            // adapter position.
            holder.setState(mController.getListDataSource().getState(position));
        }

    }
}
