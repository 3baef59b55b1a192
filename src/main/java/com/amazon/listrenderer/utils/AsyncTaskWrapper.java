/*
 * Wraps an AsyncTask so it can be started on the shared thread pool, cancelled, and waited on for
 * its result. get blocks the calling thread until the task finishes. It returns null instead of
 * throwing when the wait is interrupted or the task failed.
 */
package com.amazon.listrenderer.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.ExecutionException;

public class AsyncTaskWrapper<T> {
    private final String TAG = AsyncTaskWrapper.class.getSimpleName();
    private final AsyncTask<Void, Void, T> mAsyncTask;

    public AsyncTaskWrapper(AsyncTask<Void, Void, T> asyncTask) {
        mAsyncTask = asyncTask;
    }

    public T get() {
        T result = null;
        try {
            result = mAsyncTask.get();
        } catch (InterruptedException e) {
            Log.e(TAG, "could not get result", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "could not get result", e);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public AsyncTask<Void, Void, T> execute() {
        // THREAD_POOL_EXECUTOR lets this task run alongside other tasks instead of queueing behind
        // the default serial executor.
        return mAsyncTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mAsyncTask.cancel(mayInterruptIfRunning);
    }
}
