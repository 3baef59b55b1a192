/*
 * Callbacks for whether the list top is visible and for changes of the visible item range.
 */
package com.amazon.listrenderer.view;

import com.amazon.listrenderer.ItemRange;

public interface OnVisibleItemRangeChangeListener {

    public void onTopVisibleChanged(boolean topVisible);

    public void onItemRangeChanged(ItemRange previousRange, ItemRange visibleRangeToUse, int maxItemCount);
}
