package com.amazon.listrenderer.events;

import com.amazon.alexa.pojo.listrenderer.directive.RenderTemplatePayload;

/**
 * An EventBus event that indicates that a RenderTemplate Directive has been received.
 */
public class RenderTemplateDirectiveEvent {
    /**
     * Only the RenderTemplate payload is carried, with no directive or Intent. It is final and set
     * once.
     */
    private final RenderTemplatePayload mPayload;

    /**
     * Creates a new RenderTemplateDirectiveEvent.
     *
     * @param payload   The payload of the RenderTemplate Directive
     */
    public RenderTemplateDirectiveEvent(RenderTemplatePayload payload) {
        mPayload = payload;
    }

    public RenderTemplatePayload getPayload() {
        return mPayload;
    }
}
