/*
 * Identifies one list item inside an event by its identifier, ordinal and raw payload, which are
 * read and written under listItemIdentifier, ordinal and listItemPayload. fromJson requires all
 * three keys. ListRendererListItem differs: it uses ordinalNumber and treats the payload as
 * optional, so JSON for one type does not parse as the other.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListItem extends AlexaObject {
    private static final String LIST_ITEM_IDENTIFIER = "listItemIdentifier";
    private static final String ORDINAL = "ordinal";
    private static final String LIST_ITEM_PAYLOAD = "listItemPayload";

    private final String mListItemIdentifier;
    private final int mOrdinal;
    /**
     * Stored as given. A null payload is dropped from toJson output, since org.json removes keys
     * put with null.
     */
    private final JSONObject mPayload;

    public EventListItem(String listItemIdentifier, int ordinal, JSONObject payload) {
        mListItemIdentifier = listItemIdentifier;
        mOrdinal = ordinal;
        mPayload = payload;
    }

    public String getListItemIdentifier() {
        return mListItemIdentifier;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public JSONObject getPayload() {
        return mPayload;
    }

    public static EventListItem fromJson(JSONObject json) throws JSONException {
        return new EventListItem(json.getString(LIST_ITEM_IDENTIFIER), json.getInt(ORDINAL),
                json.getJSONObject(LIST_ITEM_PAYLOAD));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_ITEM_IDENTIFIER, mListItemIdentifier)
                .put(ORDINAL, mOrdinal)
                .put(LIST_ITEM_PAYLOAD, mPayload);
    }
}
