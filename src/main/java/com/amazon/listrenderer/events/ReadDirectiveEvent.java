package com.amazon.listrenderer.events;

import android.content.Intent;

import com.amazon.alexa.pojo.Directive;

/**
 * An EventBus event that indicates that a Read Directive has been received.
 */

public class ReadDirectiveEvent {

    /**
     * All fields are final. Unlike ListPageDirectiveEvent, no payload is carried, only the token,
     * the Intent and the POJO directive.
     */
    private final String mListToken;
    private final Intent mIntent;
    private final Directive mDirective;


    /**
     * Creates a new ReadDirectiveEvent.
     *
     * @param listToken The listToken of the Read Directive
     * @param intent    The Intent version of the Directive
     * @param directive The Java POJO version of the Directive
     */
    public ReadDirectiveEvent(
        String listToken,
        Intent intent,
        Directive directive) {
        mListToken = listToken;
        mIntent = intent;
        mDirective = directive;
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
}
