/*
 * Pooled event object that a view sends up its view hierarchy. obtain takes an instance from a
 * static pool or makes a new one, and callers fill it through chained setters. send walks from the
 * view through its parents, offering the event to the handler stored in each view's tag until one
 * returns true. After send or an explicit recycle, the instance returns to the pool and most
 * accessors throw if it is used again. block and unblock swap a view's handler for one that takes
 * every event.
 */
package com.amazon.gloria;

import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

public class ViewEvent {
    public static final int POSITION_FOOTER = -2;
    public static final int POSITION_HEADER = -1;
    /**
     * Holds recycled instances; recycle fills it, obtain drains it, and it has no size limit.
     */
    private static Deque<ViewEvent> sEmptyList = new ArrayDeque<>();
    /**
     * Returns true for every event, so once it is installed on a view, propagation stops there.
     */
    private static ViewEventHandler sBlockingHandler = new ViewEventHandler() {
        @Override
        public boolean handleEvent(ViewEvent event) {
            return true;
        }
    };
    private Object mData;
    private String mEventName;
    private Object mExtra;
    private boolean mIsInternalOnly;
    private boolean mIsUserGenerated;
    private int mPosition;
    private boolean mRecycled;
    /**
     * Weak, so a pooled or pending event does not keep its view alive; getView may return null
     * once the view is collected.
     */
    private WeakReference<View> mWeakRefView;

    public static ViewEvent obtain(View view, String event) {
        ViewEvent ev;
        // Every field is reset, because a pooled instance still carries the recycled flag and
        // cleared reference set by reset.
        if (sEmptyList.size() > 0) {
            ev = sEmptyList.pop();
            ev.mWeakRefView = new WeakReference<>(view);
            ev.mEventName = event;
            ev.mData = null;
            ev.mExtra = null;
            ev.mPosition = 0;
            ev.mRecycled = false;
            ev.mIsUserGenerated = false;
            ev.mIsInternalOnly = false;
        } else {
            ev = new ViewEvent(view, event);
        }
        return ev;
    }

    @Override
    public ViewEvent clone() {
        checkRecycled();
        // Goes through obtain, so the copy may be a pooled instance; it is a separate event that
        // needs its own recycle or send.
        ViewEvent cloned = obtain(this.mWeakRefView.get(), this.mEventName);
        cloned.mData = this.mData;
        cloned.mExtra = this.mExtra;
        cloned.mPosition = this.mPosition;
        cloned.mIsUserGenerated = this.mIsUserGenerated;
        cloned.mIsInternalOnly = this.mIsInternalOnly;
        return cloned;
    }

    public void recycle() {
        checkRecycled();
        // reset marks the instance recycled, so a second recycle, or a send on an event already
        // recycled, throws through checkRecycled.
        sEmptyList.push(this);
        reset();
    }

    public View getView() {
        checkRecycled();
        return this.mWeakRefView.get();
    }

    private void reset() {
        // Clearing the reference rather than nulling the field keeps getViewTag, toString, equals
        // and hashCode working on a recycled event.
        this.mWeakRefView.clear();
        this.mEventName = null;
        this.mData = null;
        this.mExtra = null;
        this.mPosition = 0;
        this.mRecycled = true;
        this.mIsUserGenerated = false;
        this.mIsInternalOnly = false;
    }

    public String getViewName() {
        checkRecycled();
        View view = this.mWeakRefView.get();
        return view != null ? ViewFactory.findNameOfView(view) : null;
    }

    public String getEventName() {
        checkRecycled();
        return this.mEventName;
    }

    public ViewEvent setData(Object data) {
        checkRecycled();
        this.mData = data;
        return this;
    }

    public Object getData() {
        checkRecycled();
        return this.mData;
    }

    public ViewEvent setExtra(Object data) {
        checkRecycled();
        this.mExtra = data;
        return this;
    }

    public Object getExtra() {
        checkRecycled();
        return this.mExtra;
    }

    public ViewEvent setPosition(int pos) {
        checkRecycled();
        this.mPosition = pos;
        return this;
    }

    public ViewEvent setIsUserGenerated(boolean userGenerated) {
        checkRecycled();
        this.mIsUserGenerated = userGenerated;
        return this;
    }

    public ViewEvent setIsInternalOnly(boolean internalOnly) {
        checkRecycled();
        this.mIsInternalOnly = internalOnly;
        return this;
    }

    public int getPosition() {
        return this.mPosition;
    }

