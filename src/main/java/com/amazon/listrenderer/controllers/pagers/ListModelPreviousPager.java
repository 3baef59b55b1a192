/*
 * Builds and sends a ListModel getPage request for the items just before the lowest loaded
 * ordinal, using the collection's previous-page token. One event with a fixed header is created up
 * front, and each page call rewrites its payload before sending.
 */
package com.amazon.listrenderer.controllers.pagers;

import amazon.speech.simclient.event.EventStatusCallback;

import android.util.Log;

import com.amazon.alexa.pojo.listmodel.event.GetPagePayload;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.utils.Header;

import java.util.UUID;

import org.json.JSONException;

/**
 * Pager that attempts to retrieve the previous page of content. </p> The request is made directly
 * to
 * the ListModelAPI, which supports paging both forwards and backwards.
 */
public class ListModelPreviousPager extends Pager {

    private static final String TAG = LogTag.getTagForClass(ListModelPreviousPager.class);

    private SimEvent mEvent;

    public ListModelPreviousPager(ListItemCollection collection, SimClientWrapper simClient) {
        super(collection, simClient);
        mEvent = new SimEvent(new Header("ListModel", "getPage"), null);
    }

    @Override
    public void page(EventStatusCallback callback) {

        String requestIdentifier = UUID.randomUUID().toString();
        // Steps back up to 30 ordinals but never below 1: with ordinals from 45 loaded, the start
        // is 15.
        int startingOrdinal = Math.max(mCollection.getMinimumLoadedOrdinal() - 30, 1);


        try {
            // The count is capped by the lowest loaded ordinal so the page ends just before it: a
            // minimum of 45 gives start 15 and count 30, covering 15 to 44, while a minimum of 10
            // gives start 1 and count 10, covering 1 to 10.
            mEvent.payload = new GetPagePayload(requestIdentifier, mCollection.getListIdentifier(),
                    mCollection.getListGeneration(), mCollection.getPreviousPageToken(), Math
                    .min(30, mCollection
                            .getMinimumLoadedOrdinal()), startingOrdinal)
                    .toJson()
                    .toString();
        } catch (JSONException e) {
            Log.wtf(TAG, "Could not serialize GetPage request.", e);
            // Serialization failed; the request is dropped without sending.
            return;
        }

        Log.i(TAG, String.format("Sending previous page request %s with ordinal %d ",
                requestIdentifier, startingOrdinal));
        mSimClient.sendEvent(mEvent, callback);
    }
}
