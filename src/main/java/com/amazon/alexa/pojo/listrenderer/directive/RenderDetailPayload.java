/*
 * Carries a list token together with one detail item and its detail card data. The two nested
 * objects are parsed and written through their own fromJson and toJson methods.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.DetailCardData;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderDetailPayload extends AlexaObject {

    public static final String LIST_TOKEN = "listToken";
    public static final String DETAIL_ITEM = "detailItem";
    public static final String CARD_DATA = "cardData";

    private final String mListToken;
    private final ListRendererListItem mDetailItem;
    private final DetailCardData mCardData;

    public String getListToken() {
        return mListToken;
    }

    public ListRendererListItem getDetailItem() {
        return mDetailItem;
    }

    public DetailCardData getCardData() {
        return mCardData;
    }

    /**
     * All three keys are required. The detail item and the card data must be JSON objects, and any
     * JSONException raised while parsing them aborts the whole payload.
     */
    public static RenderDetailPayload fromJson(JSONObject json) throws JSONException {
        return new RenderDetailPayload(
                json.getString(LIST_TOKEN),
                ListRendererListItem.fromJson(json.getJSONObject(DETAIL_ITEM)),
                DetailCardData.fromJson(json.getJSONObject(CARD_DATA))
        );
    }

    public RenderDetailPayload(String listToken, ListRendererListItem detailItem, DetailCardData cardData) {
        mListToken = listToken;
        mDetailItem = detailItem;
        mCardData = cardData;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // mDetailItem and mCardData are dereferenced here, so both must be non-null before this is
        // called.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(DETAIL_ITEM, mDetailItem.toJson())
                .put(CARD_DATA, mCardData.toJson());
    }
}
