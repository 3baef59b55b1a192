/*
 * Connects a list's data model, its adapter and its recycler view package to the speech client.
 * setUp builds the adapter, subscribes to both event buses and registers a death event;
 * onRenderList then creates the controller that fetches more items. Scroll, highlight and karaoke
 * changes arrive through onItemRangeChanged and the @Subscribe handlers. Visible-range changes
 * refresh the device context and post a data check to the handler, and that check's callback
 * tracks whether a page request is outstanding. Item taps and list events go to the speech client,
 * passing through the debouncer when the template supplied one.
 */
package com.amazon.listrenderer;

import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.controllers.ListItemCollectionController;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.events.KaraokeStatusChangedEvent;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ListPageDirectiveEvent;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.featureset.debounce.Debounceable;
import com.amazon.listrenderer.featureset.debounce.Debouncer;
import com.amazon.listrenderer.images.ImageLoader;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.packaging.RecyclerViewPackage;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.SimEventUtil;
import com.amazon.listrenderer.view.GloriaListAdapter;
import com.amazon.listrenderer.view.GloriaViewHolder;
import com.amazon.listrenderer.view.OnGloriaListItemEventListener;
import com.amazon.listrenderer.view.VisibleRange;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListPresenter is the mediator between the RecyclerViewPackage(AdapterView) and GloriaListAdapter(the ApplicationModel).
 */
public class ListPresenter implements InteractiveState.VisibilityListener, ContextUpdater {
    //This value corresponds to 3 seconds
    private static final long SEND_REQUEST_TIMEOUT = 3000;
    private static final String TAG = LogTag.getTagForClass(ListPresenter.class);
    /**
     * One shared empty payload, used both for the prebuilt death event and for the explicit
     * finishing event in reportActivityFinish.
     */
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();

    private SimClientWrapper mSimClient;
    private String mListToken;
    private RecyclerViewPackage mRecyclerViewPackage;
    GloriaListAdapter mAdapter;
    private VisibleRange mVisibleRange;
    private ListItemCollectionController mController;
    private Debouncer mDebouncer;
    private ListItemCollection mListItemCollection;
    /**
     * Built once in the constructor and handed to every controller that onRenderList creates, so
     * each controller shares the same collection transactions.
     */
    private final ItemTransactionManager mItemTransactionManager;
    private Handler mHandler;
    /**
     * Posted by scheduleCheckForMoreData. It clears mRunnableScheduled before asking the
     * controller, so a later range change can post it again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRunnableScheduled = false;
            if (ListPresenter.this.isReady() || mController != null) {
                mController.sendRequestIfNeeded(getEventStatusCallback());
            }
        }
    };
    /**
     * True from the moment mRunnable is posted until it runs, or until SEND_REQUEST_TIMEOUT
     * passes; while true, scheduleCheckForMoreData posts nothing.
     */
    @VisibleForTesting
    boolean mRunnableScheduled;
    /**
     * Last karaoke status seen; it is passed to the decorator whenever a highlight is set or
     * cleared, so the decoration reflects both states together.
     */
    boolean mIsKaraokeActive;
    private final ListItemStateDecorator mListItemDecorator;
    private DefaultEventBusWrapper mDefaultEventBusWrapper;

    /**
     * This is a flag that tells us whether death event is set
     */
    @VisibleForTesting
    boolean isDeathEventSet;

    /**
     * Takes the speech client and decorator from state and shares the collection with the
     * transaction manager. setUp must run before any event, range or context call.
     */
    ListPresenter(ActivityState state, ListItemCollection collection, Handler handler) {
        mListItemCollection = collection;
        mItemTransactionManager = new ItemTransactionManager(mListItemCollection, state.simClient);
        mHandler = handler;
        mListItemDecorator = state.listItemStateDecorator;
        mSimClient = state.simClient;
        mDefaultEventBusWrapper = new DefaultEventBusWrapper();
    }

    public void setRecyclerViewPackage(RecyclerViewPackage recyclerViewPackage) {
        mRecyclerViewPackage = recyclerViewPackage;
    }