    /**
     * Returns the view's tag under R.id.view_tag only when it is a String; a missing view or a tag
     * of another type gives null.
     */
    public String getViewTag() {
        View view = this.mWeakRefView.get();
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.view_tag);
        if (tag instanceof String) {
            return (String) tag;
        }
        return null;
    }

    public boolean isUserGenerated() {
        return this.mIsUserGenerated;
    }

    public boolean isInternalOnly() {
        return this.mIsInternalOnly;
    }

    /**
     * Example: for a button inside a row inside a list, if the row's handler returns true, the
     * list's handler is never called. If no handler accepts the event, the walk ends at the first
     * parent that is not a View.
     */
    public void send() {
        View current = this.mWeakRefView.get();
        while (current != null) {
            Object eventHandler = current.getTag(R.id.view_event_handler_tag);
            if ((eventHandler instanceof ViewEventHandler) && ((ViewEventHandler) eventHandler).handleEvent(this)) {
                break;
            }
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
        }
        // Runs whether or not a handler took the event, so the caller must not use it after send;
        // a handler that keeps it for later has to clone it first.
        recycle();
    }

    private ViewEvent(View view, String event) {
        this.mWeakRefView = new WeakReference<>(view);
        this.mEventName = event;
    }

    private void checkRecycled() {
        if (this.mRecycled) {
            throw new RuntimeException("Event has been recycled");
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder().append("ViewEvent<").append(this.mWeakRefView.get()).append(" ").append(this.mEventName);
        if (this.mData != null) {
            sb.append(" data='").append(this.mData).append("'");
        }
        if (this.mExtra != null) {
            sb.append(" extra='").append(this.mExtra).append("'");
        }
        sb.append(" pos=").append(this.mPosition);
        sb.append(" userGenerated=").append(this.mIsUserGenerated);
        sb.append(" internalOnly=").append(this.mIsInternalOnly).append(">");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ViewEvent viewEvent = (ViewEvent) o;
        View thisView = this.mWeakRefView.get();
        View thatView = viewEvent.mWeakRefView.get();
        // Compares the referents of the weak references, plus every other field, including the
        // recycled flag.
        if (this.mPosition == viewEvent.mPosition && this.mRecycled == viewEvent.mRecycled && (thisView != null ? thisView.equals(thatView) : thatView == null) && (this.mEventName != null ? this.mEventName.equals(viewEvent.mEventName) : viewEvent.mEventName == null) && (this.mData != null ? this.mData.equals(viewEvent.mData) : viewEvent.mData == null) && this.mIsUserGenerated == viewEvent.mIsUserGenerated && this.mIsInternalOnly == viewEvent.mIsInternalOnly) {
            return this.mExtra != null ? this.mExtra.equals(viewEvent.mExtra) : viewEvent.mExtra == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        View view = this.mWeakRefView.get();
        // Built from the view, name, data, extra, position and recycled flag; both boolean flags
        // are left out, so equal events still get equal hashes.
        return ((((((view != null ? view.hashCode() : 0) * 31 + (this.mEventName != null ? this.mEventName.hashCode() : 0)) * 31 + (this.mData != null ? this.mData.hashCode() : 0)) * 31 + (this.mExtra != null ? this.mExtra.hashCode() : 0)) * 31 + this.mPosition) * 31) + (this.mRecycled ? 1 : 0);
    }

    /**
     * Returns the previous handler tag, which may be null or not a ViewEventHandler; passing it to
     * unblock restores it exactly.
     */
    public static Object block(View view) {
        Object handler = view.getTag(R.id.view_event_handler_tag);
        view.setTag(R.id.view_event_handler_tag, sBlockingHandler);
        return handler;
    }

    public static void unblock(View view, Object previousHandler) {
        view.setTag(R.id.view_event_handler_tag, previousHandler);
    }

    public static void setViewEventHandler(View view, ViewEventHandler newHandler) {
        view.setTag(R.id.view_event_handler_tag, newHandler);
    }

    /**
     * Exposes read-only properties under the names in the Script.GET annotations. Each getter
     * delegates to the event, so those backed by checking accessors throw on a recycled event.
     */
    @Script.Wrapper(ViewEvent.class)
    public static class ViewEventWrapper {
        @Script.GET("view")
        public static View getView(ViewEvent event) {
            return event.getView();
        }

        @Script.GET("viewName")
        public static String getViewName(ViewEvent event) {
            return event.getViewName();
        }

        @Script.GET("position")
        public static int getPosition(ViewEvent event) {
            return event.getPosition();
        }

        @Script.GET("eventName")
        public static String getEventName(ViewEvent event) {
            return event.getEventName();
        }

        @Script.GET("data")
        public static Object getData(ViewEvent event) {
            return event.getData();
        }

        @Script.GET("extra")
        public static Object getExtra(ViewEvent event) {
            return event.getExtra();
        }

        @Script.GET("userGenerated")
        public static boolean getUserGenerated(ViewEvent event) {
            return event.isUserGenerated();
        }
    }
}
