/*
 * Identifies one item within a list by a list token and an item identifier, and converts the pair
 * to and from JSON.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDetailPayload extends AlexaObject {

    public static final String LIST_TOKEN = "listToken";

    /**
     * The value is listItemIdentifier, so the JSON must use that full key even though the constant
     * is named LIST_ITEM_ID.
     */
    public static final String LIST_ITEM_ID = "listItemIdentifier";

    private final String mListToken;

    private final String mListItemIdentifier;

    public String getListToken() {
        return mListToken;
    }

    public String getListItemIdentifier() {
        return mListItemIdentifier;
    }

    /**
     * Both keys are required, and a missing one makes getString throw JSONException.
     */
    public static ReadDetailPayload fromJson(JSONObject json) throws JSONException {
        return new ReadDetailPayload(
                json.getString(LIST_TOKEN),
                json.getString(LIST_ITEM_ID)
        );
    }

    public ReadDetailPayload(String listToken, String listItemIdentifier) {
        mListToken = listToken;
        mListItemIdentifier = listItemIdentifier;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(LIST_ITEM_ID, mListItemIdentifier);
    }

}
