/*
 * An INexusWrapper in which each method only logs an info message saying the call was unexpected,
 * so nothing is recorded and tearDown releases nothing.
 */
package com.amazon.listrenderer.nexus;

import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.LogTag;

public class StubNexusWrapper implements INexusWrapper {

    private static final String TAG = LogTag.getTagForClass(StubNexusWrapper.class);

    @Override
    public void onListItemEvent(String token, ListRendererListItem listItem, String eventType) {
        Log.i(TAG, "Unexpected call to StubNexusWrapper#onSendListItemEvent");
    }

    @Override
    public void onListScrolled() {
        Log.i(TAG, "Unexpected call to StubNexusWrapper#onListScrolled");
    }

    @Override
    public void tearDown() {
        Log.i(TAG, "Unexpected call to StubNexusWrapper#tearDown");
    }

}
