/*
 * Represents one page of a list: an item count, an optional token for fetching the next page, and
 * the page's items. fromJson requires numberOfItems, treats a missing nextPageToken as null, and
 * builds the items with Util.getListItemsWithPayload.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list page object. */
public class ListPage extends AlexaObject {
    private static final String NUMBER_OF_ITEMS = "numberOfItems";
    private static final String NEXT_PAGE_TOKEN = "nextPageToken";
    private static final String LIST_ITEMS = "listItems";

    private final int mNumberOfItems;
    private final String mNextPageToken;
    private final List<ListRendererListItem> mListItems;

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public List<ListRendererListItem> getListItems() {
        return mListItems;
    }

    public static ListPage fromJson(JSONObject json) throws JSONException {
        // A missing next page token becomes null. toJson then leaves that key out, since org.json
        // drops keys put with null.
        return new ListPage(json.getInt(NUMBER_OF_ITEMS), json.optString(NEXT_PAGE_TOKEN, null),
                Util.getListItemsWithPayload(json, LIST_ITEMS));
    }

    public ListPage(int numberOfItems, String nextPageToken, List<ListRendererListItem> listItems) {
        mNumberOfItems = numberOfItems;
        mNextPageToken = nextPageToken;
        mListItems = listItems;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Items are serialized one by one through each item's own toJson, not through a Util
        // helper. This means the list must be set and every element of mListItems must be
        // non-null.
        JSONArray listItems = new JSONArray();
        for (ListRendererListItem item : mListItems) {
            listItems.put(item.toJson());
        }
        return new JSONObject()
                .put(NUMBER_OF_ITEMS, mNumberOfItems)
                .put(NEXT_PAGE_TOKEN, mNextPageToken)
                .put(LIST_ITEMS, listItems);
    }
}
