/*
 * Carries a request for the next page of a list, identified by a page token, along with the item
 * count and the send-template flag. Its keys match the ordinal variant except that pageToken
 * replaces ordinal. fromJson uses strict getters for every key, so a missing value throws
 * JSONException, and toJson writes the same four keys back.
 */
package com.amazon.alexa.pojo.listrenderer.event;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNextPageByTokenPayload extends AlexaObject {
    private static final String LIST_TOKEN = "listToken";
    private static final String PAGE_TOKEN = "pageToken";
    private static final String NUMBER_OF_ITEMS = "numberOfItems";
    private static final String SEND_TEMPLATE = "sendTemplate";

    private final String mListToken;
    private final String mPageToken;
    private final int mNumberOfItems;
    private final boolean mSendTemplate;

    public String getListToken() {
        return mListToken;
    }

    public String getPageToken() {
        return mPageToken;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public boolean getSendTemplate() {
        return mSendTemplate;
    }

    public static GetNextPageByTokenPayload fromJson(JSONObject json) throws JSONException {
        return new GetNextPageByTokenPayload(json.getString(LIST_TOKEN), json.getString(PAGE_TOKEN),
                json.getInt(NUMBER_OF_ITEMS), json.getBoolean(SEND_TEMPLATE));
    }

    public GetNextPageByTokenPayload(String listToken, String pageToken, int numberOfItems, boolean sendTemplate) {
        mListToken = listToken;
        // A null page token passed to the constructor is dropped from toJson output, since
        // org.json removes a key that is put with a null value.
        mPageToken = pageToken;
        mNumberOfItems = numberOfItems;
        mSendTemplate = sendTemplate;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(PAGE_TOKEN, mPageToken)
                .put(NUMBER_OF_ITEMS, mNumberOfItems)
                .put(SEND_TEMPLATE, mSendTemplate);
    }
}
