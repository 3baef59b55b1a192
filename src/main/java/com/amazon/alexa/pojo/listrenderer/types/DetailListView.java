/*
 * Holds a single raw JSON object for the item shown in detail, read from the optional listItem
 * key. A missing or non-object value becomes null, and toJson writes an empty object in its place,
 * so the key is always present in output.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailListView extends AlexaObject {
    private static final String LIST_ITEM = "listItem";

    private final JSONObject mListItem;

    public JSONObject getListItem() {
        return mListItem;
    }

    public static DetailListView fromJson(JSONObject json) throws JSONException {
        return new DetailListView(json.optJSONObject(LIST_ITEM));
    }

    public DetailListView(JSONObject listItem) {
        mListItem = listItem;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(LIST_ITEM, mListItem != null ? mListItem : new JSONObject());
    }
}
