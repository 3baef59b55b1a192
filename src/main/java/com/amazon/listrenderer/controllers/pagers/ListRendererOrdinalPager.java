/*
 * Requests the next page through a GetData event keyed by list identifier and ordinal. It asks for
 * 30 items starting right after the highest loaded ordinal and passes the caller's callback to the
 * SimClient wrapper.
 */
package com.amazon.listrenderer.controllers.pagers;

import amazon.speech.simclient.event.EventStatusCallback;

import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.speech.SimClientWrapper;

/**
 * Pager that attempts to retrieve the next page through a GetDataEvent, requesting data
 * starting from the maximum loaded ordinal.
 */
public class ListRendererOrdinalPager extends Pager {

    private static final String TAG = LogTag.getTagForClass(ListRendererOrdinalPager.class);

    public ListRendererOrdinalPager(ListItemCollection collection, SimClientWrapper simClient) {
        super(collection, simClient);
    }

    @Override
    public void page(EventStatusCallback callback) {
        // With ordinals up to 60 loaded, the request starts at 61 and covers 61 to 90.
        int startingOrdinal = mCollection.getMaximumLoadedOrdinal() + 1;
        Log.i(TAG, String.format("Sending page request for ordinal starting %d ", startingOrdinal));
        mSimClient.sendGetDataEvent(mCollection.getListIdentifier(), startingOrdinal,
                30, false, callback);
    }
}
