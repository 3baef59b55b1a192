/*
 * Abstract source for a single object. Subclasses supply the JSON item, a state value and event
 * handling, and the base class forwards change notifications to one observer held by a strong
 * reference. setObserver is package-private, so it can only be called from the stage package, for
 * example by AuxObjectController. Without an observer, notifications are dropped.
 */
package com.amazon.listrenderer.stage;

import com.amazon.gloria.ViewEvent;

import org.json.JSONObject;

public abstract class ObjectDataSource {
    private ObjectDataObserver mObserver;

    public abstract JSONObject getItem();

    public abstract int getState();

    public abstract boolean onEvent(ViewEvent viewEvent);

    void setObserver(ObjectDataObserver observer) {
        mObserver = observer;
    }

    public void notifyChanged() {
        if (mObserver != null) {
            mObserver.onChanged();
        }
    }

    public void notifyStateChanged() {
        if (mObserver != null) {
            mObserver.onStateChanged();
        }
    }
}