    /**
     * Registers on the list bus keyed by state.listId, on the default bus and as a visibility
     * listener. A debouncer exists only when listTemplate is non-null; otherwise events are sent
     * at once.
     */
    public void setUp(ActivityState state, String listToken, final ListTemplate listTemplate) {
        mVisibleRange = new VisibleRange();
        mState = state;
        mState.interactiveState.addVisibilityChangedListener(this);
        mListToken = listToken;
        ListEventBus.register(state.listId, this);
        mDefaultEventBusWrapper.register(this);

        //set up the adapter
        ImageLoader imageLoader = state.imageLoader;
        mAdapter = new GloriaListAdapter(state, mListItemCollection, imageLoader);
        mAdapter.setOnGloriaListItemEventListener(mItemEventListener);

        if (listTemplate != null) {
            mDebouncer = Debouncer.createInstance(mHandler, FeatureSetConfig.fromJson(listTemplate.getFeatureSetConfig()));
        }
        // If the JSON cannot be built, isDeathEventSet stays false and reportActivityFinish does
        // nothing.
        try {
            SimEvent deathEvent = SimEventUtil.createOnListItemEvent(mListToken, null, "Gloria_Finishing", EMPTY_JSON_OBJECT);
            mSimClient.setDeathEvent(deathEvent);
            isDeathEventSet = true;
        } catch (JSONException e) {
            Log.wtf(TAG, "not able to construct a death event", e);
        }
    }

    /**
     * Sets the template on the adapter and only then reattaches the adapter. A RuntimeException
     * from either step is logged rather than thrown, and in that case the adapter may not be
     * attached.
     */
    public void updateTemplate(Context context, JSONObject templatePayload, JSONObject firstItemTemplate, JSONObject lastItemTemplate) {
        try {
            mAdapter.setTemplate(context, templatePayload, firstItemTemplate, lastItemTemplate);
            mRecyclerViewPackage.setAdapter(mAdapter);
            Log.d(TAG, "recycler view updated adapter");
        } catch (RuntimeException exception) {
            Log.wtf(TAG, "Runtime Exception when adapter is being updated", exception);
        }
    }


    /**
     * Detaches the item listener first, so taps after release no longer reach this presenter. The
     * release event is posted before this presenter unregisters from the list bus.
     */
    public void release() {
        if (mAdapter != null) {
            mAdapter.setOnGloriaListItemEventListener(null);
        }
        //Fire Presenter release event
        ListEventBus.post(mListToken, new PresenterReleaseEvent(mListToken));
        ListEventBus.unregister(mListToken, this);
        mDefaultEventBusWrapper.unregister(this);
    }

    @Subscribe
    public void onEvent(final HighlightedPositionChangedEvent event) {
        // Events for other lists are ignored; a position of -1 means the highlight should be
        // cleared.
        if (mListToken.equals(event.getListIdentifier())) {
            if (-1 == event.getPosition()) {
                clearHighlightedPosition();
            } else {
                setHighlightedPosition(event);
            }
        }
    }

    /**
     * Acts only when startIndex is not -1 and count is not negative. The loop ends at the adapter
     * count, not at startIndex+count: with startIndex 2, count 3 and 4 items, only positions 2 and
     * 3 are visited. Positions without a bound holder are skipped, and the adapter stores the
     * status after the loop.
     */
    @Subscribe
    public void onEvent(final KaraokeStatusChangedEvent event) {
        final int startIndex = event.getStartIndex();
        final int count = event.getCount();
        //Avoid iterating and warming up all the viewholders.
        if (startIndex != -1 && count >= 0) {
            mIsKaraokeActive = event.getStatus() == KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_ACTIVE;
            //There is a chance that startIndex+count may refer to items not added into the adapter yet.
            for (int i = startIndex; i < mAdapter.getItemCount(); i++) {
                GloriaViewHolder cur = (GloriaViewHolder) mRecyclerViewPackage.findViewHolderForLayoutPosition(i);
                if (cur != null) {
                    mListItemDecorator.applyDecoration(cur.itemView, mIsKaraokeActive, false, false);
                }
            }
            mAdapter.setKaraokeStatus(event.getStatus());
        }
    }

