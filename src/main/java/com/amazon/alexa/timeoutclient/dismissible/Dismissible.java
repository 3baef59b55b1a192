/*
 * Two calls from the timeout service, each naming the client by its id. DismissibleCallback is the
 * id-less form that GenericDismissible forwards to.
 */
package com.amazon.alexa.timeoutclient.dismissible;

import android.os.ParcelUuid;

/**
 * What the timeout service may do to a client: bring it back to the front or dismiss it.
 */
public interface Dismissible {

    /** Called when the timeout service brings the client with this id back to the front. */
    void handleResumeRequest(ParcelUuid clientId);

    /** Called when the timeout service dismisses the client with this id. */
    void handleDismissRequest(ParcelUuid clientId);

    /** Receives the requests of a {@link GenericDismissible}. */
    interface DismissibleCallback {
        /**
         * Neither callback method receives the client id.
         */
        void onResume();

        void onDismiss();
    }
}
