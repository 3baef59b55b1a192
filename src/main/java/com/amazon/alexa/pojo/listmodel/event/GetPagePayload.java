package com.amazon.alexa.pojo.listmodel.event;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event requesting a further page of items from a list.
 */
public class GetPagePayload extends AlexaObject {
    /**
     * a generated identifier which allows the client to recognize the event on
     * the directive it receives
     */
    public static final String REQUEST_ID = "requestId";

    /**
     * the id of the list from which the UI is to be updated with a further page
     * of items
     */
    public static final String LIST_ID = "listId";

    /**
     * the id of the list generation from which the UI is to be updated with a
     * further page of items
     */
    public static final String GENERATION = "listGeneration";

    /** an identifier for a page of items */
    public static final String PAGE_TOKEN = "pageToken";

    /** index of the first item to return */
    public static final String START_ORDINAL = "startOrdinal";

    /** the expected number of items to be sent in return */
    public static final String NUMBER_OF_ITEMS = "numberOfItems";

    private final String mRequestId;

    private final String mListId;

    private final String mListGeneration;

    private final String mPageToken;

    private final int mNumberOfItems;

    private final int mStartOrdinal;

    /**
     * numberOfItems comes before startOrdinal. Both are int, so swapped arguments still compile
     * and go unnoticed.
     */
    public GetPagePayload(String requestId,
        String listId,
        String generation,
        String pageToken,
        int numberOfItems,
        int startOrdinal) {
        mRequestId = requestId;
        mListId = listId;
        mListGeneration = generation;
        mPageToken = pageToken;
        mNumberOfItems = numberOfItems;
        mStartOrdinal = startOrdinal;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getListId() {
        return mListId;
    }

    public String getListGeneration() {
        return mListGeneration;
    }

    public String getPageToken() {
        return mPageToken;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public int getStartOrdinal() {
        return mStartOrdinal;
    }

    /**
     * Only listId is required. Missing string fields become empty strings, and a missing count or
     * start ordinal becomes 0, so a parsed 0 cannot be told apart from an absent value.
     */
    public static GetPagePayload fromJson(JSONObject object) throws JSONException {
        return new GetPagePayload(object.optString(REQUEST_ID),
            object.getString(LIST_ID),
            object.optString(GENERATION),
            object.optString(PAGE_TOKEN),
            object.optInt(NUMBER_OF_ITEMS, 0),
            object.optInt(START_ORDINAL, 0));
    }

    /**
     * Key order in the output carries no meaning. Null strings are left out.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(REQUEST_ID, mRequestId)
            .put(LIST_ID, mListId)
            .put(GENERATION, mListGeneration)
            .put(PAGE_TOKEN, mPageToken)
            .put(START_ORDINAL, mStartOrdinal)
            .put(NUMBER_OF_ITEMS, mNumberOfItems);
    }
}
