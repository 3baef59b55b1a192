/*
 * Finishes the activity when a go-back intent is received from the speech client. The constructor
 * registers the receiver with the activity for NavigationManager's go-back filter, and unregister
 * removes it, so each instance should be unregistered once. Each received intent records a visual
 * user-perceived latency metric, and only go-back actions finish the activity. Every step that
 * needs the activity skips its work and logs when the reference comes back empty.
 */
package com.amazon.listrenderer.back;

import amazon.speech.simclient.metrics.upl.UPLRecorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.navigationmanager.NavigationManager;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.utils.DefaultMetricsClient;

/**
 * Receives intents from the simclient to handle "go back".
 */
public class BackReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTagForClass(BackReceiver.class);
    /**
     * Passed as the broadcast permission, so only senders holding this permission can deliver
     * intents to this receiver.
     */
    private static final String SIM_PERMISSION = "amazon.speech.permission.SEND_ALEXA_DIRECTIVE";

    private final ActivityState mActivityState;
    private UPLRecorder mUPLRecorder;

    public BackReceiver(ActivityState state) {
        this(state, null);
    }

    @VisibleForTesting
    public BackReceiver(ActivityState state, UPLRecorder recorder) {
        // A null recorder makes onReceive build a new recorder from each incoming intent; tests
        // pass their own.
        mUPLRecorder = recorder;
        mActivityState = state;
        final IntentFilter filter = NavigationManager.getGoBackIntentFilter();
        Activity activityRef = state.activity.get();
        // If the activity is already gone, nothing is registered and the receiver never fires.
        if (activityRef == null) {
            Log.wtf(TAG, "Activity null!");
        } else {
            // The null handler means onReceive runs on the main thread, where finishing the
            // activity is allowed.
            activityRef.registerReceiver(this, filter, SIM_PERMISSION, null);
            Log.d(TAG, "Register receiver for go back");
        }
    }

    public void unregister() {
        Activity activityRef = mActivityState.activity.get();
        if (activityRef == null) {
            Log.wtf(TAG, "Activity null!");
        } else {
            activityRef.unregisterReceiver(this);
            Log.d(TAG, "Unregister receiver for go back");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final UPLRecorder recorder;
        // An injected recorder is reused for every intent; otherwise a new one is created per
        // intent with a default metrics client bound to the receiving context.
        if (mUPLRecorder == null) {
            recorder = UPLRecorder.createRecorder(intent, new DefaultMetricsClient(context));
        } else {
            recorder = mUPLRecorder;
        }
        Log.d(TAG, "Received action " + action + ". Finishing activity.");
        // Latency is recorded before the action is checked, so it is logged for any delivered
        // intent, not only go-back ones.
        recorder.recordUserPerceivedLatency(System.currentTimeMillis(), UPLRecorder.UplType.Visual);
        if (NavigationManager.isGoBackIntentAction(action)) {
            Activity activityRef = mActivityState.activity.get();
            if (activityRef == null) {
                Log.wtf(TAG, "Activity null!");
            } else {
                activityRef.finish();
            }
        }
    }
}
