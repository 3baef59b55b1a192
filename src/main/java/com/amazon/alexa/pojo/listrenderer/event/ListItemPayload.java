/*
 * Reports an event on one list item: the list token, the item as an EventListItem, an event type
 * string and a free-form event payload object. fromJson requires all four keys and hands the item
 * to EventListItem.fromJson, which itself needs identifier, ordinal and payload keys. toJson
 * mirrors this by nesting the item's own toJson.
 */
package com.amazon.alexa.pojo.listrenderer.event;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.EventListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItemPayload extends AlexaObject {
    private static final String LIST_TOKEN = "listToken";
    private static final String LIST_ITEM = "listItem";
    private static final String EVENT_TYPE = "eventType";
    private static final String EVENT_PAYLOAD = "eventPayload";

    private final String mListToken;
    private final EventListItem mListItem;
    /**
     * Free text, not checked against any set of allowed values here.
     */
    private final String mEventType;
    private final JSONObject mEventPayload;

    public String getListToken() {
        return mListToken;
    }

    public EventListItem getListItem() {
        return mListItem;
    }

    public String getEventType() {
        return mEventType;
    }

    public JSONObject getEventPayload() {
        return mEventPayload;
    }

    public static ListItemPayload fromJson(JSONObject json) throws JSONException {
        return new ListItemPayload(json.getString(LIST_TOKEN), EventListItem.fromJson(json.getJSONObject(LIST_ITEM)),
                json.getString(EVENT_TYPE), json.getJSONObject(EVENT_PAYLOAD));
    }

    public ListItemPayload(String listToken, EventListItem listItem, String eventType, JSONObject eventPayload) {
        mListToken = listToken;
        mListItem = listItem;
        mEventType = eventType;
        mEventPayload = eventPayload;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // toJson requires a non-null list item, because it calls mListItem.toJson() to nest the
        // item.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(LIST_ITEM, mListItem.toJson())
                .put(EVENT_TYPE, mEventType)
                .put(EVENT_PAYLOAD, mEventPayload);
    }
}
