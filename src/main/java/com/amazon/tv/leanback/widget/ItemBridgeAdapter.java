/*
 * Adapts one list and one Presenter to RecyclerView. Each adapter view holder wraps the
 * presenter's own view holder. Creating and binding are forwarded to the presenter, and recycling
 * unbinds. All items share a single view type, so every holder comes from the same presenter.
 */
package com.amazon.tv.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter that shows a list of items through a {@link Presenter}.
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    private final Presenter mPresenter;
    /**
     * The caller's list object itself is held, so its size and contents are read again on every
     * count and bind.
     */
    private final List<?> mItems;

    public ItemBridgeAdapter(Presenter presenter, List<?> items) {
        mPresenter = presenter;
        mItems = items;
    }

    /**
     * Holds the presenter and the presenter's view holder for one adapter item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Presenter mPresenter;
        private final Presenter.ViewHolder mHolder;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            // The presenter's view becomes the RecyclerView item view, so RecyclerView lays out
            // exactly what the presenter created.
            super(holder.view);
            mPresenter = presenter;
            mHolder = holder;
        }

        public Presenter getPresenter() {
            return mPresenter;
        }

        public Presenter.ViewHolder getViewHolder() {
            return mHolder;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mPresenter, mPresenter.onCreateViewHolder(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mPresenter.onBindViewHolder(holder.mHolder, mItems.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Unbinding on recycle lets the presenter drop what it attached during bind before the
        // holder is reused for another position.
        mPresenter.onUnbindViewHolder(holder.mHolder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
