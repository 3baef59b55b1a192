/*
 * Snapshot of what a list renderer shows for one list token: the items on screen, the selected
 * items, the focused item, an item opened in detail, the client id and version, and two ordinal
 * counters. fromJson requires only listToken and treats every other key as optional. Strings and
 * single items fall back to null, counters fall back to 0, and both item lists are built by
 * Util.getListItemsWithPayload. toJson writes every key back and uses JSON null for a missing
 * focused or detail item. fromJson's optJSONObject treats that JSON null as absent, so it
 * reconstructs null again.
 */
package com.amazon.alexa.pojo.listrenderer.state;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderedListStatePayload extends AlexaObject {
    private static final String LIST_TOKEN = "listToken";
    private static final String CLIENT_ID = "clientId";
    private static final String VERSION = "version";
    private static final String ITEMS_VISIBLE_ON_SCREEN = "itemsVisibleOnScreen";
    private static final String SELECTED_ITEMS = "selectedItems";
    private static final String FOCUSED_ITEM = "focusedItem";
    private static final String RENDERED_ITEM_DETAIL = "renderedItemDetail";
    private static final String HIGHEST_ORDINAL_SEEN = "highestOrdinalSeen";
    private static final String LAST_ITEM_ORDINAL = "lastItemOrdinal";

    private final String mListToken;
    private final List<ListRendererListItem> mVisibleItems;
    /**
     * Stored under the version key in JSON.
     */
    private final String mVersionName;
    private final String mClientId;
    // The items that have been selected
    private final List<ListRendererListItem> mSelectedItems;
    private final ListRendererListItem mFocusedItem;
    // List item selected to be seen in detail
    private final ListRendererListItem mRenderedItemDetail;
    /**
     * Both ordinal counters default to 0 when their keys are absent, because fromJson reads them
     * with optInt, so a 0 cannot be told apart from a missing value.
     */
    private final int mHighestOrdinalSeen;
    private final int mLastItemOrdinal;

    public String getListToken() {
        return mListToken;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public List<ListRendererListItem> getVisibleItems() {
        return mVisibleItems;
    }

    public List<ListRendererListItem> getSelectedItems() {
        return mSelectedItems;
    }

    public ListRendererListItem getFocusedItem() {
        return mFocusedItem;
    }

    public ListRendererListItem getRenderedItemDetail() {
        return mRenderedItemDetail;
    }

    public int getHighestOrdinalSeen() {
        return mHighestOrdinalSeen;
    }

    public int getLastItemOrdinal() {
        return mLastItemOrdinal;
    }

    public static RenderedListStatePayload fromJson(JSONObject json) throws JSONException {
        // These are looked up first so that a missing or non-object focusedItem or
        // renderedItemDetail yields null instead of a parse error. A present object still goes
        // through ListRendererListItem.fromJson, which throws if it lacks an identifier or an
        // ordinal number.
        JSONObject jsonFocused = json.optJSONObject(FOCUSED_ITEM);
        JSONObject jsonDetail = json.optJSONObject(RENDERED_ITEM_DETAIL);

        return new RenderedListStatePayload(
                json.getString(LIST_TOKEN),
                json.optString(CLIENT_ID, null),
                json.optString(VERSION, null),
                Util.getListItemsWithPayload(json, ITEMS_VISIBLE_ON_SCREEN),
                Util.getListItemsWithPayload(json, SELECTED_ITEMS),
                jsonFocused != null ? ListRendererListItem.fromJson(jsonFocused) : null,
                jsonDetail != null ? ListRendererListItem.fromJson(jsonDetail) : null,
                json.optInt(HIGHEST_ORDINAL_SEEN),
                json.optInt(LAST_ITEM_ORDINAL));
    }

    public RenderedListStatePayload(String listToken, String clientId, String versionName, List<ListRendererListItem> visibleItems,
            List<ListRendererListItem> selectedItems, ListRendererListItem focusedItem,
            ListRendererListItem renderedItemDetail, int highestOrdinalSeen, int lastItemOrdinal) {
        mListToken = listToken;
        mVisibleItems = visibleItems;
        mVersionName = versionName;
        mClientId = clientId;
        // Only the selected list is defaulted: a null selection becomes an empty read-only list,
        // so getSelectedItems never returns null, while visible items are stored as given.
        mSelectedItems = selectedItems == null ? Collections.unmodifiableList(new ArrayList<ListRendererListItem>()) : selectedItems;
        mFocusedItem = focusedItem;
        mRenderedItemDetail = renderedItemDetail;
        mHighestOrdinalSeen = highestOrdinalSeen;
        mLastItemOrdinal = lastItemOrdinal;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(CLIENT_ID, mClientId)
                .put(VERSION, mVersionName)
                .put(ITEMS_VISIBLE_ON_SCREEN, Util.putListItemsWithPayload(mVisibleItems))
                .put(SELECTED_ITEMS, Util.putListItemsWithPayload(mSelectedItems))
                .put(FOCUSED_ITEM, mFocusedItem != null ? mFocusedItem.toJson() : JSONObject.NULL)
                .put(RENDERED_ITEM_DETAIL, mRenderedItemDetail != null ? mRenderedItemDetail.toJson() : JSONObject.NULL)
                .put(HIGHEST_ORDINAL_SEEN, mHighestOrdinalSeen)
                .put(LAST_ITEM_ORDINAL, mLastItemOrdinal);
    }
}
