/*
 * Carries what is needed to render a list: its id, client id, generation, total size, the
 * operations it accepts, free-form metadata, one page and a template. fromJson turns the
 * acceptedOperations string array into Operation values and builds the page and the template
 * through their own parsers. toJson writes every field back under the same keys.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listmodel.types.ListPage;
import com.amazon.alexa.pojo.listmodel.types.Operation;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderTemplatePayload extends AlexaObject {

    public static final String LIST_ID = "listId";
    public static final String CLIENT_ID = "clientId";
    /**
     * The generation is exchanged under the key listGeneration.
     */
    public static final String GENERATION = "listGeneration";
    public static final String TOTAL_NUMBER_OF_ITEMS = "totalNumberOfItems";
    public static final String ACCEPTED_OPERATIONS = "acceptedOperations";
    public static final String TEMPLATE = "template";
    public static final String LIST_METADATA = "listMetadata";
    public static final String LIST_PAGE = "listPage";

    private final String mListId;
    private final String mClientId;
    private final String mListGeneration;
    private final int mTotalNumberOfItems;
    /**
     * Holds the accepted operations in the order they appear in the input array, with duplicates
     * kept.
     */
    private final List<Operation> mAcceptedOperations;
    private final JSONObject mListMetadata;
    private final ListPage mListPage;
    private final ListTemplate mTemplate;

    public RenderTemplatePayload(String listId, String clientId, String listGeneration, int totalNumberOfItems, List<Operation> acceptedOperations, JSONObject listMetadata, ListPage listPage, ListTemplate template) {
        mListId = listId;
        mClientId = clientId;
        mListGeneration = listGeneration;
        mTotalNumberOfItems = totalNumberOfItems;
        mAcceptedOperations = acceptedOperations;
        mListMetadata = listMetadata;
        mListPage = listPage;
        mTemplate = template;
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

    public JSONObject getListMetadata() {
        return mListMetadata;
    }

    public ListPage getListPage() {
        return mListPage;
    }

    public ListTemplate getTemplate() {
        return mTemplate;
    }

    /**
     * Operations are parsed first, so a malformed acceptedOperations array fails before any other
     * key is read.
     */
    public static RenderTemplatePayload fromJson(JSONObject json) throws JSONException {
        List<Operation> operations = new ArrayList<>();
        JSONArray acceptedOperations = json.getJSONArray(ACCEPTED_OPERATIONS);
        for (int i = 0; i < acceptedOperations.length(); i++) {
            // Operation.valueOf matches constant names exactly and is case-sensitive.
            // "PageByOrdinal" maps to Operation.PageByOrdinal, while "pageByOrdinal" or an unknown
            // name throws IllegalArgumentException, not JSONException.
            operations.add(Operation.valueOf(acceptedOperations.getString(i)));
        }
        // listId, clientId, totalNumberOfItems and template are required. A missing listGeneration
        // becomes null, and a missing or non-object listMetadata becomes null.
        return new RenderTemplatePayload(
                json.getString(LIST_ID),
                json.getString(CLIENT_ID),
                json.optString(GENERATION, null),
                json.getInt(TOTAL_NUMBER_OF_ITEMS),
                operations,
                json.optJSONObject(LIST_METADATA),
                ListPage.fromJson(json.optJSONObject(LIST_PAGE)),
                ListTemplate.fromJson(json.getJSONObject(TEMPLATE))
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null generation or metadata makes org.json drop that key, which matches the null
        // defaults fromJson applies. mTemplate and mListPage are dereferenced here, so both must
        // be non-null.
        return new JSONObject()
                .put(LIST_ID, mListId)
                .put(CLIENT_ID, mClientId)
                .put(GENERATION, mListGeneration)
                .put(TOTAL_NUMBER_OF_ITEMS, mTotalNumberOfItems)
                .put(ACCEPTED_OPERATIONS, new JSONArray(mAcceptedOperations))
                .put(TEMPLATE, mTemplate.toJson())
                .put(LIST_METADATA, mListMetadata)
                .put(LIST_PAGE, mListPage.toJson());
    }
    
}