    /**
     * The event holds a data index; the adapter converts it into a layout position that accounts
     * for decorating items before the holder is looked up.
     */
    private void setHighlightedPosition(final HighlightedPositionChangedEvent event) {
        updateDeviceContext();
        int layoutPos = mAdapter.getLayoutPositionOffsetByDecoratingItems(event.getPosition());
        GloriaViewHolder cur = (GloriaViewHolder) mRecyclerViewPackage.findViewHolderForLayoutPosition(layoutPos);
        if (cur != null) {
            mListItemDecorator.applyDecoration(cur.itemView, mIsKaraokeActive, true, false);
        }
        //don't check this before updating decoration item
        mAdapter.setHighlightedPosition(event.getPosition());
    }

    /**
     * The holder is found through the adapter's stored position, so the decoration must be reset
     * before clearHighlightedPosition discards that position.
     */
    private void clearHighlightedPosition() {
        GloriaViewHolder viewHolder = (GloriaViewHolder) mRecyclerViewPackage.findViewHolderForLayoutPosition(mAdapter.getHighlightedPosition());
        if (viewHolder != null && mListItemDecorator != null) {
            mListItemDecorator.applyDecoration(viewHolder.itemView, mIsKaraokeActive, false, false);
        }
        mAdapter.clearHighlightedPosition();
    }

    /**
     * Sends the finishing event explicitly and then withdraws the death event; resetting the flag
     * makes any repeated call a no-op.
     */
    public void reportActivityFinish() {
        if (!isDeathEventSet) {
            return;
        }
        mSimClient.sendOnListEvent(mListToken, "Gloria_Finishing", EMPTY_JSON_OBJECT);
        mSimClient.clearDeathEvent();
        isDeathEventSet = false;
    }

    /**
     * The context update and the data check happen only when setVisibleRange reports a change, but
     * the range event is posted on every call with a 1-based start. The total falls back to the
     * adapter count when the collection's total is 0 or less: adjusted start 0, total 0, 20
     * adapter items gives (1, 20).
     */
    public void onItemRangeChanged(final ItemRange itemRange) {
        ItemRange modifiedRange = mAdapter.getAdjustedRange(itemRange);
        if (mVisibleRange.setVisibleRange(modifiedRange.getStart(), modifiedRange.getLength())) {
            updateDeviceContext();
            scheduleCheckForMoreData();
        }
        int totalItems = mListItemCollection.getTotalItems();
        if (totalItems <= 0) {
            totalItems = mAdapter.getItemCount();
        }
        ListEventBus.post(mListToken, new VisibleItemRangeChangedEvent(modifiedRange.getStart() + 1, totalItems));
    }

    public String getListToken() {
        return mListToken;
    }

    /**
     * False until setUp has stored a non-empty token; both null and "" count as not ready.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(mListToken);
    }

    // Method implementation of InteractiveState.VisibilityListener.onVisibilityChanged.
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The context is sent while visible and cleared while hidden; hiding also resets any
        // pending debounced state.
        updateDeviceContext();
        if (!isVisible && mDebouncer != null) {
            mDebouncer.reset();
        }
    }

    /**
     * Dropped when the presenter is not ready. When a debouncer exists, the event is keyed by its
     * tag and target view, and the debouncer decides whether and when run() sends it.
     */
    public void sendItemEvent(final View view, final String eventTag, final JSONObject payload) {
        Log.d(TAG, "sendItemEvent: " + eventTag);
        if (!isReady()) {
            return;
        }
        if (mDebouncer == null) {
            mSimClient.sendOnListEvent(mListToken, eventTag, payload);
        } else {
            mDebouncer.execute(new Debounceable() {
                @Override
                public String getEventType() {
                    return eventTag;
                }

                @Override
                public View getTarget() {
                    return view;
                }

                @Override
                public void run() {
                    mSimClient.sendOnListEvent(mListToken, eventTag, payload);
                }
            });
        }
    }

    /**
     * Method implementation of ContextUpdater.updateDeviceContext.
     */
    @Override
    public void updateDeviceContext() {
        // Sends the context only while the list is both visible and ready, otherwise clears it.
        // The payload is the adapter plus the visible range, the highest ordinal viewed and the
        // highest loaded ordinal.
        if (mState.interactiveState.isVisible() && isReady()) {
            Log.d(TAG, "updating device context");
            mSimClient.sendDeviceContext(mListToken, mListItemCollection.getClientId(),
                    mAdapter, mVisibleRange.getFirstVisibleIndex(),
                    mVisibleRange.getVisibleCount(), mVisibleRange.getHighestOrdinalViewed(), mListItemCollection.getMaximumLoadedOrdinal());
        } else {
            Log.d(TAG, "clear device context");
            mSimClient.clearDeviceContext();
        }
    }

