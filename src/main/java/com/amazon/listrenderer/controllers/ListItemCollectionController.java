package com.amazon.listrenderer.controllers;

import amazon.speech.simclient.event.EventStatusCallback;

import android.support.annotation.VisibleForTesting;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.alexa.pojo.listrenderer.directive.RenderTemplatePayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.controllers.collators.ItemOperationCollator;
import com.amazon.listrenderer.controllers.collators.ListPageCollator;
import com.amazon.listrenderer.controllers.collators.OperationFailedCollator;
import com.amazon.listrenderer.controllers.collators.PageCollator;
import com.amazon.listrenderer.controllers.collators.RenderListPageCollator;
import com.amazon.listrenderer.controllers.collators.RenderTemplatePageCollator;
import com.amazon.listrenderer.controllers.collators.UpdatePageCollator;
import com.amazon.listrenderer.controllers.pagers.ListModelNextPager;
import com.amazon.listrenderer.controllers.pagers.ListModelPreviousPager;
import com.amazon.listrenderer.controllers.pagers.ListRendererOrdinalPager;
import com.amazon.listrenderer.controllers.pagers.ListRendererTokenPager;
import com.amazon.listrenderer.controllers.pagers.Pager;
import com.amazon.listrenderer.events.RenderListDirectiveEvent;
import com.amazon.listrenderer.events.RenderTemplateDirectiveEvent;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.view.VisibleRange;

/**
 * This class manages downloading of pages for an item collection
 *
 */
public class ListItemCollectionController {
    /**
     * Log tag for this class.
     */
    private static final String TAG = LogTag.getTagForClass(ListItemCollectionController.class);

    // Number of items beyond the visible range to keep loaded
    public static final int WINDOW = 30;
    /**
     * The collection shared by every collator and pager built here. The collators write pages into
     * it, and the paging checks read its loaded ordinal range.
     */
    private final ListItemCollection mCollection;

    private final ItemTransactionManager mItemTransactionManager;
    private Pager mNextPager;
    private Pager mPreviousPager;
    /**
     * Holds the collator for later page directives: ListPageCollator for Render lists,
     * UpdatePageCollator for templates.
     */
    private PageCollator mAdditionalPageCollator;
    /**
     * This and mOperationsCollator are created only for RenderTemplatePayload and stay null for
     * Render lists.
     */
    private OperationFailedCollator mOperationFailedCollator;
    private ItemOperationCollator mOperationsCollator;
    private final VisibleRange mVisibleRange;

    /** Has there been a recent request to the data model? **/
    private boolean mOutstandingDataRequest;
    private final SimClientWrapper mSimClient;

    /**
     * Constructor
     * @param cache
     * @param itemTransactionManager
     * @param visibleRange
     * @param client
     */
    public ListItemCollectionController(ListItemCollection cache,
                                        ItemTransactionManager itemTransactionManager,
                                        VisibleRange visibleRange,
                                        SimClientWrapper client) {
        mCollection = cache;
        mItemTransactionManager = itemTransactionManager;
        mVisibleRange = visibleRange;
        mSimClient = client;
    }

    /**
     * Initialize right Pager and Collator based on the Directive payloads
     * @param initialPayload
     */
    public void initialize(AlexaObject initialPayload) {

        // A payload of any other type sets nothing, so both pagers stay null and
        // sendRequestIfNeeded never pages.
        if (initialPayload instanceof RenderListPayload) {
            RenderListPayload renderPayload = (RenderListPayload) initialPayload;
            // The identifier has to be set before any collator is built, because PageCollator
            // picks its EventBus by this identifier in its constructor.
            mCollection.setListIdentifier(renderPayload.getListToken());
            // The first page is collated right away. The collator is not stored, but it stays
            // registered on the bus.
            new RenderListPageCollator(mCollection).onEvent(new RenderListDirectiveEvent(renderPayload));
            mAdditionalPageCollator = new ListPageCollator(mCollection);
            // Initialize the right pager based on Render/ListPage Directive
            if (renderPayload.getListPage().getNextPageToken() != null) {
                // A next-page token in the first page selects token paging; without one, paging
                // goes by ordinal. Render lists never get a previous pager.
                mNextPager = new ListRendererTokenPager(mCollection, mSimClient);
            } else {
                mNextPager = new ListRendererOrdinalPager(mCollection, mSimClient);
            }
       } else if (initialPayload instanceof RenderTemplatePayload) {
            RenderTemplatePayload renderPayload = (RenderTemplatePayload) initialPayload;
            mCollection.setListIdentifier( renderPayload.getListId());
            new RenderTemplatePageCollator(mCollection).onEvent(new RenderTemplateDirectiveEvent(renderPayload));
            mAdditionalPageCollator = new UpdatePageCollator(mCollection);
            // Initializing the Collators and Pagers
            mOperationsCollator = new ItemOperationCollator(mCollection, mItemTransactionManager);
            // Only template lists can page backwards.
            mPreviousPager = new ListModelPreviousPager(mCollection, mSimClient);
            mNextPager = new ListModelNextPager(mCollection, mSimClient);
            mOperationFailedCollator = new OperationFailedCollator(mCollection, mItemTransactionManager);
        }

    }
    /**
     * Based on the current visible range, if the next or previous items are low, fetch
     *    more items.
     */
    public void sendRequestIfNeeded(EventStatusCallback callback) {


        // Only one request is in flight at a time. Nothing in this class clears the flag, so
        // setOutstandingDataRequest(false) must be called before paging can resume.
        if (!mOutstandingDataRequest) {

            int max = mCollection.getMaximumLoadedOrdinal();
            int total = mCollection.getTotalItems();
            // Paging forward is considered while the total is unknown (negative), the loaded range
            // ends before the total, or the minimum loaded ordinal is zero or less. Paging back is
            // also considered while the minimum loaded ordinal is above 1.
            boolean moreAfter = total < 0 || max < total || mCollection.getMinimumLoadedOrdinal() <= 0;
            if (moreAfter || mCollection.getMinimumLoadedOrdinal() > 1) {

                Pager pager = mPreviousPager;
                // For example, with first visible index 40 and minimum loaded ordinal 20, 40-30=10
                // < 20, so an earlier page is requested.
                if (pager != null && mVisibleRange.getFirstVisibleIndex()-WINDOW <
                        mCollection.getMinimumLoadedOrdinal() &&
                        mCollection.getMinimumLoadedOrdinal() > 1) {

                    mOutstandingDataRequest = true;
                    pager.page(callback);
                }
                // For example, with last visible ordinal 80 and maximum loaded 100, 80+30=110 >
                // 100, so the next page is fetched. Both pagers can fire in one call with the same
                // callback.
                if (moreAfter && mNextPager != null && mVisibleRange.getLastVisibleOrdinal()+WINDOW > max) {

                    mOutstandingDataRequest = true;
                    mNextPager.page(callback);
                }
            }
        }
    }

    /**
     * Must be reset to false once a requested page is handled, or no further pages are requested.
     */
    public void setOutstandingDataRequest( boolean value) {
        mOutstandingDataRequest = value;
    }

    @VisibleForTesting
    public boolean getOutstandingDataRequest() {
        return mOutstandingDataRequest;
    }
}
