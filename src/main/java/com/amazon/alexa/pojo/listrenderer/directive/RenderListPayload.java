/*
 * Carries a list token, a total item count, a navigation type, one page and its card data, and
 * round-trips them through JSON. The page and the card data are handled by their own fromJson and
 * toJson methods.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.CardData;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It has the keys and fields of ListPagePayload plus navigationType, and uses the listrenderer
 * ListPage. Changes to the shared keys should be mirrored in the other.
 */
public class RenderListPayload extends AlexaObject {

    public static final String LIST_TOKEN = "listToken";
    public static final String TOTAL_NUMBER_OF_ITEMS = "totalNumberOfItems";
    public static final String LIST_PAGE = "listPage";
    public static final String CARD_DATA = "cardData";
    /**
     * navigationType is the one key this class has beyond ListPagePayload, and it is the only key
     * that is optional on input.
     */
    public static final String NAVIGATION_TYPE = "navigationType";
    
    private final String mListToken;
    private final int mTotalNumberOfItems;
    private final String mNavigationType;
    private final ListPage mListPage;
    private final CardData mCardData;

    public String getListToken() {
        return mListToken;
    }

    public int getTotalNumberOfItems() {
        return mTotalNumberOfItems;
    }

    public String getNavigationType() {
        return mNavigationType;
    }

    public ListPage getListPage() {
        return mListPage;
    }

    public CardData getCardData() {
        return mCardData;
    }

    /**
     * Only navigationType may be absent, and it then becomes an empty string. For example, input
     * carrying listToken, totalNumberOfItems, listPage and cardData but no navigationType parses
     * with getNavigationType() returning "". The other four keys throw JSONException when missing.
     */
    public static RenderListPayload fromJson(JSONObject json) throws JSONException {
        return new RenderListPayload(
                json.getString(LIST_TOKEN),
                json.getInt(TOTAL_NUMBER_OF_ITEMS),
                json.optString(NAVIGATION_TYPE, ""),
                ListPage.fromJson(json.getJSONObject(LIST_PAGE)),
                CardData.fromJson(json.getJSONObject(CARD_DATA))
        );
    }

    public RenderListPayload(String listToken, int totalNumberOfItems, String navigationType,
                             ListPage listPage, CardData cardData) {
        mListToken = listToken;
        mTotalNumberOfItems = totalNumberOfItems;
        mNavigationType = navigationType;
        mListPage = listPage;
        mCardData = cardData;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The navigation type is always written. An empty string stays in the output as an empty
        // value, whereas a null one is dropped by org.json and read back as an empty string.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(TOTAL_NUMBER_OF_ITEMS, mTotalNumberOfItems)
                .put(NAVIGATION_TYPE, mNavigationType)
                .put(LIST_PAGE, mListPage.toJson())
                .put(CARD_DATA, mCardData.toJson());
    }

}
