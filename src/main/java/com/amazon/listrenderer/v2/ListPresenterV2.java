/*
 * Feeds a list view from a paged item collection and keeps the speech client informed of what is
 * shown. init builds the collection, visible range, transaction manager and controller, and
 * attaches a cache listener. setUp then registers for event-bus and visibility callbacks, installs
 * a debounce config and a death event, and starts the controller. Each cache change refreshes
 * device context, notifies the view and rebuilds an optional filter remap, which translates view
 * positions to collection indices for getItem, getState and event dispatch. Visible-range changes
 * and page directives schedule one data request at a time, with a three-second timeout for a lost
 * request.
 */
package com.amazon.listrenderer.v2;

import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.gloria.ViewEvent;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.ContextUpdater;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.InteractiveState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.PresenterReleaseEvent;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.controllers.ListItemCollectionController;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.events.KaraokeStatusChangedEvent;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ListPageDirectiveEvent;
import com.amazon.listrenderer.events.UpdatePageDirectiveEvent;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.SimEventUtil;
import com.amazon.listrenderer.stage.ListDataSource;
import com.amazon.listrenderer.view.VisibleRange;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the v2 Presenter for list renderer
 */
public class ListPresenterV2 extends ListDataSource implements PresenterV2, InteractiveState.VisibilityListener, ContextUpdater {

