package com.amazon.listrenderer;

import android.support.v7.widget.RecyclerView;

import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;

/**
 * LayoutManagerDelegateFactory is Factory that generates layout manager delegates for layout
 * managers.
 *
 */
public interface LayoutManagerDelegateFactory {

    /**
     * Method returns the LayoutManagerDelegate for the list recycler view.
     *
     * @param listRecyclerView The list recycler view for the list.
     * @return List layout manager delegate for the list.
     */
    LayoutManagerDelegate getLayoutManagerDelegate(final RecyclerView listRecyclerView);

}
