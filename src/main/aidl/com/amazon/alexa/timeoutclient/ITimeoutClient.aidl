package com.amazon.alexa.timeoutclient;

/** Calls the timeout service makes into a registered client. */
interface ITimeoutClient {
    void launch();
    void resetTimeout();
    void stopTimeout();
    void dismiss();
}
