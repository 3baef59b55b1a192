/*
 * Carries a request for the next page of a list, located by an ordinal position instead of a page
 * token, together with how many items to return and whether a template should be sent. fromJson
 * reads all four keys with the strict getters, so a missing or mistyped key throws JSONException.
 * toJson writes the same keys back, so the two round-trip.
 */
package com.amazon.alexa.pojo.listrenderer.event;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNextPageByOrdinalPayload extends AlexaObject {
    private static final String LIST_TOKEN = "listToken";
    private static final String ORDINAL = "ordinal";
    private static final String NUMBER_OF_ITEMS = "numberOfItems";
    private static final String SEND_TEMPLATE = "sendTemplate";

    private final String mListToken;
    private final int mOrdinal;
    private final int mNumberOfItems;
    private final boolean mSendTemplate;

    public String getListToken() {
        return mListToken;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public boolean getSendTemplate() {
        return mSendTemplate;
    }

    public static GetNextPageByOrdinalPayload fromJson(JSONObject json) throws JSONException {
        // There are no defaults here: a missing ordinal, count or flag throws instead of falling
        // back to 0 or false.
        return new GetNextPageByOrdinalPayload(json.getString(LIST_TOKEN), json.getInt(ORDINAL),
                json.getInt(NUMBER_OF_ITEMS), json.getBoolean(SEND_TEMPLATE));
    }

    public GetNextPageByOrdinalPayload(String listToken, int ordinal, int numberOfItems, boolean sendTemplate) {
        mListToken = listToken;
        mOrdinal = ordinal;
        mNumberOfItems = numberOfItems;
        mSendTemplate = sendTemplate;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(ORDINAL, mOrdinal)
                .put(NUMBER_OF_ITEMS, mNumberOfItems)
                .put(SEND_TEMPLATE, mSendTemplate);
    }
}
