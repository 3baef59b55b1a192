/*
 * Wraps a list token, a total item count, one page and its card data. The two nested objects are
 * parsed through their own fromJson methods and written back through their own toJson methods.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.CardData;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the listrenderer ListPage, not listmodel.types.ListPage. It has the fields and keys of
 * RenderListPayload except navigationType, and the shared ones must stay aligned.
 */
public class ListPagePayload extends AlexaObject {

    public static final String LIST_TOKEN = "listToken";
    public static final String TOTAL_NUMBER_OF_ITEMS = "totalNumberOfItems";
    public static final String LIST_PAGE = "listPage";
    public static final String CARD_DATA = "cardData";

    /**
     * The fields are final, so the payload is fixed once constructed, and the getters hand out the
     * nested page and card data objects by reference.
     */
    private final String mListToken;
    private final int mTotalNumberOfItems;
    private final ListPage mListPage;
    private final CardData mCardData;

    /**
     * All four keys are required: getString, getInt and getJSONObject each throw JSONException
     * when their key is missing. A failure inside ListPage.fromJson or CardData.fromJson
     * propagates unchanged.
     */
    public static ListPagePayload fromJson(JSONObject json) throws JSONException {
        return new ListPagePayload(
                json.getString(LIST_TOKEN),
                json.getInt(TOTAL_NUMBER_OF_ITEMS),
                ListPage.fromJson(json.getJSONObject(LIST_PAGE)),
                CardData.fromJson(json.getJSONObject(CARD_DATA))
        );
    }

    public ListPagePayload(String listToken, int totalNumberOfItems, ListPage listPage, CardData cardData) {
        mListToken = listToken;
        mTotalNumberOfItems = totalNumberOfItems;
        mListPage = listPage;
        mCardData = cardData;
    }

    public String getListToken() {
        return mListToken;
    }

    public int getTotalNumberOfItems() {
        return mTotalNumberOfItems;
    }

    public ListPage getListPage() {
        return mListPage;
    }

    public CardData getCardData() {
        return mCardData;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // mListPage and mCardData are dereferenced here, so a payload built with either one null
        // throws NullPointerException on serialization instead of omitting the key.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(TOTAL_NUMBER_OF_ITEMS, mTotalNumberOfItems)
                .put(LIST_PAGE, mListPage.toJson())
                .put(CARD_DATA, mCardData.toJson());
    }

}
