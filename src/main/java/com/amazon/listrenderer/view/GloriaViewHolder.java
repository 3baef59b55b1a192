/*
 * Holds one row's view with its ListViewFactoryListener; the constructor registers the holder with
 * that listener so the row's callbacks can find the holder and its adapter position.
 */
package com.amazon.listrenderer.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GloriaViewHolder extends RecyclerView.ViewHolder {

    private final ListViewFactoryListener mListViewFactoryListener;

    public GloriaViewHolder( final View view, final ListViewFactoryListener listener ) {
        super( view );

        mListViewFactoryListener = listener;
        mListViewFactoryListener.setViewHolder( this );
    }

    public ListViewFactoryListener getViewFactoryListener() {
        return mListViewFactoryListener;
    }
}
