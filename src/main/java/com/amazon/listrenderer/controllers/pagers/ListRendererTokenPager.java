/*
 * Requests the next page through a GetData event identified by the collection's next-page token
 * rather than by an ordinal, asking for 30 items.
 */
package com.amazon.listrenderer.controllers.pagers;

import amazon.speech.simclient.event.EventStatusCallback;

import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.speech.SimClientWrapper;

/**
 * Pager that attempts to retrieve the next page through a GetDataEvent, passing the next page
 * token to fetch the next page of content.
 */
public class ListRendererTokenPager extends Pager {

    private static final String TAG = LogTag.getTagForClass(ListRendererTokenPager.class);

    public ListRendererTokenPager(ListItemCollection collection, SimClientWrapper simClient) {
        super(collection, simClient);
    }

    @Override
    public void page(EventStatusCallback callback) {

        String listToken = mCollection.getNextPageToken();
        // Without a token there is nothing to ask for, so only an error is logged; no event is
        // sent, and the callback is never passed on or invoked.
        if(listToken == null) {
            Log.wtf(TAG, String.format("More content to page for list %s but no list token.",
                    mCollection.getListIdentifier()));
        } else {
            Log.i(TAG, String.format("Sending page request for token  %s ", listToken));
            mSimClient.sendGetDataEvent(mCollection.getListIdentifier(), listToken,
                    30, false, callback);
        }
    }
}
