/*
 * Turns a click on a span of text into either a listener callback or a user-generated ViewEvent
 * that carries the span's Action.
 */
package com.amazon.gloria.markup;

import android.text.style.ClickableSpan;
import android.view.View;

import com.amazon.gloria.ViewEvent;

/**
 * A clickable run of markup text that carries an {@link Action}. A click goes to the listener if
 * one is set, otherwise it is sent from the view as an "ActionSpan" ViewEvent with the action's
 * name as data and its value as extra.
 */
public class ActionSpan extends ClickableSpan {
    private final Action mAction;
    /**
     * Optional and replaceable; setting it back to null returns clicks to the ViewEvent path.
     */
    private OnActionSpanClickListener mListener;

    public interface OnActionSpanClickListener {
        void onClick(View view, Action action);
    }

    public ActionSpan(Action action) {
        mAction = action;
    }

    public void setListener(OnActionSpanClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget, mAction);
        } else {
            // The event is built on the clicked widget and flagged as user-generated before it is
            // sent.
            ViewEvent.obtain(widget, "ActionSpan").setData(mAction.name).setExtra(mAction.value)
                    .setIsUserGenerated(true).send();
        }
    }
}
