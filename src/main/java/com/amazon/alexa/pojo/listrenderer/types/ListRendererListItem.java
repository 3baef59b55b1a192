/*
 * Models one rendered list item with an identifier, an ordinal number and an optional payload
 * object, and offers two lookups into that payload. fromJson requires the identifier and the
 * ordinal number and reads the payload through Util.optJSONObject. A second fromJson overload
 * first parses a JSON string. The public key constants let other code build or read the same
 * shape.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRendererListItem extends AlexaObject {
    public static final String LIST_ITEM_IDENTIFIER = "listItemIdentifier";
    public static final String ORDINAL_NUMBER = "ordinalNumber";
    public static final String LIST_ITEM_PAYLOAD = "listItemPayload";
    // Keys read from the list item payload
    public static final String ID_KEY = "id";
    public static final String CONTENT_TOKEN_KEY = "contentToken";

    private final String mListItemIdentifier;
    private final int mOrdinalNumber;
    private final JSONObject mListItemPayload;

    public String getListItemIdentifier() {
        return mListItemIdentifier;
    }

    public int getOrdinalNumber() {
        return mOrdinalNumber;
    }

    public JSONObject getListItemPayload() {
        return mListItemPayload;
    }

    public static ListRendererListItem fromJson(JSONObject json) throws JSONException {
        return new ListRendererListItem(json.getString(LIST_ITEM_IDENTIFIER), json.getInt(ORDINAL_NUMBER),
                Util.optJSONObject(json, LIST_ITEM_PAYLOAD));
    }

    public static ListRendererListItem fromJson(String json) throws JSONException {
        // Parsing the text throws JSONException for malformed input before any key is read.
        return fromJson(new JSONObject(json));
    }

    public ListRendererListItem(String listItemIdentifier, int ordinalNumber, JSONObject listItemPayload) {
        mListItemIdentifier = listItemIdentifier;
        mOrdinalNumber = ordinalNumber;
        mListItemPayload = listItemPayload;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_ITEM_IDENTIFIER, mListItemIdentifier)
                .put(ORDINAL_NUMBER, mOrdinalNumber)
                .put(LIST_ITEM_PAYLOAD, mListItemPayload);
    }

    public String getContentToken() {
        // Returns null only when there is no payload. A payload without contentToken yields an
        // empty string, because optString defaults to "".
        return mListItemPayload != null ? mListItemPayload.optString(CONTENT_TOKEN_KEY) : null;
    }

    public String getId() {
        String id = null;
        try {
            if (mListItemPayload != null) {
                // getString throws when the key is missing, and the catch below turns that into a
                // null result. So, unlike getContentToken, a missing id gives null.
                id = mListItemPayload.getString(ID_KEY);
            }
        } catch (JSONException ignored) {
            // no id in the payload
        }
        return id;
    }
}
