package com.amazon.listrenderer.model;

import com.amazon.listrenderer.BindableObjectCreator;

import org.json.JSONObject;

import lombok.Data;

/**
 * Rendering List Item model, that will be used internally by the List Renderer
 */
@Data
public class RenderingListItem {

    private final String mId;
    private String mContentToken;
    private JSONObject mData;
    private String mTtsUrl;
    private int mOrdinal;
    private String mGeneration;
    private JSONObject mBindableObject;

    /**
     * Makes a shallow copy of this item. The JSON objects are shared with this one
     *
     * @return clone of this item
     */
    @Override
    public RenderingListItem clone() {
        RenderingListItem clone = new RenderingListItem(mId);
        clone.setContentToken(mContentToken);
        clone.setData(mData);
        clone.setTtsUrl(mTtsUrl);
        clone.setOrdinal(mOrdinal);
        clone.setGeneration(mGeneration);
        // Attached last so the earlier setters see no bindable object and skip the update; the
        // clone shares this item's object.
        clone.setBindableObject(mBindableObject);
        return clone;
    }

    /**
     * Sets the ordinal and updates the bindableObject, with the new active index
     * @param ordinal index of the item
     */
    public void setOrdinal(int ordinal) {
        mOrdinal = ordinal;
        // Until a bindable object is attached, changes are stored without any update.
        if (mBindableObject != null) {
            BindableObjectCreator.updateBindableObject(this);
        }
    }

    /**
     * Sets the payload data and updates the bindableObject, to reflect the latest payload data
     * @param data List Item payload
     */
    public void setData(JSONObject data) {
        mData = data;
        if (mBindableObject != null) {
            BindableObjectCreator.updateBindableObject(this);
        }
    }
}
