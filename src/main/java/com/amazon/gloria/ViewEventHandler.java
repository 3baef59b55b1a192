package com.amazon.gloria;

/**
 * Receives the ViewEvents sent from a view or its descendants; set on a view with
 * {@link ViewEvent#setViewEventHandler}.
 */
public interface ViewEventHandler {
    /**
     * @return true when the event is handled, which stops it travelling further up.
     */
    boolean handleEvent(ViewEvent event);
}
