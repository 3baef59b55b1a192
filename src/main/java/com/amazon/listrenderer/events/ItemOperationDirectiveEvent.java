package com.amazon.listrenderer.events;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;

/**
 * An EventBus event that indicates that an ItemOperation Directive has been received.
 */
public class ItemOperationDirectiveEvent {
    /**
     * Both fields are final. Subscribers receive the directive together with its ItemOperation
     * payload.
     */
    private final Directive mDirective;
    private final ItemOperationPayload mPayload;

    /**
     * Creates a new ItemOperationDirectiveEvent.
     *
     * @param directive The Java POJO version of the Directive
     * @param payload   The payload of the ItemOperation Directive
     */
    public ItemOperationDirectiveEvent(
        Directive directive,
        ItemOperationPayload payload) {
        mDirective = directive;
        mPayload = payload;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public ItemOperationPayload getPayload() {
        return mPayload;
    }
}
