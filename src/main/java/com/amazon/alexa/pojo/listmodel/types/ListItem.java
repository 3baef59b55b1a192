/*
 * Holds one list entry: an id, a speech URL, a generation string and a free-form JSON payload. It
 * converts the entry to and from a JSONObject under the four key constants, and fromJson fills
 * gaps with defaults so that items parsed from sparse input still have non-null fields.
 */
package com.amazon.alexa.pojo.listmodel.types;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItem extends AlexaObject {

    public static String LIST_ITEM_ID = "listItemId";

    public static String TTS_URL = "ttsUrl";

    public static String GENERATION = "generation";

    public static String PAYLOAD = "payload";

    private String mListItemId;

    private String mTtsUrl;

    private String mGeneration;

    private JSONObject mPayload;

    public ListItem(String listItemId, String ttsUrl, String generation, JSONObject payload) {
        mListItemId = listItemId;
        mTtsUrl = ttsUrl;
        mGeneration = generation;
        mPayload = payload;
    }

    public String getListItemId() {
        return mListItemId;
    }

    public String getTtsUrl() {
        return mTtsUrl;
    }

    public String getGeneration() {
        return mGeneration;
    }

    public JSONObject getPayload() {
        return mPayload;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_ITEM_ID, mListItemId)
                .put(TTS_URL, mTtsUrl)
                .put(GENERATION, mGeneration)
                .put(PAYLOAD, mPayload);
    }

    /**
     * Only listItemId is required, and getString throws JSONException if it is absent. optString
     * turns a missing ttsUrl or generation into an empty string, and a missing or non-object
     * payload becomes a new empty JSONObject. For example, {"listItemId":"a"} yields ttsUrl "",
     * generation "" and payload {}.
     */
    public static ListItem fromJson(JSONObject json) throws JSONException {
        JSONObject payload = json.optJSONObject(PAYLOAD);
        return new ListItem(
                json.getString(LIST_ITEM_ID),
                json.optString(TTS_URL),
                json.optString(GENERATION),
                payload == null ? new JSONObject() : payload
        );
    }

}
