package com.amazon.listrenderer;

import android.util.Log;

import com.amazon.alexa.pojo.listmodel.types.ListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.model.RenderingListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BindableObjectCreator creates JSONObject for ListRenderer MorphedView
 * <p>
 * It packages up data that ListRenderer wants to pass
 * to the cards module for data binding
 * <p>
 * The bindable object created by this class in the form of the following example:
 * {
 * "id": "FF35296424", | The list item id
 * "ordinal": 0, | The ordinal of the current item
 * "data": {...}, | The data payload from the list item
 * "view": {...} | The card data send with the card
 * }
 * <p>
 * This structure will be available inside of the card binding.
 * <p>
 */
public class BindableObjectCreator {

    private static final String TAG = LogTag.getTagForClass(BindableObjectCreator.class);

    public static final String DATA_PAYLOAD_KEY = "data";
    public static final String ID_KEY = "id";
    public static final String VIEW_PAYLOAD_KEY = "view";
    public static final String ORDINAL_KEY = "ordinal";

    private BindableObjectCreator() {
    }

    /**
     * Creates a JSONObject given a list element and a view.
     * The view is data potentially from a profile.
     *
     * @param listItem the ListRendererListItem to decorate
     * @param cardData JSON payload from which to create a ListRenderer presenter's view
     * @return JSONObject representing list item fields, combined with
     * view JSON payload
     */
    public static JSONObject create(final ListRendererListItem listItem, final JSONObject cardData) {
        // On a JSONException the error is only logged and the partly filled object is still
        // returned, so callers never get null.
        final JSONObject listRendererBindable = new JSONObject();
        try {
            setListItemBindable(listRendererBindable, listItem);
            setCardDataBindable(listRendererBindable, cardData);
        } catch (final JSONException e) {
            Log.wtf(TAG, "Parsing of bindable failed", e);
        }
        return listRendererBindable;
    }

    /**
     * Updates the bindable object given the item provided.
     *
     * @param item the item to pull the data from and apply to the bindable.
     */
    public static void updateBindableObject(final RenderingListItem item) {
        // Mutates the item's existing bindable in place, so anything already holding it sees the
        // new id, data and ordinal. The "view" entry is left untouched.
        final JSONObject listRendererBindable = item.getBindableObject();

        try {
            listRendererBindable.put(ID_KEY, item.getId());
            listRendererBindable.put(DATA_PAYLOAD_KEY, item.getData());
            listRendererBindable.put(ORDINAL_KEY, item.getOrdinal());
        } catch (final JSONException e) {
            Log.wtf(TAG, "Updating bindable exception", e);
        }
    }

    /**
     * Creates a JSONObject given a list element and its position in the list.
     *
     * @param listItem     item from which to create the decorator
     * @param listPosition the position that this item occupies in the list, starting at 0
     * @return a JSONObject representing list item fields
     */
    public static JSONObject create(final ListItem listItem, final int listPosition) {
        final JSONObject listRendererBindable = new JSONObject();
        try {
            // org.json's put with a null value removes the key. A null item therefore yields no
            // "id" and no "ordinal", only an empty "data" object. An item whose id is null
            // likewise has no "id".
            if (listItem == null) {
                listRendererBindable.put(ID_KEY, null);
                listRendererBindable.put(DATA_PAYLOAD_KEY, new JSONObject());
            } else {
                listRendererBindable.put(ID_KEY, listItem.getListItemId());
                // The ordinal is the 0-based list position, e.g. the third item gets 2.
                listRendererBindable.put(ORDINAL_KEY, listPosition);
                final JSONObject payload = listItem.getPayload();
                // A missing payload becomes an empty object, so bindings can always read "data".
                listRendererBindable.put(DATA_PAYLOAD_KEY, payload == null ? new JSONObject() : payload);
            }
        } catch (final JSONException e) {
            Log.wtf(TAG, "Parsing of bindable failed", e);
        }
        return listRendererBindable;
    }

    /**
     * Same shape as create(ListItem, int), except the ordinal comes from the item's own ordinal
     * number. A null item again leaves "id" and "ordinal" absent.
     */
    private static void setListItemBindable(final JSONObject bindableJson, final ListRendererListItem listItem) throws JSONException {
        if (listItem == null) {
            bindableJson.put(ID_KEY, null);
            bindableJson.put(DATA_PAYLOAD_KEY, new JSONObject());
        } else {
            bindableJson.put(ID_KEY, listItem.getId());
            bindableJson.put(ORDINAL_KEY, listItem.getOrdinalNumber());
            final JSONObject listItemPayload = listItem.getListItemPayload();
            bindableJson.put(DATA_PAYLOAD_KEY, listItemPayload == null ? new JSONObject() : listItemPayload);
        }
    }

    private static void setCardDataBindable(final JSONObject bindableJson, final JSONObject cardData)
            throws JSONException {
        // "view" is always present; null card data becomes an empty object.
        bindableJson.put(VIEW_PAYLOAD_KEY, cardData == null ? new JSONObject() : cardData);
    }
}
