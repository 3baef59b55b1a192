/*
 * Builds the first page of a list that was opened from a RenderTemplate directive.
 * ListItemCollectionController.initialize calls onEvent directly, and later pages for the same
 * list are handled by UpdatePageCollator. Items are converted without card data and numbered
 * consecutively from the page's start ordinal. The page carries both paging tokens and the list
 * generation, and the client id is stored on the collection before the page seeds it through
 * initialize.
 */
package com.amazon.listrenderer.controllers.collators;

import com.amazon.alexa.pojo.listmodel.types.ListItem;
import com.amazon.alexa.pojo.listmodel.types.ListPage;
import com.amazon.alexa.pojo.listrenderer.directive.RenderTemplatePayload;
import com.amazon.listrenderer.events.RenderTemplateDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.RenderingListPage;
import com.amazon.listrenderer.model.adapters.ListModelItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * A Page Collator to process the Render Template Directives
 *
 */
public class RenderTemplatePageCollator extends PageCollator {
    private final ListModelItemAdapter mAdapter;

    public RenderTemplatePageCollator (ListItemCollection collection) {
        this( collection, new ListModelItemAdapter());
    }

    /**
     * Package-private so code in this package can supply its own adapter.
     */
    RenderTemplatePageCollator (ListItemCollection collection, ListModelItemAdapter adapter) {
        super( collection);
        mAdapter = adapter;
    }

    @Subscribe
    public void onEvent(RenderTemplateDirectiveEvent event) {
        RenderTemplatePayload page = event.getPayload();


        int total = page.getTotalNumberOfItems();
        ListPage updatePage = page.getListPage();

        List<ListItem> items = updatePage.getListItems();
        // The count comes from the item list itself, so the loop never reads past its end.
        int numDownloads = items.size();
        int startOrdinal = updatePage.getStartOrdinal();


        List<RenderingListItem> listItems = new ArrayList<>(numDownloads);
        for (int i = 0; i < numDownloads; i++) {

            ListItem item = items.get(i);

            // Ordinals are startOrdinal plus position: a start of 21 with three items gives 21, 22
            // and 23, whatever ordinal the items carry.
            listItems.add(mAdapter.toRenderListItem(item, null, startOrdinal+i));
        }
        String nextPageToken = updatePage.getNextPageToken();
        String prevPageToken = updatePage.getPreviousPageToken();

        RenderingListPage renderingListPage = new RenderingListPage();
        renderingListPage.setItems(listItems);
        renderingListPage.setNextPageToken(nextPageToken);
        renderingListPage.setPreviousPageToken(prevPageToken);
        renderingListPage.setGeneration(page.getListGeneration());
        renderingListPage.setStartOrdinal(startOrdinal);
        renderingListPage.setTotalNumberOfItems(total);
        // The client id is set before initialize, so it is already on the collection when the
        // first page is stored.
        mCollection.setClientId(page.getClientId());
        mCollection.initialize(renderingListPage);

    }

}
