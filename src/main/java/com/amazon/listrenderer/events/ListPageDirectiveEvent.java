package com.amazon.listrenderer.events;

import android.content.Intent;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ListPagePayload;

/**
 * An EventBus event that indicates that a ListPage Directive has been received.
 */
public class ListPageDirectiveEvent {
    /**
     * All fields are final. The list token is carried next to the directive, both as an Intent and
     * as a POJO, with its ListPage payload.
     */
    private final String mListToken;
    private final Intent mIntent;
    private final Directive mDirective;
    private final ListPagePayload mPayload;

    /**
     * Creates a new ListPageDirectiveEvent.
     *
     * @param listToken The listToken of the ListPage Directive
     * @param intent    The Intent version of the Directive
     * @param directive The Java POJO version of the Directive
     * @param payload   The payload of the ListPage Directive
     */
    public ListPageDirectiveEvent(
            String listToken,
            Intent intent,
            Directive directive,
            ListPagePayload payload) {
        // References are stored as passed, and none is checked for null.
        mListToken = listToken;
        mIntent = intent;
        mDirective = directive;
        mPayload = payload;
    }

    public String getListToken() {
        return mListToken;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public ListPagePayload getPayload() {
        return mPayload;
    }
}
