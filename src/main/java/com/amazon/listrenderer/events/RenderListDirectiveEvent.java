package com.amazon.listrenderer.events;

import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;

/**
 * An EventBus event that indicates that a RenderList Directive has been received.
 */
public class RenderListDirectiveEvent {
    /**
     * Only the RenderList payload is carried, with no directive or Intent. It is final and set
     * once.
     */
    private final RenderListPayload mPayload;

    /**
     * Creates a new RenderListDirectiveEvent.
     *
     * @param payload   The payload of the RenderList Directive
     */
    public RenderListDirectiveEvent(
        RenderListPayload payload) {
        mPayload = payload;
    }

    public RenderListPayload getPayload() {
        return mPayload;
    }
}
