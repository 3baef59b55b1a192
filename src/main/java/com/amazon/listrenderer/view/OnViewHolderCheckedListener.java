package com.amazon.listrenderer.view;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

/**
 * Notification that a compound button's checked status has changed.
 */
public interface OnViewHolderCheckedListener {

    /**
     * The holder is passed so the receiver can read its current adapter position.
     */
    void onCheckedChanged( final CompoundButton view, final RecyclerView.ViewHolder holder, final boolean isChecked );
}
