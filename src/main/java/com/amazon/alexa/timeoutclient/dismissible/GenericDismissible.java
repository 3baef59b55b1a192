/*
 * Adapts Dismissible to a plain two-method callback.
 */
package com.amazon.alexa.timeoutclient.dismissible;

import android.os.ParcelUuid;

/**
 * Passes the timeout service's requests on to a {@link Dismissible.DismissibleCallback}.
 */
public class GenericDismissible implements Dismissible {

    private final DismissibleCallback mCallback;

    public GenericDismissible(final DismissibleCallback callback) {
        mCallback = callback;
    }

    @Override
    public void handleResumeRequest(final ParcelUuid clientId) {
        // The client id is not passed on; the callback only learns which kind of request arrived.
        mCallback.onResume();
    }

    @Override
    public void handleDismissRequest(final ParcelUuid clientId) {
        mCallback.onDismiss();
    }
}
