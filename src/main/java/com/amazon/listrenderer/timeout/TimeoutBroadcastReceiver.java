package com.amazon.listrenderer.timeout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.listrenderer.LogTag;

import java.lang.ref.WeakReference;

/**
 * This class is used for receiving timeout broadcasts from the timeout manager.
 * It depends on an arbitrary implementation of a timeout listener
 * {@link ITimeoutListener}.
 */
public class TimeoutBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTagForClass(TimeoutBroadcastReceiver.class);
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String ACTION_TASK_BACKGROUNDED = "amazon.intent.action.TASK_BACKGROUNDED";

    @VisibleForTesting
    WeakReference<Context> mContextRef;

    private final ITimeoutListener mListener;

    /**
     * Listener notified when a task has been backgrounded.
     */
    interface ITimeoutListener {
        /**
         * taskId is the id carried by the broadcast, or -1 when the extra is missing.
         */
        void onTaskDismissed(int taskId);
    }

    /**
     * Constructor
     * @param listener  the listener that responds to the timeout event
     */
    public TimeoutBroadcastReceiver(@NonNull final ITimeoutListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Only the backgrounded action is handled; any other action is ignored.
        if (ACTION_TASK_BACKGROUNDED.equals(action)) {
            // A broadcast without the task id extra yields -1, which reaches the listener
            // unchanged.
            final int taskId = intent.getIntExtra(EXTRA_TASK_ID, -1);
            Log.i(TAG, "onReceive task backgrounded: " + taskId);
            mListener.onTaskDismissed(taskId);
        }
    }

    /**
     * Register this receiver to listen to task backgrounded broadcasts.
     * @param context   current context
     */
    public void register(@Nullable final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("null context");
        }
        // The application context is held, not the caller's context, and weakly, so unregister can
        // detect when it is gone.
        mContextRef = new WeakReference<>(context.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TASK_BACKGROUNDED);
        Context applicationContext = mContextRef.get();
        if (applicationContext == null) {
            Log.w(TAG, "null context, not registering the timeout broadcast receiver");
        } else {
            applicationContext.registerReceiver(this, filter);
            Log.i(TAG, "Registered receiver");
        }
    }

    /**
     * Unregister from the task backgrounded broadcasts.
     */
    public void unregister() {
        // Logs and returns when register was never called or the context is gone; otherwise
        // unregisters from the same application context it registered with.
        Context context = mContextRef == null ? null : mContextRef.get();
        if (mContextRef == null || context == null) {
            Log.w(TAG, "failed to unregister TimeoutBroadcastReceiver");
            return;
        }
        context.unregisterReceiver(this);
    }
}
