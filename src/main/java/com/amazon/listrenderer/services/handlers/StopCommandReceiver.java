package com.amazon.listrenderer.services.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazon.listrenderer.LogTag;

/**
 * Class to handle the AudioPlayer stop command.
 */

public class StopCommandReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTagForClass(StopCommandReceiver.class);
    /**
     * Stop receive intent.
     */
    static final String ACTION_STOP = "com.amazon.speech.AudioPlayer_Stop";
    /**
     * Simulated permission to send an Alexa directive.
     */
    static final String SIM_PERMISSION = "amazon.speech.permission.SEND_ALEXA_DIRECTIVE";
    /**
     * Called on the thread that delivers the broadcast.
     */
    private final StopCommandListener mListener;

    /**
     * Constructor for {@link StopCommandReceiver}
     *
     * @param listener listener for the stop command.
     */
    public StopCommandReceiver(final StopCommandListener listener) {
        // Storing the listener does not register the receiver; register must be called first.
        mListener = listener;
    }

    /**
     * Register the listener to receive broadcasts.
     *
     * @param context context registering.
     */
    public void register(final Context context) {
        final IntentFilter intentFilter = new IntentFilter(ACTION_STOP);
        // Only senders holding SIM_PERMISSION can deliver. A null handler means onReceive runs on
        // the main thread.
        context.registerReceiver(this, intentFilter, SIM_PERMISSION, null);
    }

    /**
     * Receive the intent and process accordingly.
     *
     * @param context context receiving.
     * @param intent  intent to process.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, "Received action " + action + ". Stopping.");

        // Every received action is logged above, but only the stop action notifies the listener.
        if (ACTION_STOP.equals(action)) {
            mListener.onStop();
        }
    }

    /**
     * Interface for listener for {@link StopCommandReceiver}
     */
    public interface StopCommandListener {

        /**
         * Method call to signal a stop command has been received.
         */
        void onStop();
    }
}
