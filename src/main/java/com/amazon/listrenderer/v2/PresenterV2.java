/*
 * Lifecycle of a list presenter: init must come before setUp, which uses what init creates, and
 * release ends event-bus delivery.
 */
package com.amazon.listrenderer.v2;

import android.os.Handler;

public interface PresenterV2 {
    void init(EventDispatcher eventDispatcher);

    void init(Handler handler, EventDispatcher eventDispatcher);

    void setUp();

    void updateStartPosition();

    boolean isReady();

    String getListId();

    void release();

    void reportActivityFinish();
}
