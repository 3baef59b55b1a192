/*
 * Pairs a detail list view with an optional item template for a detail card, reading and writing
 * the template under the listItemTemplate key. fromJson requires the listView object; the template
 * is optional.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailCardData extends AlexaObject {
    private static final String LIST_VIEW = "listView";
    private static final String LIST_ITEM_TEMPLATE = "listItemTemplate";

    private final DetailListView mListView;
    private final ListTemplate mListTemplate;

    public DetailListView getListView() {
        return mListView;
    }

    public ListTemplate getListTemplate() {
        return mListTemplate;
    }

    public static DetailCardData fromJson(JSONObject json) throws JSONException {
        JSONObject template = json.optJSONObject(LIST_ITEM_TEMPLATE);
        return new DetailCardData(DetailListView.fromJson(json.getJSONObject(LIST_VIEW)),
                ListTemplate.fromJson(template != null && template.length() > 0 ? template : null));
    }

    public DetailCardData(DetailListView listView, ListTemplate listTemplate) {
        mListView = listView;
        mListTemplate = listTemplate;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_VIEW, mListView.toJson())
                .put(LIST_ITEM_TEMPLATE, mListTemplate != null ? mListTemplate.toJson() : new JSONObject());
    }
}
