package com.amazon.listrenderer.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazon.gloria.markup.Action;

/**
 * Notification when the list item, or an action within a list item, is clicked.
 */
public interface OnViewHolderClickListener {

    /**
     * When v is the holder's root view, the adapter treats the click as selecting the whole item.
     */
    void onViewHolderClick( final View v, final RecyclerView.ViewHolder holder );

    void onActionClick( final View v, final RecyclerView.ViewHolder holder, final Action action );
}
