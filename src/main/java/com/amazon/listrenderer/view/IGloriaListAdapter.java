/*
 * Position, selection and highlight operations of a list adapter: counts with and without
 * decorating rows, list item lookup, range adjustment, one selected position, and one highlighted
 * position with its list ordinal.
 */
package com.amazon.listrenderer.view;

import com.amazon.listrenderer.ItemRange;
import com.amazon.listrenderer.model.RenderingListItem;

public interface IGloriaListAdapter {

    ItemRange getAdjustedRange(ItemRange oldRange);

    int getItemCount();

    int getListItemCount();

    RenderingListItem getItemAt( int listIndex );

    void setSelection( final int position );

    int getSelectedPositionCount();

    int getSelectedPositionAt( final int index );

    void setHighlightedPosition( final int position );

    void clearHighlightedPosition();

    int getHighlightedPosition();

    int getListHighlightedOrdinal();
}
