/*
 * Builds SimEvent messages for the ListRenderer namespace. Each public factory builds a payload
 * object and pairs its JSON string with a Header that names the event. Item events wrap one list
 * item. Device-context events capture the visible, selected and highlighted items of a list, taken
 * either from an IGloriaListAdapter or from a ListItemCollection with a VisibleRange. Paging
 * events ask for the next page by ordinal or by token. The two private builders return null when
 * their required inputs are missing, and their public callers turn that null into a JSONException.
 */
package com.amazon.listrenderer.speech;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.event.GetNextPageByOrdinalPayload;
import com.amazon.alexa.pojo.listrenderer.event.GetNextPageByTokenPayload;
import com.amazon.alexa.pojo.listrenderer.event.ListItemPayload;
import com.amazon.alexa.pojo.listrenderer.state.RenderedListStatePayload;
import com.amazon.alexa.pojo.listrenderer.types.EventListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.view.IGloriaListAdapter;
import com.amazon.listrenderer.view.VisibleRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to build SimEvents
 */
public class SimEventUtil {
    private static final String TAG = LogTag.getTagForClass(SimEventUtil.class);

    /**
     * A null list item still produces an event: it is replaced by a placeholder item with ordinal
     * -1 and an empty payload object, so the source and source payload are always sent.
     */
    public static SimEvent createOnListItemEvent(String requestId, ListRendererListItem listRendererListItem,
                                                 String itemEventSource, JSONObject itemEventSourcePayload)
            throws JSONException {
        EventListItem listItem;
        if (listRendererListItem == null) {
            listItem = new EventListItem("", -1, new JSONObject());
        } else {
            listItem = new EventListItem(listRendererListItem.getListItemIdentifier(),
                    listRendererListItem.getOrdinalNumber(),
                    listRendererListItem.getListItemPayload());
        }
        ListItemPayload payload =
                new ListItemPayload(requestId, listItem, itemEventSource, itemEventSourcePayload);
        Header header = new Header("ListRenderer", "listItemEvent");
        return new SimEvent(header, payload.toJson().toString());
    }

    /**
     * The ordinal and visibleCount arguments become the builder's starting ordinal and item count.
     * A null adapter or null requestId makes the builder return null, which surfaces here as a
     * JSONException rather than an event.
     */
    public static SimEvent createDeviceContextEvent(String requestId, String listType, IGloriaListAdapter adapter,
        int ordinal, int visibleCount, int highestOrdinalViewed, int length) throws JSONException {
        RenderedListStatePayload renderedListStatePayload =
                createDeviceContext(requestId, listType, adapter, ordinal, visibleCount, highestOrdinalViewed, length);
        if (renderedListStatePayload == null) {
            throw new JSONException("Unable to create device context");
        }
        Header header = new Header("ListRenderer", "renderedListState");
        return new SimEvent(header, renderedListStatePayload.toJson().toString());
    }

    /**
     * The builder returns null when visibleRange is null or requestId is null or empty, and that
     * becomes a JSONException. The collection must be non-null because the builder reads its
     * maximum loaded ordinal.
     */
    public static SimEvent createDeviceContextEventV2(String requestId, String listType, ListItemCollection collection,
        int karaokeOrdinal, VisibleRange visibleRange) throws JSONException {
        RenderedListStatePayload renderedListStatePayload =
                createDeviceContextV2(requestId, listType, collection, karaokeOrdinal, visibleRange);
        if (renderedListStatePayload == null) {
            throw new JSONException("Unable to create device context");
        }
        Header header = new Header("ListRenderer", "renderedListState");
        return new SimEvent(header, renderedListStatePayload.toJson().toString());
    }

    /**
     * Reports one item in the payload's single-item slot, with no visible, selected or karaoke
     * lists. The item's own ordinal fills both the highest-ordinal-viewed and length fields. The
     * item must be non-null because its ordinal is read first.
     */
    public static SimEvent createDeviceContextEventV2(String requestId, String listType, ListRendererListItem item)
            throws JSONException {
        int ordinal = item.getOrdinalNumber();
        RenderedListStatePayload renderedListStatePayload =
                new RenderedListStatePayload(requestId, listType, "GloriaListRenderer-1.0.204466.0", null /* listItems */,
                        null /* selectedListItems */, null /* karaokeListItem */, item, ordinal, ordinal);
        Header header = new Header("ListRenderer", "renderedListState");
        return new SimEvent(header, renderedListStatePayload.toJson().toString());
    }

    /**
     * Requests a page of count items starting at the given ordinal, optionally with the item
     * template.
     */
    public static SimEvent createGetDataEvent(String listName, int ordinal, int count, boolean includeItemTemplate)
            throws JSONException {
        GetNextPageByOrdinalPayload payload = new GetNextPageByOrdinalPayload(listName, ordinal, count,
                includeItemTemplate);
        Header header = new Header("ListRenderer", "getNextPageByOrdinal");
        return new SimEvent(header, payload.toJson().toString());
    }

    /**
     * Requests a page by a continuation token rather than by an ordinal.
     */
    public static SimEvent createGetDataByTokenEvent(String listName, String token, int count,
            boolean includeItemTemplate) throws JSONException {
        GetNextPageByTokenPayload payload = new GetNextPageByTokenPayload(listName, token, count, includeItemTemplate);
        Header header = new Header("ListRenderer", "getNextPageByToken");
        return new SimEvent(header, payload.toJson().toString());
    }

