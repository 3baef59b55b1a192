/*
 * Carries one page of list items together with the list's identity, total size and allowed
 * operations, and converts it to and from an org.json object. fromJson reads the operations array
 * by enum name and hands the page object to ListPage, while toJson writes the same fields back
 * under the same keys.
 */
package com.amazon.alexa.pojo.listmodel.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listmodel.types.ListPage;
import com.amazon.alexa.pojo.listmodel.types.Operation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePagePayload extends AlexaObject {
    /** the id of the list */
    public static final String LIST_ID = "listId";

    /** the id of the list generation. */
    public static final String GENERATION = "listGeneration";

    /** the id of the client to which this directive is being sent */
    public static final String CLIENT_ID = "clientId";

    /**
     * Total number of items in the list, note: It doesn't depend on the items
     * in listPage
     */
    public static final String TOTAL_NUMBER_OF_ITEMS = "totalNumberOfItems";

    /**
     * One or more operations that the client can do on the list
     */
    public static final String ACCEPTED_OPERATIONS = "acceptedOperations";

    /** a page of items on the list */
    public static final String LIST_PAGE = "listPage";

    private final String mListId;

    private final String mClientId;

    private final String mListGeneration;

    private final int mTotalNumberOfItems;

    /**
     * Held by reference: the list given to the constructor is the one that getAcceptedOperations
     * returns and toJson serializes.
     */
    private final List<Operation> mAcceptedOperations;

    private final ListPage mListPage;

    public UpdatePagePayload(String listId,
        String clientId,
        String generation,
        int totalNumItems,
        List<Operation> operations,
        ListPage listPage) {
        mListId = listId;
        mClientId = clientId;
        mListGeneration = generation;
        mTotalNumberOfItems = totalNumItems;
        mAcceptedOperations = operations;
        mListPage = listPage;
    }

    public String getListId() {
        return mListId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getListGeneration() {
        return mListGeneration;
    }

    public int getTotalNumberOfItems() {
        return mTotalNumberOfItems;
    }

    public List<Operation> getAcceptedOperations() {
        return mAcceptedOperations;
    }

    public ListPage getListPage() {
        return mListPage;
    }

    /**
     * The page is serialized by calling its own toJson, so mListPage must be non-null here. With
     * org.json, put with a null value leaves that key out, so a payload read without a generation
     * is written without one.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(LIST_ID, mListId)
            .put(CLIENT_ID, mClientId)
            .put(GENERATION, mListGeneration)
            .put(TOTAL_NUMBER_OF_ITEMS, mTotalNumberOfItems)
            .put(ACCEPTED_OPERATIONS, new JSONArray(mAcceptedOperations))
            .put(LIST_PAGE, mListPage.toJson());
    }

    /**
     * listId, clientId, totalNumberOfItems and acceptedOperations are required, and getString,
     * getInt and getJSONArray throw JSONException when any of them is missing. Each operation
     * string must equal an Operation constant's name exactly, because valueOf is case-sensitive;
     * otherwise it throws IllegalArgumentException.
     */
    public static UpdatePagePayload fromJson(JSONObject object) throws JSONException {
        List<Operation> operations = new ArrayList<>();
        JSONArray operationsArray = object.getJSONArray(ACCEPTED_OPERATIONS);
        for (int i = 0; i < operationsArray.length(); i++) {
            operations.add(Operation.valueOf(operationsArray.getString(i)));
        }

        // A missing generation becomes null rather than an empty string, and a missing listPage
        // passes null to ListPage.fromJson.
        return new UpdatePagePayload(object.getString(LIST_ID),
            object.getString(CLIENT_ID),
            object.optString(GENERATION, null),
            object.getInt(TOTAL_NUMBER_OF_ITEMS),
            operations,
            ListPage.fromJson(object.optJSONObject(LIST_PAGE)));
    }
}
