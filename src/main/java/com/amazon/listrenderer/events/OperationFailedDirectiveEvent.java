package com.amazon.listrenderer.events;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listmodel.directive.OperationFailedPayload;

/**
 * An EventBus event that indicates that an OperationFailed Directive has been received.
 */
public class OperationFailedDirectiveEvent {
    /**
     * Both fields are final. The directive is delivered with its OperationFailed payload, and
     * neither is checked for null.
     */
    private final Directive mDirective;
    private final OperationFailedPayload mPayload;

    /**
     * Creates a new OperationFailedDirectiveEvent.
     *
     * @param directive The Java POJO version of the Directive
     * @param payload   The payload of the OperationFailed Directive
     */
    public OperationFailedDirectiveEvent(
        Directive directive,
        OperationFailedPayload payload) {
        mDirective = directive;
        mPayload = payload;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public OperationFailedPayload getPayload() {
        return mPayload;
    }
}
