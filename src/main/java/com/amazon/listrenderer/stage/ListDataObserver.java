/*
 * Callbacks that a ListDataSource fires for whole-list changes, range edits, moves, per-position
 * state changes, and jump or scroll requests to a position.
 */
package com.amazon.listrenderer.stage;

public interface ListDataObserver {
    void onChanged();

    void onItemRangeChanged(int positionStart, int itemCount);

    void onItemRangeInserted(int positionStart, int itemCount);

    void onItemRangeRemoved(int positionStart, int itemCount);

    void onItemMoved(int fromPosition, int toPosition);

    void onStateChanged(int position);

    void jumpTo(int position);

    void jumpAbsolute(int position);

    void scrollTo(int position);
}
