package com.amazon.listrenderer.controllers.pagers;

import amazon.speech.simclient.event.EventStatusCallback;

import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.speech.SimClientWrapper;

/**
 * Generic interface for retrieving additional data in a list renderer.
 */
public abstract class Pager {

    /**
     * Subclasses read positions and tokens from this collection when page() runs, not when they
     * are constructed.
     */
    protected final ListItemCollection mCollection;
    protected final SimClientWrapper mSimClient;

    /**
     * Instantiates a new Pager
     *
     * @param collection the list item collection
     * @param simClient  the SimClient with which to send events.
     */
    public Pager(ListItemCollection collection, SimClientWrapper simClient) {
        // Both values are stored as given with no null check, so a null fails only when page()
        // runs.
        mCollection = collection;
        mSimClient = simClient;
    }

    /**
     * Makes a request for the next or previous page.
     *
     * @param callback the callback to attach with the paging request.
     */
    public abstract void page(EventStatusCallback callback);
}
