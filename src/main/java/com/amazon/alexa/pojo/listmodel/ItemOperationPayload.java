package com.amazon.alexa.pojo.listmodel;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listmodel.types.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload describing an operation on one item of a list, read and written with the key constants
 * below.
 */
public class ItemOperationPayload extends AlexaObject {
    /**
     * a generated identifier which allows the client to recognize the event on
     * the directive it receives.
     */
    public static final String REQUEST_ID = "requestId";

    /** the id of the list containing the item */
    public static final String LIST_ID = "listId";

    /** the id of the list generation containing the item */
    public static final String GENERATION = "listGeneration";

    /**
     * ordinal number of the item on which the operation is being performed
     */
    public static final String ORDINAL_NUMBER = "ordinalNumber";

    /** the item being operated on */
    public static final String LIST_ITEM = "item";

    /**
     * Ordinal stored when the JSON carries no ordinalNumber.
     */
    public static final int NO_POSITION = -1;

    private final String mRequestId;

    private final String mListId;

    private final String mListGeneration;

    private final int mOrdinalNumber;

    private final ListItem mListItem;

    public ItemOperationPayload(String requestId, String listId, String generation, int ordinalNumber, ListItem listItem) {
        mRequestId = requestId;
        mListId = listId;
        mListGeneration = generation;
        mOrdinalNumber = ordinalNumber;
        mListItem = listItem;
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

    public int getOrdinalNumber() {
        return mOrdinalNumber;
    }

    public ListItem getListItem() {
        return mListItem;
    }

    /**
     * Only listId is required; a missing one throws JSONException. An absent requestId or
     * generation becomes an empty string, and an absent ordinal becomes NO_POSITION.
     */
    public static ItemOperationPayload fromJson(JSONObject object) throws JSONException {
        return new ItemOperationPayload(object.optString(REQUEST_ID),
            object.getString(LIST_ID),
            object.optString(GENERATION),
            object.optInt(ORDINAL_NUMBER, NO_POSITION),
            ListItem.fromJson(object.optJSONObject(LIST_ITEM)));
    }

    /**
     * Needs a non-null list item. org.json drops a key whose value is null, so null strings are
     * left out rather than written as null.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(REQUEST_ID, mRequestId)
            .put(LIST_ID, mListId)
            .put(GENERATION, mListGeneration)
            .put(ORDINAL_NUMBER, mOrdinalNumber)
            .put(LIST_ITEM, mListItem.toJson());
    }
}
