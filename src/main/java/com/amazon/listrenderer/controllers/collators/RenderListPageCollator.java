/*
 * Builds the first page of a RenderList-based list. ListItemCollectionController.initialize calls
 * onEvent directly after setting the list identifier, and the object also stays subscribed on the
 * bus. Items are converted with ListRendererItemAdapter, and card data is attached only when its
 * count matches. The page then seeds the collection through initialize rather than being appended.
 */
package com.amazon.listrenderer.controllers.collators;

import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.events.RenderListDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.RenderingListPage;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RenderListPageCollator extends PageCollator{

    private final ListRendererItemAdapter mAdapter;

    public RenderListPageCollator(ListItemCollection collection) {
        super( collection);
        mAdapter = new ListRendererItemAdapter();
    }

    /**
     * Listen for the {@link RenderListDirectiveEvent} event
     * @param event
     */
    @Subscribe
    public void onEvent(RenderListDirectiveEvent event) {

        // Getting the payload to get the total results and CardData
        RenderListPayload renderPayload = event.getPayload();
        int totalItems = renderPayload.getTotalNumberOfItems();

        int numberOfItems = renderPayload.getListPage().getNumberOfItems();
        ListPage listPage = renderPayload.getListPage();
        List<ListRendererListItem> listItems = listPage.getListItems();
        String nextPageToken = listPage.getNextPageToken();

        List<JSONObject> cardData = renderPayload.getCardData().getListView().getListItems();

        // Card data is all-or-nothing: 5 items and 5 card entries pair them by index, while any
        // other count leaves every card null.
        boolean useFetchedCardData = (numberOfItems == cardData.size());

        List<RenderingListItem> renderingListItems = new ArrayList<>(numberOfItems);

        for (int i = 0; i < numberOfItems; i++) {

            ListRendererListItem item = listItems.get(i);
            JSONObject card = useFetchedCardData ? cardData.get(i) : null;
            // Each item keeps the ordinal it was sent with, even though the page start is set to 1
            // below.
            renderingListItems.add(mAdapter.toRenderListItem(item, card, item.getOrdinalNumber()));
        }


        RenderingListPage renderingPage = new RenderingListPage();

        renderingPage.setItems(renderingListItems);
        renderingPage.setNextPageToken(nextPageToken);
        // The start ordinal is fixed at 1, whatever the first item's ordinal is.
        renderingPage.setStartOrdinal(1);
        renderingPage.setTotalNumberOfItems(totalItems);

        mCollection.initialize(renderingPage);

    }
}
