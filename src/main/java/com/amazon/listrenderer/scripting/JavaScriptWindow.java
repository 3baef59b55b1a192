package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.IScriptFunction;
import com.amazon.gloria.Script;
import com.amazon.gloria.ScriptException;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This allows JavaScript to setTimeout callbacks on the UI thread.
 *
 * For example, the following in JavaScript:
 *
 *      function scrollAndReselect() {
 *         console.log( "scrollAndReselect() called" );
 *
 *         isScrolling = true;
 *         scrollList.selectItem(currentItem, true);
 *
 *         window.setTimeout( function(){
 *            scrollAndReselect();
 *         }, 100 );
 *      }
 *
 * Using the window.setTimeout() JavaScript function will call into this
 * class's setTimeout() method and do the actual setting of timeouts on the UI
 * thread.
 */
public class JavaScriptWindow extends JavascriptObjectManager {
    private static final String TAG = LogTag.getTagForClass(JavaScriptWindow.class);

    @VisibleForTesting
    IScriptContext mScriptContext;

    /**
     * Ids count up from 0 and are never reused; after Integer.MAX_VALUE calls the next id wraps to
     * a negative value.
     */
    private int mCount = 0;
    /**
     * Created on the constructing thread's Looper, so construction needs a Looper thread and
     * callbacks run on it.
     */
    private Handler mHandler = new Handler();
    private ConcurrentHashMap<Integer, RunnableDetails> mRunnableMap;

    @VisibleForTesting
    JavaScriptWindow(ViewFactory factory, Context context, ConcurrentHashMap<Integer, RunnableDetails> runnableMap) {
        super(factory, context);
        mRunnableMap = runnableMap;
    }

    /**
     * Public constructor which inits the runnableMap with a new ConcurrentHashMap
     * @param factory view factory to which this object will be registered
     * @param context Android context used by the script executor
     */
    public JavaScriptWindow(ViewFactory factory, Context context) {
        // A ConcurrentHashMap lets timeouts be removed while the map is being iterated
        // without a ConcurrentModificationException.
        this(factory, context, new ConcurrentHashMap<Integer,RunnableDetails>());
    }

    @Override
    public void initialize() {
        mScriptContext = mViewFactory.getScriptContext();
        if (mScriptContext != null) {
            mScriptContext.registerObject("window", this);
        }
    }

    /**
     * Set a timeout for msec milliseconds.
     * @param callback the callback IScriptFunction
     * @param msec number of milliseconds to wait
     * @return id for the timeout
     */
    @Script.METHOD
    public int setTimeout(final IScriptFunction callback, final long msec) {
        Log.d(TAG, String.format("Setting timeout for %d ms", msec));

        final int index = mCount;
        mCount++;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Removed before the callback runs, so a clearTimeout on this id inside the
                // callback is a no-op and the callback may set new timeouts.
                mRunnableMap.remove(index);

                try {
                    // Only ScriptException is caught; anything else is thrown on the handler
                    // thread.
                    callback.call();
                } catch (ScriptException e) {
                    Log.e(TAG, "Exception thrown in callback: ", e);
                }
            }
        };

        mHandler.postDelayed(runnable, msec);
        // startTimeMillis lets pauseTimeouts compute the remaining time; the entry is used by
        // clear, pause and resume.
        RunnableDetails details = new RunnableDetails(runnable, callback, System.currentTimeMillis(), msec);
        mRunnableMap.put(index, details);
        return index;
    }

    /**
     * Clear the previously set timeout, if any.
     * @param id id of the timeout
     */
    @Script.METHOD
    public void clearTimeout(final int id) {
        final RunnableDetails details = mRunnableMap.get(id);
        if (details != null) {
            // Unposting comes before removal, so a cleared timeout never fires.
            mHandler.removeCallbacks(details.runnable);
            mRunnableMap.remove(id);
        }
    }

    /**
     * Clear all timeouts called through this interface.
     */
    public void clearTimeouts() {
        Log.d(TAG, "Clearing all timeouts");
        // Use the Map.Entry iterator object to iterate over the map. This way we can clearTimeout without invalidating
        // the Iterator object.
        for (Map.Entry<Integer, RunnableDetails> entry : mRunnableMap.entrySet()) {
            // The ConcurrentHashMap iterator tolerates removal of entries during the loop.
            clearTimeout(entry.getKey());
        }
    }

    /**
     * Pause all timeouts called through this interface. This is not thread save.
     */
    public void pauseTimeouts() {
        Log.d(TAG, "Pausing all timeouts");
        for (Map.Entry<Integer, RunnableDetails> entry : mRunnableMap.entrySet()) {
            RunnableDetails details = entry.getValue();
            long elapsedTime = System.currentTimeMillis() - details.startTimeMillis;
            // Example: set for 1000 ms and paused 300 ms later gives 700. An overdue timeout gives
            // a negative value.
            long duration = details.timeoutDuration - elapsedTime;
            // The entry stays in the map so resumeTimeouts can reschedule it; until then the
            // timeout does not fire.
            mHandler.removeCallbacks(details.runnable);
            details.timeoutDuration = duration;
        }
    }

    /**
     * Resume all paused timeouts on this object.
     */
    public void resumeTimeouts() {
        for (Map.Entry<Integer, RunnableDetails> entry : mRunnableMap.entrySet()) {
            RunnableDetails details = entry.getValue();
            // The old id is dropped and setTimeout returns a new one, so ids handed out earlier no
            // longer work with clearTimeout.
            mRunnableMap.remove(entry.getKey());
            // A timeout not paused before this resume is still posted; unposting it lets it fire once.
            mHandler.removeCallbacks(details.runnable);
            // A negative remaining duration is treated by Handler as zero, so overdue timeouts
            // fire right away.
            setTimeout(details.callback, details.timeoutDuration);
        }
    }

    @Override
    public void tearDown() {
        super.tearDown();
        mScriptContext = null;
    }

    @VisibleForTesting
    int getRunnableMapSize() {
        return mRunnableMap.size();
    }

    /**
     * Helper class to encapsulate all the details of a Runnable for setTimeout
     */
    static class RunnableDetails {
        long startTimeMillis;
        long timeoutDuration;
        Runnable runnable;
        IScriptFunction callback;

        public RunnableDetails(Runnable runnable, IScriptFunction callback, long startTimeMillis, long timeoutDuration) {
            this.runnable = runnable;
            this.callback = callback;
            this.startTimeMillis = startTimeMillis;
            this.timeoutDuration = timeoutDuration;
        }
    }
}
