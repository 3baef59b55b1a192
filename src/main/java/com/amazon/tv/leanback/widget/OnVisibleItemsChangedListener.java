package com.amazon.tv.leanback.widget;

/**
 * Told by a {@link BaseGridView} which adapter positions are on screen, each time that range
 * changes after a layout or a scroll.
 */
public interface OnVisibleItemsChangedListener {
    /**
     * @param firstVisibleIndex adapter position of the first item at least partly on screen.
     * @param lastVisibleIndex  adapter position of the last item at least partly on screen.
     */
    void onVisibleItemsChanged(int firstVisibleIndex, int lastVisibleIndex);
}
