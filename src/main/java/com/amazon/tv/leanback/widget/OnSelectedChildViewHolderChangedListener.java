package com.amazon.tv.leanback.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Told by a {@link BaseGridView} when its selected item, or the view holder showing it, changes.
 */
public interface OnSelectedChildViewHolderChangedListener {
    /**
     * @param parent     the grid.
     * @param child      the view holder of the selected item, or null when nothing is selected.
     * @param position   adapter position of the selected item, or {@link RecyclerView#NO_POSITION}.
     */
    void onSelectedChildViewHolderChanged(RecyclerView parent, RecyclerView.ViewHolder child, int position);
}
