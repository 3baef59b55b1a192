/*
 * Placeholder presenter that serves a fixed JSON object, never reports ready, and has no list id.
 * It only forwards view events to the dispatcher, with no item; its lifecycle methods do nothing.
 */
package com.amazon.listrenderer.v2;

import android.os.Handler;

import com.amazon.gloria.ViewEvent;
import com.amazon.listrenderer.stage.ObjectDataSource;

import org.json.JSONObject;

public class EmptyPresenterV2 extends ObjectDataSource implements PresenterV2 {

    private EventDispatcher mEventDispatcher;

    private final JSONObject mObject;

    public EmptyPresenterV2(final JSONObject object) {
        mObject = object;
    }

    @Override
    public JSONObject getItem() {
        return mObject;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public boolean onEvent(ViewEvent event) {
        // Relies on init having assigned the dispatcher. The item argument is null because there
        // is no list item.
        return mEventDispatcher.onEvent(event, null);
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
    public void init(Handler mainHandler, EventDispatcher eventDispatchListener) {
        // The handler is ignored. Unlike DetailPresenterV2, it does not register itself to update
        // device context.
        mEventDispatcher = eventDispatchListener;
    }

    @Override
    public void init(EventDispatcher eventDispatchListener) {
        mEventDispatcher = eventDispatchListener;
    }

    @Override
    public boolean isReady() {
        // Always false, since there is no list token.
        return false;
    }

    @Override
    public String getListId() {
        return null;
    }

    @Override
    public void setUp() {
        // no-op
    }

    @Override
    public void updateStartPosition() {
        // no-op
    }

    @Override
    public void reportActivityFinish() {
        // no-op
    }

    @Override
    public void release() {
        // no-op
    }
}