    /**
     * Returns null unless both adapter and requestId are non-null. Otherwise it reads the ordinals
     * startingOrdinal to startingOrdinal+count-1. For example, starting ordinal 10 with count 3
     * reads 10, 11 and 12.
     */
    private static RenderedListStatePayload createDeviceContext(String requestId, String listName,
            IGloriaListAdapter adapter, int startingOrdinal, int count, int highestOrdinalViewed, int length)
                    throws JSONException {
        RenderedListStatePayload payload = null;

        if (adapter != null && requestId != null) {
            // Create the list of items
            List<ListRendererListItem> listItems = new ArrayList<>(count);
            ListRendererItemAdapter itemAdapter = new ListRendererItemAdapter();
            for (int i = 0; i < count; ++i) {
                int ordinal = startingOrdinal + i;
                RenderingListItem item = adapter.getItemAt(ordinal);
                // Missing items are logged and skipped, so the visible list can hold fewer than
                // count entries.
                if (item == null) {
                    Log.e(TAG, "Incorrect position. There is no item at position " + ordinal);
                    continue;
                }
                ListRendererListItem listItem = itemAdapter.fromRenderListItem(item);
                // Items the adapter cannot convert are dropped without a log entry.
                if (listItem != null) {
                    listItems.add(listItem);
                }
            }

            // Create the list of selected items
            int selectedCount = adapter.getSelectedPositionCount();
            List<ListRendererListItem> selectedListItems = new ArrayList<>(selectedCount);
            for (int i = 0; i < selectedCount; i++) {
                // Each selection index is mapped to an ordinal first and then resolved through
                // getItemAt, so one stale selection drops only that entry.
                int ordinal = adapter.getSelectedPositionAt(i);
                RenderingListItem item = adapter.getItemAt(ordinal);
                if (item == null) {
                    Log.e(TAG, "Incorrect position. There is no item at position " + ordinal);
                    continue;
                }
                ListRendererListItem listItem = itemAdapter.fromRenderListItem(item);
                if (listItem != null) {
                    selectedListItems.add(listItem);
                }
            }

            // Create karaoke item when karaoke is enabled
            ListRendererListItem karaokeItem = null;
            int karaokePosition = adapter.getListHighlightedOrdinal();
            // A karaoke item is added only when the highlighted ordinal lies in 0 to itemCount-1.
            // With 5 items, ordinal 5 or any negative value leaves karaokeItem null.
            if (karaokePosition >= 0 && karaokePosition < adapter.getListItemCount()) {
                karaokeItem = itemAdapter.fromRenderListItem(adapter.getItemAt(karaokePosition));
            }

            // The single-item slot stays null here, and highestOrdinalViewed and length pass
            // through unchanged from the caller.
            payload = new RenderedListStatePayload(requestId, listName, "GloriaListRenderer-1.0.204466.0", listItems,
                                    selectedListItems, karaokeItem, null,
                                    highestOrdinalViewed, length);
        }

        return payload;
    }

    /**
     * This version differs from createDeviceContext in four ways. The range comes from
     * visibleRange, length is the collection's maximum loaded ordinal, the selected list is always
     * empty, and the karaoke bound is that length rather than an item count.
     */
    private static RenderedListStatePayload createDeviceContextV2(String requestId, String listName,
        ListItemCollection collection, int karaokeOrdinal, VisibleRange visibleRange) throws JSONException {
        RenderedListStatePayload payload = null;

        if (visibleRange != null && !TextUtils.isEmpty(requestId)) {
            int count = visibleRange.getVisibleCount();
            int firstIndex = visibleRange.getFirstVisibleIndex();
            int highestOrdinalViewed = visibleRange.getHighestOrdinalViewed();
            // This length also becomes the payload's length field, so it reflects how far items
            // have been loaded.
            int length = collection.getMaximumLoadedOrdinal();

            List<ListRendererListItem> listItems = new ArrayList<>();
            ListRendererItemAdapter itemAdapter = new ListRendererItemAdapter();
            for (int i = 0; i < count; ++i) {
                int ordinal = firstIndex + i;
                RenderingListItem item = collection.getListItem(ordinal);
                if (item == null) {
                    Log.e(TAG, "Incorrect position. There is no item at position " + ordinal);
                    continue;
                }

                ListRendererListItem listItem = itemAdapter.fromRenderListItem(item);
                if (listItem != null) {
                    listItems.add(listItem);
                }
            }

            // The collection path tracks no selection, so an empty list is sent rather than null.
            List<ListRendererListItem> selectedListItems = new ArrayList<>();

            // Create karaoke item when karaoke is enabled
            ListRendererListItem karaokeItem = null;
            // With a length of 20, karaoke ordinal 19 is included but 20 is not.
            if (karaokeOrdinal >= 0 && karaokeOrdinal < length) {
                karaokeItem = itemAdapter.fromRenderListItem(collection.getListItem(karaokeOrdinal));
            }

            payload = new RenderedListStatePayload(requestId, listName, "GloriaListRenderer-1.0.204466.0", listItems,
                selectedListItems, karaokeItem, null, highestOrdinalViewed, length);
        }

        return payload;
    }
}
