/*
 * Wraps an UpdatePage directive payload in a single final field, which getPayload returns exactly
 * as it was given.
 */
package com.amazon.listrenderer.events;

import com.amazon.alexa.pojo.listmodel.directive.UpdatePagePayload;

/**
 * An EventBus event that represents an UpdatePage Directive.
 */
public class UpdatePageDirectiveEvent {

    private final UpdatePagePayload mPayload;

    public UpdatePageDirectiveEvent(UpdatePagePayload payload) {
        mPayload = payload;
    }

    public UpdatePagePayload getPayload() {
        return mPayload;
    }
}
