package com.amazon.listrenderer.events;

import android.content.Intent;

/**
 * An EventBus event that indicates that a Cancel Directive has been received.
 */

public class CancelDirectiveEvent {

    /**
     * The directive arrives only as an Intent. The reference is kept as passed, and null is not
     * rejected.
     */
    private Intent mIntent;

    /**
     * Creates a new CancelDirectiveEvent.
     *
     * @param intent  The Intent version of the Directive
     */
    public CancelDirectiveEvent(Intent intent) {
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
