package com.amazon.listrenderer.model.adapters;

import android.text.TextUtils;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.BindableObjectCreator;
import com.amazon.listrenderer.model.RenderingListItem;

import org.json.JSONObject;

/**
 * A helper class to convert POJO versions of List Renderer ListItems to work with the List Renderer
 */
public class ListRendererItemAdapter implements RenderingListItemAdapter<ListRendererListItem> {

    /**
     * @param item The POJO version of a List Renderer ListItem object
     *
     * @return a RenderingListItem
     */
    @Override
    public RenderingListItem toRenderListItem(ListRendererListItem item, JSONObject layout, int listIndex) {
        RenderingListItem listItem = new RenderingListItem(item.getListItemIdentifier());
        // The ordinal comes from the item itself; listIndex is not used.
        listItem.setOrdinal(item.getOrdinalNumber());
        listItem.setContentToken(item.getContentToken());
        listItem.setData(item.getListItemPayload());
        // Read from the layout, not from the item payload.
        listItem.setTtsUrl(parseTtsUrlFromPayload(layout));
        // Attached last so the setters above run no bindable object update.
        JSONObject bindableObject = BindableObjectCreator.create(item, layout);
        listItem.setBindableObject(bindableObject);
        return listItem;
    }

    /**
     * Helper method to convert the internal rendering item to external items.
     *
     * @param item RenderListItem
     *
     * @return POJO List Renderer representation of the RenderingListItem, or null for a null item
     */
    @Override
    public ListRendererListItem fromRenderListItem(RenderingListItem item) {
        // Content token, TTS url and generation are not carried back.
        return item == null ? null : new ListRendererListItem(item.getId(), item.getOrdinal(), item.getData());
    }

    /**
     * Helper method to read the TTS Url from the given JSON
     *
     * @param payload JSON holding the "ttsUrl" value
     *
     * @return TTS Url, or null if missing or empty
     */
    static String parseTtsUrlFromPayload(JSONObject payload) {
        String ttsUrl = null;
        if (payload != null) {
            // optString yields an empty string for a missing key, so both missing and empty values
            // become null below.
            ttsUrl = payload.optString("ttsUrl");
            if (TextUtils.isEmpty(ttsUrl)) {
                ttsUrl = null;
            }
        }
        return ttsUrl;
    }
}
