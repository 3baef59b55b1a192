package com.amazon.listrenderer.model.adapters;

import com.amazon.alexa.pojo.listmodel.types.ListItem;
import com.amazon.listrenderer.BindableObjectCreator;
import com.amazon.listrenderer.model.RenderingListItem;

import org.json.JSONObject;

/**
 * A helper class to convert POJO versions of List Model ListItems to work with the List Renderer
 */
public class ListModelItemAdapter implements RenderingListItemAdapter<ListItem> {

    /**
     * @param item The POJO version of a List Model ListItem object
     * @param layout layout JSON
     * @param listIndex ordinal of the item

     *
     * @return a RenderingListItem
     */
    @Override
    public RenderingListItem toRenderListItem(ListItem item, JSONObject layout, int listIndex) {
        RenderingListItem listItem = new RenderingListItem(item.getListItemId());
        // No bindable object is attached yet, so these setters trigger no update; it is built
        // afterwards from the item and listIndex.
        listItem.setOrdinal(listIndex);
        // Always empty for this item type; nothing is read from the item.
        listItem.setContentToken("");
        listItem.setTtsUrl(item.getTtsUrl());
        listItem.setData(item.getPayload());
        listItem.setGeneration(item.getGeneration());
        JSONObject bindableObject = BindableObjectCreator.create(item, listIndex);
        listItem.setBindableObject(bindableObject);
        return listItem;
    }

    /**
     * Helper method to convert the internal rendering item to external items.
     *
     * @param item RenderListItem
     *
     * @return POJO List Model representation of the RenderingListItem
     */
    @Override
    public ListItem fromRenderListItem(RenderingListItem item) {
        // Ordinal, content token and TTS url are not carried back, and the second constructor
        // argument is passed as null.
        return new ListItem(item.getId(), null, item.getGeneration(), item.getData());
    }

}
