/*
 * Puts a Handler behind an ordinary object so the code that posts through it can be handed a
 * different one.
 */
package amazon.speech.util;

import android.os.Handler;

/**
 * Wraps a {@link Handler} so that code posting to it can be given another in tests.
 */
public class HandlerWrapper {
    private final Handler mHandler;

    public HandlerWrapper(Handler handler) {
        mHandler = handler;
    }

    /**
     * Posts the runnable to the wrapped handler's thread.
     *
     * @return false if the runnable could not be queued, e.g. because the looper is quitting
     */
    public boolean post(Runnable runnable) {
        // Delegates straight to the handler; the runnable is queued, not run inline.
        return mHandler.post(runnable);
    }
}
