/*
 * Creates a dedicated looper thread and a Handler bound to it in one step; quitting the returned
 * thread is left to the caller.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

/** Helpers for handlers that run on their own thread. */
public final class HandlerUtil {

    private HandlerUtil() {
    }

    /**
     * Starts a HandlerThread with the given name.
     * @return a Handler on the started thread's Looper, and the thread.
     */
    public static Pair<Handler, HandlerThread> startHandlerThread(final String name) {
        final HandlerThread handlerThread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits for a started thread's looper
        // and returns null for a thread never started.
        handlerThread.start();
        return new Pair<>(new Handler(handlerThread.getLooper()), handlerThread);
    }
}
