/*
 * Pairs a list page view with an optional list template for a card. fromJson requires the listView
 * object and throws JSONException without it. It passes the listTemplate object to
 * ListTemplate.fromJson, or null when that key is absent.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CardData extends AlexaObject {
    private static final String LIST_VIEW = "listView";
    private static final String LIST_TEMPLATE = "listTemplate";

    private final ListPageView mListView;
    private final ListTemplate mListTemplate;

    public ListPageView getListView() {
        return mListView;
    }

    public ListTemplate getListTemplate() {
        return mListTemplate;
    }

    public static CardData fromJson(JSONObject json) throws JSONException {
        return new CardData(ListPageView.fromJson(json.getJSONObject(LIST_VIEW)),
                ListTemplate.fromJson(json.optJSONObject(LIST_TEMPLATE)));
    }

    public CardData(ListPageView listView, ListTemplate listTemplate) {
        mListView = listView;
        mListTemplate = listTemplate;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_VIEW, mListView.toJson())
                .put(LIST_TEMPLATE, mListTemplate != null ? mListTemplate.toJson() : JSONObject.NULL);
    }
}
