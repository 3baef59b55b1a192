package com.amazon.listrenderer.viewevent;

import com.amazon.gloria.ViewEvent;

/**
 * Responsible for determining whether a {@link ViewEvent} can be handled via a {@link ViewEventProcessor}
 * or not.
 * <p>
 * See {@link ViewEventDispatcher}
 */
public interface ViewEventMatcher
{
    /**
     * @return a processor for the event, or null if this matcher does not handle it
     */
    public ViewEventProcessor matches(ViewEvent event);
}
