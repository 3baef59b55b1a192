package com.amazon.listrenderer.events;

import android.content.Intent;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;

/**
 * An EventBus event that indicates that a Navigate Directive has been received.
 */
public class NavigateDirectiveEvent {
    /**
     * All fields are final. The Navigate directive is carried both as an Intent and as a POJO,
     * along with its payload. No argument is checked for null.
     */
    private final Intent mIntent;
    private final Directive mDirective;
    private final NavigatePayload mPayload;

    /**
     * Creates a new NavigateDirectiveEvent.
     *
     * @param intent    The Intent version of the Directive
     * @param directive The Java POJO version of the Directive
     * @param payload   The payload of the Navigate Directive
     */
    public NavigateDirectiveEvent(
        Intent intent,
        Directive directive,
        NavigatePayload payload) {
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

    public NavigatePayload getPayload() {
        return mPayload;
    }
}
