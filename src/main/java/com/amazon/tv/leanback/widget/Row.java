/*
 * Holds the row's header item and nothing else; ListRow extends it with the adapter of its items.
 */
package com.amazon.tv.leanback.widget;

/**
 * A row of a vertical list of rows, identified by its header.
 */
public class Row {
    private final HeaderItem mHeaderItem;

    public Row(HeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    public HeaderItem getHeaderItem() {
        return mHeaderItem;
    }
}
