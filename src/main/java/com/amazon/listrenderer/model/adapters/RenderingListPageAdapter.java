package com.amazon.listrenderer.model.adapters;

import com.amazon.listrenderer.model.RenderingListPage;

/**
 * Page counterpart to RenderingListItemAdapter, with one implementation per incoming page type.
 */
public interface RenderingListPageAdapter<T> {

    /**
     * This method should convert the incoming object T into RenderingListPage
     * @param listPage object of type T that needs to be rendered by list renderer
     * @return the RenderingListPage for the given object
     */
    RenderingListPage adaptPage(T listPage);
}
