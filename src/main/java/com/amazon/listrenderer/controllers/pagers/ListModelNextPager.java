/*
 * Builds and sends a ListModel getPage request for the page that follows the highest ordinal
 * already loaded. The constructor prepares one event with a fixed header. Each page call fills
 * that event with a fresh payload taken from the collection's current state, then sends it through
 * the SimClient wrapper with the caller's callback.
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
 * Pager that attempts to retrieve the next page. </p> The request is made directly to the ListModel
 * API.
 */
public class ListModelNextPager extends Pager {

    private static final String TAG = LogTag.getTagForClass(ListModelNextPager.class);

    /**
     * Reused across calls; each page call replaces its payload before sending.
     */
    private SimEvent mEvent;

    public ListModelNextPager(ListItemCollection collection, SimClientWrapper simClient) {
        super(collection, simClient);
        mEvent = new SimEvent(new Header("ListModel", "getPage"), null);
    }

    @Override
    public void page(EventStatusCallback callback) {
        String requestIdentifier = UUID.randomUUID().toString();

        // Asks for the first ordinal past what is loaded: with ordinals up to 30 loaded, the
        // request starts at 31 and asks for 30 items.
        int startingOrdinal = mCollection.getMaximumLoadedOrdinal() + 1;
        try {
            mEvent.payload = new GetPagePayload(requestIdentifier, mCollection.getListIdentifier(),
                    mCollection.getListGeneration(), mCollection.getNextPageToken(),
                    30, startingOrdinal)
                    .toJson()
                    .toString();
        } catch (JSONException e) {
            Log.wtf(TAG, "Could not serialize GetPage request.", e);
            // Serialization failed, so nothing is sent and the callback is never handed to the
            // client.
            return;
        }

        Log.i(TAG, String.format("Sending next page request %s with ordinal %d", requestIdentifier,
                startingOrdinal));
        mSimClient.sendEvent(mEvent, callback);
    }
}
