package com.amazon.listrenderer.viewevent;

import com.amazon.gloria.ViewEvent;

/**
 * Responsible for handling the {@link ViewEvent} for which it was assigned.
 * <p>
 * For instance, if a list item in this grid happens to scroll in a horizontal direction, then it is responsible for
 * determine the appropriate view in response to the scroll is to be visible or not.
 * <p>
 * See {@link ViewEventDispatcher}.
 */
public interface ViewEventProcessor
{
    /**
     * Handles the given event.
     *
     * @return whether the event was handled
     */
    public boolean handle(ViewEvent event);
}