    private static final String TAG = LogTag.getTagForClass(ListPresenterV2.class);
    /**
     * After this many milliseconds a posted request is treated as lost, and a new one may be
     * posted.
     */
    private static final long SEND_REQUEST_TIMEOUT = 3000; // 3 seconds
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();
    @VisibleForTesting
    ListItemCollectionController mController;
    @VisibleForTesting
    boolean mRunnableScheduled;
    @VisibleForTesting
    long mTimeWhenLastRunnableScheduled;
    @VisibleForTesting
    boolean isDeathEventSet;
    private String mListId;
    private ItemTransactionManager mItemTransactionManager;
    private ListDataSource.FilterPredicate mFilterPredicate;
    /**
     * Maps filtered view positions to collection indices; while it is null, indices pass through
     * unchanged.
     */
    private HashMap<Integer, Integer> mLoadedOrdinalIndexRemap;
    private EventDispatcher mEventDispatcher;
    /**
     * Highlighted collection index, or -1 when nothing is highlighted.
     */
    private int mHighlightedPosition = -1;
    @VisibleForTesting
    VisibleRange mVisibleRange;
    /**
     * Sets bit 1 of getState for every item while active.
     */
    KaraokeStatusChangedEvent.KaraokeStatus mKaraokeStatus = KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_INACTIVE;
    /**
     * SUCCESS marks a data request as outstanding in the controller; disconnect, internal error,
     * timeout and unknown error clear the flag; INVALID_EVENT only logs.
     */
    private EventStatusCallback mEventStatusCallback = new EventStatusCallback() {

        @Override
        public void onResult(EventResult eventResult) {
            switch (eventResult) {
                case SUCCESS:
                    mController.setOutstandingDataRequest(true);
                    break;
                case ALEXA_DISCONNECTED:
                case INTERNAL_ERROR:
                case TIMEOUT:
                case UNKNOWN_ERROR:
                    mController.setOutstandingDataRequest(false);
                    break;
                case INVALID_EVENT:
                    Log.wtf(TAG, "Invalid Event");
                    break;
                default:
                    break;
            }
        }
    };
    @VisibleForTesting
    ListItemCollection.OnCacheChangedListener mCacheListener = new ListItemCollection.OnCacheChangedListener() {

        @Override
        public void onDataSetChanged() {

            Log.v(TAG, "onDataSetChanged");

            updateDeviceContext();

            notifyDataSetChanged();

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemChanged(int position) {

            Log.v(TAG, "onItemChanged " + position);
            updateDeviceContext();

            notifyItemChanged(position);

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

            Log.v(TAG, "onItemRangeChanged " + positionStart + " count=" + itemCount);
            updateDeviceContext();
            notifyItemRangeChanged(positionStart, itemCount);
            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemInserted(int position) {

            updateDeviceContext();
            notifyItemInserted(position);

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {

            updateDeviceContext();
            notifyItemMoved(fromPosition, toPosition);

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {

            updateDeviceContext();
            notifyItemRangeInserted(positionStart, itemCount);

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemRemoved(int position) {

            updateDeviceContext();
            notifyItemRemoved(position);

            updateLoadedOrdinalIndexMap();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {

            Log.v(TAG, "onItemRangeRemoved " + positionStart + " count=" + itemCount);
            updateDeviceContext();
            notifyItemRangeRemoved(positionStart, itemCount);

            updateLoadedOrdinalIndexMap();
        }
    };
    private final ActivityState mState;
    private DefaultEventBusWrapper mDefaultEventBusWrapper;

    public ListPresenterV2(ActivityState state) {
        mState = state;
        mDefaultEventBusWrapper = new DefaultEventBusWrapper();

    }

    /**
     * initialize the list presenter
     *
     * @param eventDispatcher dispatcher to send events
     */
    @Override
    public void init(EventDispatcher eventDispatcher) {
        // Delegates with a null handler.
        init(null, eventDispatcher);
    }

    @Override
    public void init(Handler handler, EventDispatcher eventDispatcher) {

        mEventDispatcher = eventDispatcher;
        // The dispatcher calls back into updateDeviceContext before each item event it sends.
        mEventDispatcher.setContextUpdater(this);

        // Replaces the collection in the shared state, so anything else holding mState sees the
        // new one.
        mState.itemCollection = new ListItemCollection();
        mVisibleRange = new VisibleRange();
        mItemTransactionManager = new ItemTransactionManager(mState.itemCollection, mState.simClient);
        mState.itemTransactionManager = mItemTransactionManager;

        mController = new ListItemCollectionController(mState.itemCollection, mItemTransactionManager, mVisibleRange, mState.simClient);

        // From here on, changes to the collection reach mCacheListener.
        mState.itemCollection.addOnCacheChangedListener(mCacheListener);

    }

    /**
     * Setup the presenter
     */
    @Override
    public void setUp() {
        // Assumes the parsed directive payload has the cast type; any other type throws
        // ClassCastException.
        AlexaObject listItemCollection = (AlexaObject) mState.directiveParseResult.getPayload();

        // A non-empty list id makes isReady true and lets device context be sent.
        mListId = mState.listId;

        mState.interactiveState.addVisibilityChangedListener(this);

        // register eventbus
        ListEventBus.register(mListId, this);

        mDefaultEventBusWrapper.register(this);

        // Without a template no config is installed, and the dispatcher keeps any debouncer it
        // already had; with none, it sends at once.
        if (mState.listTemplate != null) {

            mEventDispatcher.setFeatureSetConfig(mListId,
                    FeatureSetConfig.fromJson(mState.listTemplate.getFeatureSetConfig()));
        }

        try {
            // Set up a death event, so that if the application dies unexpectedly, this is reported.
            SimEvent simEvent = SimEventUtil.createOnListItemEvent(mListId, null, "Gloria_Finishing", EMPTY_JSON_OBJECT);
            mState.simClient.setDeathEvent(simEvent);
            isDeathEventSet = true;
        }
        catch (JSONException e) {
            // If the event cannot be built, isDeathEventSet stays false and reportActivityFinish
            // sends nothing.
            Log.wtf(TAG, "not able to construct a death event", e);
        }

        // Initialize the controller to start the ListItemCollection controller
        mController.initialize(listItemCollection);
    }

    @Override
    public void updateStartPosition() {

        // Converts the lowest loaded ordinal to a zero-based position, clamped at 0: ordinal 5
        // gives 4, and ordinal 0 gives 0.
        jumpAbsolute(Math.max(mState.itemCollection.getMinimumLoadedOrdinal() - 1, 0));
    }

    void scheduleCheckForMoreData(Handler handler) {
        // Handle potential lost SimClient request
        if (getCurrentTime() - mTimeWhenLastRunnableScheduled >= SEND_REQUEST_TIMEOUT) {
            mRunnableScheduled = false;
            mController.setOutstandingDataRequest(false);
        }

        if (!mRunnableScheduled) {
            // The runnable clears the flag when it runs, which allows the next post.
            handler.post(new DataRequestRunnable());
            mRunnableScheduled = true;
            mTimeWhenLastRunnableScheduled = getCurrentTime();
        }
    }

    @Override
    public boolean isReady() {
        // Ready only once setUp has copied a non-empty list id.
        return !TextUtils.isEmpty(mListId);
    }

    @Override
    public String getListId() {
        return mListId;
    }

    @Override
    public void release() {
        // Other listeners on this list's bus learn of the release before this presenter stops
        // receiving events.
        ListEventBus.post(mListId, new PresenterReleaseEvent(mListId));

        // unregister eventbus
        ListEventBus.unregister(mListId, this);

        mDefaultEventBusWrapper.unregister(this);
    }

    @Override
    public void reportActivityFinish() {
        // Send the finishing event once and clear the death event so it is not reported again.
        if (isDeathEventSet) {
            mState.simClient.sendOnListEvent(mListId, "Gloria_Finishing", EMPTY_JSON_OBJECT);
            mState.simClient.clearDeathEvent();
            isDeathEventSet = false;
        }
    }

    @Override
    public void setFilter(ListDataSource.FilterPredicate predicate) {
        mFilterPredicate = predicate;
        // Cleared first so that a null predicate removes filtering, since
        // updateLoadedOrdinalIndexMap only rebuilds when a predicate is set.
        mLoadedOrdinalIndexRemap = null;
        updateLoadedOrdinalIndexMap();
    }

    @Override
    public int getItemCount() {
        // With a filter, the count is the kept items plus the unloaded positions before the first
        // loaded ordinal: minimum ordinal 11 with 5 kept items gives 5 + 10 = 15. Without a
        // filter, it is the highest loaded ordinal.
        return mLoadedOrdinalIndexRemap != null ? mLoadedOrdinalIndexRemap.size() + mState.itemCollection.getMinimumLoadedOrdinal() - 1: mState.itemCollection.getMaximumLoadedOrdinal();
    }

    @Override
    public JSONObject getItem(int index) {
        return mState.itemCollection.getBindableObject(remapIndex(index));
    }

    @Override
    public void setVisibleRange(int firstVisible, int lastVisible, int firstCompletelyVisible, int lastCompletelyVisible) {
        Log.d(TAG, String.format("setVisibleRange: %d, %d, %d, %d", firstVisible, lastVisible,
                firstCompletelyVisible, lastCompletelyVisible));
        // A firstVisible of -1 means nothing is shown, which gives an empty range at 0.
        int start = 0;
        int count = 0;
        if (firstVisible != -1) {
            start = remapIndex(firstVisible);
            // Both ends are remapped, so the count spans collection indices and includes
            // filtered-out items between them. For example, view rows 0–1 mapped to indices 2 and
            // 4 give a count of 3.
            count = remapIndex(lastVisible) - start + 1;
        }

        // Acts only when setVisibleRange returns true, then pushes context and schedules a data
        // check on a new Handler tied to the calling thread's looper.
        if (mVisibleRange.setVisibleRange(start, count)) {
            updateDeviceContext();
            scheduleCheckForMoreData(new Handler());
        }
    }

    @Override
    public boolean onEvent(ViewEvent event) {
        // Handle ViewEvents from the SDK
        Log.d(TAG, "ViewEvent: " + event);
        ListRendererItemAdapter adapter = new ListRendererItemAdapter();
        boolean success = false;
        if (!event.isInternalOnly()) {
            // The event position is a view position, so it is remapped before lookup; a null item
            // leaves the result false.
            RenderingListItem item = mState.itemCollection.getListItem(remapIndex(event.getPosition()));
            if (item != null) {
                success = mEventDispatcher.onEvent(event, adapter.fromRenderListItem(item));
            }
        }

        return success;
    }

    /**
     * Subscribe {@link HighlightedPositionChangedEvent} to make the style change.
     */
    @Subscribe
    public void onEvent(HighlightedPositionChangedEvent event) {
        // If a highlighted position change event was sent for a different list, do nothing
        Log.d(TAG, "HighlightedPositionChangedEvent: " + event);
        if (mListId.equals(event.getListIdentifier())) {
            // Position -1 clears the highlight, and any other value moves it; the stored value is
            // compared with remapped indices in getState.
            if (-1 == event.getPosition()) {
                clearHighlightedPosition(event.getPosition());
            } else {
                setHighlightedPosition(event.getPosition());
            }

            updateDeviceContext();
        }
    }

    /**
     * Subscribe to status changed events for karaoke and notify a state change
     * for all loaded items.
     *
     * @param event {@link KaraokeStatusChangedEvent} containing information about
     *              the status
     */
    @Subscribe
    public void onEvent(KaraokeStatusChangedEvent event) {
        Log.d(TAG, "KaraokeStatusChangedEvent: " + event);
        // Events for other lists, or with a start index of -1, are ignored.
        if (mListId.equals(event.getListIdentifier()) && event.getStartIndex() != -1) {
            mKaraokeStatus = event.getStatus();
            // Counts the loaded items inclusively: ordinals 3 to 7 give 5, notified from
            // zero-based position 2.
            int numItems = (mState.itemCollection.getMaximumLoadedOrdinal() - mState.itemCollection.getMinimumLoadedOrdinal()) + 1;
            Log.d(TAG, "KaraokeStatusChangedEvent, so notifying state change for (" + numItems + ") items");
            notifyRangeStateChanged(mState.itemCollection.getMinimumLoadedOrdinal() - 1, numItems);
        }
    }

    @Override
    public int getState(int index) {
        // For example, karaoke active with the item highlighted gives 1 | 2 = 3.
        int flags = 0;
        // bit 1: karaoke active, bit 2: highlighted item
        if (mKaraokeStatus == KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_ACTIVE) {
            flags |= 1;
        }
        // mHighlightedPosition holds a collection index, so the view index is remapped before the
        // comparison.
        int remappedIndex = remapIndex(index);
        if (remappedIndex == mHighlightedPosition) {
            flags |= 2;
        }
        return flags;
    }

    @Override
    public void updateDeviceContext() {
        // Context is sent only while the list is visible and after setUp; otherwise it is cleared,
        // so hiding the list removes it from the client's context.
        if (mState.interactiveState.isVisible() && isReady()) {
            mState.simClient.sendDeviceContextV2(mListId, mState.itemCollection, mHighlightedPosition, mVisibleRange);
            Log.d(TAG, String.format("updating device context. [token = %s, highlighted = %s, visible = %s"
                    , mListId, mHighlightedPosition, mVisibleRange));
        } else {
            Log.d(TAG, "clear device context");
            mState.simClient.clearDeviceContext();
        }
    }

    /**
     * Mark a list item as highlighted
     *
     * @param position The position of the list item to be highlighted
     */
    private void setHighlightedPosition(int position) {
        int oldPosition = mHighlightedPosition;
        mHighlightedPosition = position;
        // Both the old row and the new row refresh so that each redraws its highlight state.
        notifyStateChanged(oldPosition);
        notifyStateChanged(mHighlightedPosition);
    }

    /**
     * Remove the highlighted state from the list item
     *
     * @param position The position reported by the event
     */
    private void clearHighlightedPosition(int position) {
        int oldPosition = mHighlightedPosition;
        mHighlightedPosition = -1;
        notifyStateChanged(oldPosition);
    }

    private void updateLoadedOrdinalIndexMap() {
        if (mFilterPredicate != null) {
            mLoadedOrdinalIndexRemap = new HashMap<>();
            // The key counter starts at the zero-based index of the first loaded ordinal, and each
            // kept index takes the next key. For example, minimum ordinal 3, maximum 6 and kept
            // indices 2 and 4 give {2→2, 3→4}.
            int mapIndex = mState.itemCollection.getMinimumLoadedOrdinal() - 1;
            for (int i = mapIndex; i < mState.itemCollection.getMaximumLoadedOrdinal(); i++) {
                if (mFilterPredicate.shouldKeep(mState.itemCollection.getBindableObject(i))) {
                    mLoadedOrdinalIndexRemap.put(mapIndex, i);
                    mapIndex++;
                }
            }
        }
    }

    /**
     * Indices missing from the map, including every index before the first loaded ordinal, pass
     * through unchanged.
     */
    private int remapIndex(int index) {
        if (mLoadedOrdinalIndexRemap != null && mLoadedOrdinalIndexRemap.containsKey(index))
            return mLoadedOrdinalIndexRemap.get(index);
        return index;
    }

    @Subscribe
    public void onEvent(ListPageDirectiveEvent event) {
        // Clears the outstanding request and schedules another data check.
        mController.setOutstandingDataRequest(false);
        scheduleCheckForMoreData(new Handler());
    }

    @Subscribe
    public void onEvent(UpdatePageDirectiveEvent event) {
        mController.setOutstandingDataRequest(false);
        scheduleCheckForMoreData(new Handler());
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        updateDeviceContext();
        if (!visible) {
            // Reset the debouncer when the list is no longer visible
            mEventDispatcher.reset();
        }
    }

    /**
     * Wall-clock milliseconds used for the request timeout.
     */
    long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private class DataRequestRunnable implements Runnable {
        @Override
        public void run() {
            // Cleared first so a new check can be scheduled while this request is in flight.
            mRunnableScheduled = false;
            if (isReady() || mController != null) {
                mController.sendRequestIfNeeded(mEventStatusCallback);
            }
        }
    }
}
