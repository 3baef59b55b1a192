package com.amazon.listrenderer.model.adapters;

import com.amazon.listrenderer.model.RenderingListItem;

import org.json.JSONObject;

/**
 * Any type T that needs to be rendered by list renderer should have an adapter to work with the List Renderer
 *
 * @param <T> Type of model
 */
public interface RenderingListItemAdapter<T> {

    /**
     * @param item The object from a type T that needs to be rendered by list renderer
     * @param layout The JSON layout that determines the UI for the list item
     * @param listIndex The ordinal of the item

     * @return a RenderingListItem
     */
    RenderingListItem toRenderListItem(T item, JSONObject layout, int listIndex);


    /**
     * Helper method to convert the internal rendering item to external items.
     *
     * @param item RenderListItem
     *
     * @return representation of the RenderingListItem as type T
     */
    T fromRenderListItem(RenderingListItem item);

}
