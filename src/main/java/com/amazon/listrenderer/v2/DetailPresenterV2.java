/*
 * Presents a single detail item from a parsed RenderDetailPayload held in the shared
 * ActivityState. init stores the EventDispatcher and registers this object to update device
 * context, and it must come before setUp, which uses that dispatcher. setUp reads the list token,
 * subscribes to interaction and visibility changes, applies any feature-set config, installs a
 * death event and builds the bound item JSON. View events go to the dispatcher along with the
 * detail item. Visibility changes push or clear device context, and reportActivityFinish sends the
 * finishing event and clears the death event.
 */
package com.amazon.listrenderer.v2;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.directive.RenderDetailPayload;
import com.amazon.alexa.pojo.listrenderer.types.DetailListView;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.gloria.ViewEvent;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.BindableObjectCreator;
import com.amazon.listrenderer.ContextUpdater;
import com.amazon.listrenderer.InteractiveState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.CancelDirectiveEvent;
import com.amazon.listrenderer.events.ReadDirectiveEvent;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.SimEventUtil;
import com.amazon.listrenderer.stage.ObjectDataSource;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPresenterV2 extends ObjectDataSource implements PresenterV2,
        InteractiveState.PhysicallyInteractedListener, InteractiveState.VisibilityListener, ContextUpdater {

    private static final String TAG = LogTag.getTagForClass(DetailPresenterV2.class);
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();

    private final ActivityState mState;
    private EventDispatcher mEventDispatcher;
    /**
     * True only between a successful death-event install in setUp and reportActivityFinish, so the
     * finishing event is sent at most once per setUp.
     */
    @VisibleForTesting
    boolean isDeathEventSet;
    private ListRendererListItem mItem;
    private JSONObject mObjectData;
    private String mListToken;

    public DetailPresenterV2(final ActivityState state) {
        mState = state;
    }

    @Override
    public void init(final Handler mainHandler, final EventDispatcher eventDispatchListener) {
        init(eventDispatchListener);
    }

    @Override
    public void init(final EventDispatcher eventDispatchListener) {
        mEventDispatcher = eventDispatchListener;
        // Lets the dispatcher call updateDeviceContext on this presenter.
        mEventDispatcher.setContextUpdater(this);
    }

    @Override
    public void setUp() {
        // Requires that directiveParseResult already holds a RenderDetailPayload; its payload is
        // used without a null check.
        final ParseResult<RenderDetailPayload> payload = mState.directiveParseResult;
        final RenderDetailPayload detail = payload.getPayload();
        mListToken = detail.getListToken();
        mState.interactiveState.addPhysicallyInteractedListener(this);
        mState.interactiveState.addVisibilityChangedListener(this);

        if (mState.listTemplate != null) {
            // The config is stored per list token, and only when a list template exists.
            mEventDispatcher.setFeatureSetConfig(mListToken, FeatureSetConfig.fromJson(mState.listTemplate.getFeatureSetConfig()));
        }

        // set the death event for this list token
        try {
            // The event carries no item and an empty payload. If it cannot be built, the flag
            // stays false and reportActivityFinish later sends nothing.
            final SimEvent deathEvent = SimEventUtil.createOnListItemEvent(mListToken, null, "Gloria_Finishing", EMPTY_JSON_OBJECT);
            mState.simClient.setDeathEvent(deathEvent);
            isDeathEventSet = true;
        } catch (final JSONException ex) {
            Log.wtf(TAG, "not able to construct a death event", ex);
        }

        // get item
        final DetailListView detailListView = detail.getCardData().getListView();
        mItem = detail.getDetailItem();
        // Combines the detail item with the card's list-item data into the object that getItem
        // returns for binding.
        mObjectData = BindableObjectCreator.create(mItem, detailListView.getListItem());
    }

    @Override
    public void updateStartPosition() {
    }

    @Override
    public boolean isReady() {
        // False before setUp runs, and also when the payload's token is empty.
        return !TextUtils.isEmpty(mListToken);
    }

    @Override
    public String getListId() {
        return mListToken;
    }

    @Override
    public void reportActivityFinish() {
        // clear out the death event
        if (isDeathEventSet) {
            // send a list event marked as finishing
            mState.simClient.sendOnListEvent(mListToken, "Gloria_Finishing", EMPTY_JSON_OBJECT);
            mState.simClient.clearDeathEvent();
            // Resetting the flag makes repeat calls do nothing until setUp installs a new death
            // event.
            isDeathEventSet = false;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public JSONObject getItem() {
        return mObjectData;
    }

    @Override
    public int getState() {
        // Always reports state 0.
        return 0;
    }

    @Override
    public boolean onEvent(ViewEvent viewEvent) {
        // The detail item is passed along so the dispatcher can act on it.
        return mEventDispatcher.onEvent(viewEvent, mItem);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void notifyStateChanged() {
        super.notifyStateChanged();
    }

    @Override
    public void updateDeviceContext() {
        // Context is sent only while the view is visible and a token is present; otherwise it is
        // cleared.
        if (mState.interactiveState.isVisible() && isReady()) {
            mState.simClient.sendDeviceContextV2(mListToken, null, mItem);
            Log.d(TAG, "updating device context: " + mListToken);
        } else {
            Log.d(TAG, "clear device context");
            mState.simClient.clearDeviceContext();
        }
    }

    public void onEvent(final CancelDirectiveEvent event) {
    }

    public void onEvent(final ReadDirectiveEvent event) {
    }

    @Override
    public void onPhysicallyInteracted(boolean interacted) {
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        updateDeviceContext();
        // The context update runs first on every change; the dispatcher is reset only when the
        // view becomes hidden.
        if (!visibility) {
            mEventDispatcher.reset();
        }
    }
}
