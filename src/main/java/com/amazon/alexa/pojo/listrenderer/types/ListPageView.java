/*
 * Holds a page's list items as raw JSON objects instead of typed items. They are read from and
 * written to the listItems key through the Util helpers getListOfJSONObjects and
 * putListOfJsonObjects, and the items themselves are not parsed.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPageView extends AlexaObject {
    private static final String LIST_ITEMS = "listItems";

    private final List<JSONObject> mListItems;

    public List<JSONObject> getListItems() {
        return mListItems;
    }

    public static ListPageView fromJson(JSONObject json) throws JSONException {
        return new ListPageView(Util.getListOfJSONObjects(json, LIST_ITEMS));
    }

    public ListPageView(List<JSONObject> listItems) {
        mListItems = listItems;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(LIST_ITEMS, Util.putListOfJsonObjects(mListItems));
    }
}
