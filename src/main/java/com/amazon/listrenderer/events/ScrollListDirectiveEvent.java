package com.amazon.listrenderer.events;

import android.content.Intent;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ScrollListPayload;

/**
 * An EventBus event that indicates that a ScrollList Directive has been received.
 */
public class ScrollListDirectiveEvent {
    /**
     * All fields are final. The ScrollList directive is carried both as an Intent and as a POJO,
     * with its payload. No argument is checked for null.
     */
    private final Intent mIntent;
    private final Directive mDirective;
    private final ScrollListPayload mPayload;

    /**
     * Creates a new ScrollListDirectiveEvent.
     *
     * @param intent    The Intent version of the ScrollList Directive
     * @param directive The Java POJO version of the Directive
     * @param payload   The payload of the ScrollList Directive
     */
    public ScrollListDirectiveEvent(
            Intent intent,
            Directive directive,
            ScrollListPayload payload) {
        mIntent = intent;
        mDirective = directive;
        mPayload = payload;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public ScrollListPayload getPayload() {
        return mPayload;
    }
}
