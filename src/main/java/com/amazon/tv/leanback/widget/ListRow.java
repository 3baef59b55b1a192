/*
 * Pairs a row header with the RecyclerView adapter whose items the row shows; ListRowPresenter
 * reads that adapter each time the row is bound.
 */
package com.amazon.tv.leanback.widget;

import android.support.v7.widget.RecyclerView;

/**
 * A {@link Row} whose items come from an adapter; {@link ListRowPresenter} shows them in a
 * horizontal grid.
 */
public class ListRow extends Row {
    private final RecyclerView.Adapter mAdapter;

    public ListRow(HeaderItem headerItem, RecyclerView.Adapter adapter) {
        super(headerItem);
        mAdapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