    // Posts the data request check to the message queue
    void scheduleCheckForMoreData() {
        //reset the flag when time exceeds 3 secs
        if ((getCurrentTime() - mTimeWhenLastRunnableScheduled) >= SEND_REQUEST_TIMEOUT) {
            // Once 3000 ms have passed since the last post, both flags are reset so a request that
            // never resolved cannot block loading. Posted at 10000, a call at 12000 does nothing,
            // while one at 13000 resets and posts again. The initial -1 makes the first call take
            // this branch, so mController must already exist from onRenderList.
            mRunnableScheduled = false;
            mController.setOutstandingDataRequest(false);
        }
        // Keeps at most one check pending on the handler at a time.
        if (!mRunnableScheduled) {
            mHandler.post(mRunnable);

            mRunnableScheduled = true;
            mTimeWhenLastRunnableScheduled = getCurrentTime();
        }
    }

    boolean hasFirstListItem() {
        return mAdapter.hasFirstViewTemplate();
    }

    /**
     * SUCCESS marks a request as outstanding until a ListPageDirectiveEvent or the timeout clears
     * it. Disconnection, timeout and errors clear the flag so the next check can retry.
     * INVALID_EVENT only logs and leaves the flag unchanged.
     */
    private EventStatusCallback getEventStatusCallback() {
        return new EventStatusCallback() {
            @Override
            public void onResult(EventResult eventResult) {
                switch(eventResult) {
                    case SUCCESS:
                        mController.setOutstandingDataRequest(true);
                        break;
                    case INVALID_EVENT:
                        Log.wtf(TAG, "Invalid Event");
                        break;
                    case ALEXA_DISCONNECTED:
                    case UNKNOWN_ERROR:
                    case TIMEOUT:
                    case INTERNAL_ERROR:
                        mController.setOutstandingDataRequest(false);
                }
            }
        };
    }

    @Subscribe
    public void onEvent(final ListPageDirectiveEvent event) {
        // Clears the outstanding flag and schedules a fresh check, so the controller can decide
        // whether another request is needed.
        mController.setOutstandingDataRequest(false);
        scheduleCheckForMoreData();
    }

    public void onRenderList(RenderListPayload payload) {
        // Replaces any earlier controller on each call. It shares mVisibleRange, which setUp
        // creates, so this must follow setUp.
        mController = new ListItemCollectionController(mListItemCollection, mItemTransactionManager, mVisibleRange, mSimClient);
        mController.initialize(payload);
    }

    /**
     * Package-visible and overridable, which lets the timeout logic run against a controlled
     * clock.
     */
    long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @VisibleForTesting
    long mTimeWhenLastRunnableScheduled = -1;

    /**
     * Installed on the adapter in setUp. It guards on both the adapter and the token, and it
     * refreshes the device context before sending the item event, which sendItemEvent does not do.
     */
    OnGloriaListItemEventListener mItemEventListener = new OnGloriaListItemEventListener() {
        @Override
        public void onItemEvent(final View view, final ListRendererListItem listItem, final String eventTag, final JSONObject data) {
            Log.d(TAG, "onItemEvent");

            if (mAdapter == null || TextUtils.isEmpty(mListToken)) {
                return;
            }
            updateDeviceContext();

            if (mDebouncer == null) {
                mSimClient.sendOnListItemEvent(mListToken, listItem, eventTag, data);
            } else {
                mDebouncer.execute(new Debounceable() {
                    @Override
                    public String getEventType() {
                        return eventTag;
                    }

                    @Override
                    public View getTarget() {
                        return view;
                    }

                    @Override
                    public void run() {
                        mSimClient.sendOnListItemEvent(mListToken, listItem, eventTag, data);
                    }
                });
            }
        }
    };
    /**
     * Assigned in setUp; updateDeviceContext reads its interactive state, so setUp must run before
     * any context update.
     */
    private ActivityState mState;
}
