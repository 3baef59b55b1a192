/*
 * Adds follow-up pages to a list that was opened from a RenderList directive. Pages whose list
 * token differs from the collection's identifier are logged at debug level and dropped. Each item
 * is converted with ListRendererItemAdapter and gets its card data only when the card list matches
 * the item count. The page carries the total, the first item's ordinal and the next-page token,
 * and is appended with addListPage rather than initialize.
 */
package com.amazon.listrenderer.controllers.collators;

import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.directive.ListPagePayload;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListPageDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.RenderingListPage;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * A collator that adds pages directly to the final collection.
 *
 */
public class ListPageCollator extends PageCollator {

    private static final String TAG = LogTag.getTagForClass(ListPageCollator.class);

    private final ListRendererItemAdapter mAdapter;

    public ListPageCollator( ListItemCollection collection) {
        super(collection);
        mAdapter = new ListRendererItemAdapter();
    }

    @Subscribe
    public void onEvent(ListPageDirectiveEvent event) {
        ListPagePayload page = event.getPayload();
        if (!mCollection.getListIdentifier().equals(page.getListToken())) {
            // May be multiple instances of renderer
            Log.d(TAG, String.format("Unexpected list token %s, when expecting %s",
                    page.getListToken(), mCollection.getListIdentifier()));
            return;
        }

        int total = page.getTotalNumberOfItems();
        // The reported item count drives the loop below, which reads listItems by index, so the
        // item list must hold at least that many entries.
        int size = page.getListPage().getNumberOfItems();
        ListPage listPage = page.getListPage();
        List<ListRendererListItem> listItems = listPage.getListItems();
        String nextToken = listPage.getNextPageToken();

        List<JSONObject> cardData = page.getCardData().getListView().getListItems();

        // Card data is only used when it has one entry per list item
        int startOrdinal = listItems.get(0).getOrdinalNumber();
        // For example, 10 items with 10 card entries pair card i with item i, but 10 items with 9
        // card entries give every item a null card.
        boolean useFetchedCardData = (cardData.size() == listPage.getNumberOfItems());

        List<RenderingListItem> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {

            ListRendererListItem item = listItems.get(i);
            JSONObject card = useFetchedCardData ? cardData.get(i) : null;
            // Each item keeps its own ordinal rather than startOrdinal plus i, so any gaps in the
            // numbering are kept.
            items.add(mAdapter.toRenderListItem(item, card, item.getOrdinalNumber()));
        }

        RenderingListPage renderingList = new RenderingListPage();
        renderingList.setTotalNumberOfItems(total);
        renderingList.setStartOrdinal(startOrdinal);
        renderingList.setNextPageToken(nextToken);
        renderingList.setItems(items);

        mCollection.addListPage(renderingList);

    }
}
