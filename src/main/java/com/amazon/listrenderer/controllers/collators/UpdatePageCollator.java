/*
 * Appends later pages to a list that was opened from a RenderTemplate directive;
 * ListItemCollectionController creates it as the additional page collator for that case.
 * Update-page events whose list id differs from the collection's identifier are ignored. Items are
 * converted without card data and numbered from the page's start ordinal, as in
 * RenderTemplatePageCollator. The page is added with addListPage, carrying both paging tokens, the
 * generation and the total.
 */
package com.amazon.listrenderer.controllers.collators;

import com.amazon.alexa.pojo.listmodel.directive.UpdatePagePayload;
import com.amazon.alexa.pojo.listmodel.types.ListItem;
import com.amazon.alexa.pojo.listmodel.types.ListPage;
import com.amazon.listrenderer.events.UpdatePageDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.RenderingListPage;
import com.amazon.listrenderer.model.adapters.ListModelItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  Class to process the Update Pages
 *
 */
public class UpdatePageCollator extends PageCollator {
    private final ListModelItemAdapter mAdapter;

    public UpdatePageCollator (ListItemCollection collection) {
        this( collection, new ListModelItemAdapter());
    }

    /**
     * Package-private so code in this package can supply its own adapter.
     */
    UpdatePageCollator (ListItemCollection collection, ListModelItemAdapter adapter) {
        super( collection);
        mAdapter = adapter;
    }

    @Subscribe
    public void onEvent(UpdatePageDirectiveEvent event) {
        UpdatePagePayload page = event.getPayload();

        // There could be other active instances of Renderer
        if(mCollection.getListIdentifier().equals(page.getListId())) {
            // The total is read from each update payload, so every appended page carries the count
            // sent with it.
            int total = page.getTotalNumberOfItems();
            ListPage updatePage = page.getListPage();

            List<ListItem> items = updatePage.getListItems();
            int numDownloads = items.size();
            int startOrdinal = updatePage.getStartOrdinal();

            // Processing each item on a page
            List<RenderingListItem> listItems = new ArrayList<>(numDownloads);
            for (int i = 0; i < numDownloads; i++) {

                ListItem item = items.get(i);

                // Ordinals are assigned by position: a page starting at 41 with two items gives 41
                // and 42.
                listItems.add(mAdapter.toRenderListItem(item, null, startOrdinal+i));
            }
            String nextPageToken = updatePage.getNextPageToken();
            String prevPageToken = updatePage.getPreviousPageToken();

            RenderingListPage renderingListPage = new RenderingListPage();
            renderingListPage.setItems(listItems);
            renderingListPage.setNextPageToken(nextPageToken);
            renderingListPage.setPreviousPageToken(prevPageToken);
            renderingListPage.setStartOrdinal(startOrdinal);
            // The page keeps the payload's list generation alongside its tokens, so the collection
            // receives it with the items.
            renderingListPage.setGeneration(page.getListGeneration());
            renderingListPage.setTotalNumberOfItems(total);
            // Add page to the collection
            mCollection.addListPage(renderingListPage);
        }

    }
}
