/*
 * Holds one page of list items with its start ordinal and the tokens for the previous and next
 * pages. It round-trips the page through JSON by handing each element to ListItem.toJson and
 * ListItem.fromJson. The ordinal and the item array are required on input, while both tokens may
 * be absent.
 */
package com.amazon.alexa.pojo.listmodel.types;

import com.amazon.alexa.pojo.AlexaObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPage extends AlexaObject {

    public static final String START_ORDINAL = "startOrdinal";
    public static final String PREVIOUS_PAGE_TOKEN = "previousPageToken";
    public static final String NEXT_PAGE_TOKEN = "nextPageToken";
    public static final String LIST_ITEMS = "listItems";

    private int mStartOrdinal;
    private String mPreviousPageToken;
    private String mNextPageToken;
    private List<ListItem> mListItems;

    public ListPage(int startOrdinal, String previousPageToken, String nextPageToken, List<ListItem> listItems) {
        mStartOrdinal = startOrdinal;
        mPreviousPageToken = previousPageToken;
        mNextPageToken = nextPageToken;
        mListItems = listItems;
    }

    public int getStartOrdinal() {
        return mStartOrdinal;
    }

    public String getPreviousPageToken() {
        return mPreviousPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public List<ListItem> getListItems() {
        return mListItems;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Items are serialized in list order, and mListItems must not be null here because the
        // loop dereferences it.
        JSONArray listItems = new JSONArray();
        for (ListItem item : mListItems) {
            listItems.put(item.toJson());
        }
        // org.json removes a key when it is put with null, so a null page token is left out of the
        // output rather than written as null.
        return new JSONObject()
                .put(START_ORDINAL, mStartOrdinal)
                .put(PREVIOUS_PAGE_TOKEN, mPreviousPageToken)
                .put(NEXT_PAGE_TOKEN, mNextPageToken)
                .put(LIST_ITEMS, listItems);
    }

    /**
     * A missing listItems array or startOrdinal throws JSONException, and any element that is not
     * an object or lacks listItemId fails the whole page. The tokens use optString with a null
     * default, so an absent token comes back as null, which matches how toJson omits null tokens.
     */
    public static ListPage fromJson(JSONObject json) throws JSONException {
        JSONArray listItemsJson = json.getJSONArray(LIST_ITEMS);
        List<ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < listItemsJson.length(); i++) {
            listItems.add(ListItem.fromJson(listItemsJson.getJSONObject(i)));
        }
        return new ListPage(
                json.getInt(START_ORDINAL),
                json.optString(PREVIOUS_PAGE_TOKEN, null),
                json.optString(NEXT_PAGE_TOKEN, null),
                listItems
        );
    }

}
