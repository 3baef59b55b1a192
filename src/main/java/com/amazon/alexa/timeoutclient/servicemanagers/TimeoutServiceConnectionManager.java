/*
 * Runs a local inactivity timer on a dedicated HandlerThread and mirrors each timer restart to a
 * remote ITimeoutService, which can drive this client back through the ITimeoutClient binder.
 * reset() reposts InactivityTimer with the current policy's delay, stamps the elapsed-realtime
 * start, and sends client ID, policy and start time to the service. When the timer fires, it asks
 * the service to time this client out. mIsTimingOut blocks reset() from that point until the
 * service calls resetTimeout. mIsPaused marks a client-requested stop, during which the service's
 * reset and stop requests are ignored. onDestroy notifies the service, cancels the timer and quits
 * the thread.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.util.Pair;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.utils.HandlerUtil;
import com.amazon.alexa.timeoutclient.utils.SystemClockWrapper;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Acts as an interface between a client and the Timeout Service. */
public class TimeoutServiceConnectionManager extends ServiceConnectionManager {
    private static final String TAG = TimeoutServiceConnectionManager.class.getSimpleName();
    private static final String HANDLER_THREAD_NAME = "TimeoutServiceConnectionManagerTimer";
    @VisibleForTesting
    static final String SEND_DATA_TO_ALEXA_PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";
    @VisibleForTesting
    static final String FROM_TIMEOUT_CLIENT_EXTRA = "from_timeout_client";
    @VisibleForTesting
    static final String TOUCH_EVENT = "amazon.intent.action.TOUCH_EVENT";

    /** Used to give the Timeout Service control to dismiss this client during a forced timeout */
    private Dismissible mDismissible;

    /** The handler which the InactivityTimer is posted to for execution */
    private Handler mHandler;
    /**
     * Comes from the same constructor pair as mHandler; onDestroy quits it safely after cancelling
     * the pending timer.
     */
    private HandlerThread mHandlerThread;
    /** A relatively unique identifier assigned to this client */
    private ParcelUuid mClientID;
    /** The timer which initiates a timeout if this client is idle */
    private InactivityTimer mInactivityTimer;
    /** The elapsed realtime at which the current timeout was set */
    private long mTimeoutSetTimeMs = 0;
    /** Whether the timeout has been paused */
    private AtomicBoolean mIsPaused = new AtomicBoolean(false);
    /** Interface for communicating with the Timeout Service */
    private ITimeoutService mTimeoutService;
    /** Whether this application can send the TOUCH_EVENT broadcast */
    private boolean mHasTapToCancelPermission = true;
    /**
     * Supplies the elapsed-realtime stamp sent with register and every setTimeout; the test
     * constructor can inject its own.
     */
    private SystemClockWrapper mSystemClockWrapper;
    /**
     * Set when a timeout is requested and cleared only by the service's resetTimeout callback;
     * while true, reset() does nothing, so local activity cannot restart the timer during a
     * timeout.
     */
    private AtomicBoolean mIsTimingOut = new AtomicBoolean(false);

    /**
     * Posted by reset() with the policy delay; if no service is bound when it runs, it does
     * nothing and mIsTimingOut stays false.
     */
    class InactivityTimer implements Runnable {
        @Override
        public void run() {
            //The timeout call is made while holding the manager's lock.
            synchronized (TimeoutServiceConnectionManager.this) {
                Log.d(TAG, "Trying to timeout!");
                if (mTimeoutService != null) {
                    try {
                        Log.d(TAG, "Timing out!");
                        // The flag is set before the remote call, so even if the call throws,
                        // reset() stays blocked until resetTimeout arrives.
                        mIsTimingOut.set(true);
                        mTimeoutService.timeout(mClientID);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Timing out from the service failed.");
                    }
                }
            }
        }
    }

    /**
     * Handed to the service in register; the service calls these methods to resume, dismiss,
     * restart or cancel this client's timer.
     */
    private final ITimeoutClient mBinder = new ITimeoutClient.Stub() {

        @Override
        public void launch() {
            Log.d(TAG, "Launching activity: " + mClientID);
            // The client is resumed locally first; a failure to notify the service afterwards is
            // only logged.
            mDismissible.handleResumeRequest(mClientID);
            try {
                if (mTimeoutService != null) {
                    mTimeoutService.onBroughtToFront(mClientID);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Could not notify TimeoutManager that a client was brought to the front.");
            }
        }

        @Override
        public void resetTimeout() {
            // Ignored while paused so the service cannot undo a client stop; mIsTimingOut is
            // cleared first because reset() is a no-op while it is set.
            if (!mIsPaused.get()) {
                mIsTimingOut.set(false);
                TimeoutServiceConnectionManager.this.reset();
            } else {
                Log.d(TAG, "TimeoutService attempted to reset timeout when client is paused");
            }
        }

        @Override
        public void stopTimeout() {
            if (!mIsPaused.get()) {
                // Only cancels the local timer; unlike the client's stopTimeout, it does not set
                // the paused flag.
                removeHandlerCallbacks();
            } else {
                Log.d(TAG, "TimeoutService attempted to stop timeout when client is paused");
            }
        }

        @Override
        public void dismiss() {
            Log.d(TAG, "Dismissing activity: " + mClientID);
            mDismissible.handleDismissRequest(mClientID);
        }
    };

    /**
     * @param dismissible the object that the Timeout Service can use to dismiss this client
     * @param policy the initial timeout policy to use
     */
    public TimeoutServiceConnectionManager(final Dismissible dismissible, final TimeoutPolicy policy) {
        // Each instance starts its own handler thread.
        this(dismissible, policy, HandlerUtil.startHandlerThread(HANDLER_THREAD_NAME),
                new SystemClockWrapper());
    }

    @VisibleForTesting
    TimeoutServiceConnectionManager(final Dismissible dismissible, final TimeoutPolicy policy,
                                    final Pair<Handler, HandlerThread> handlerThreadPair,
                                    final SystemClockWrapper systemClockWrapper) {
        super(policy);
        mDismissible = dismissible;
        // A fresh random UUID per instance identifies this client in every service call.
        mClientID = new ParcelUuid(UUID.randomUUID());
        mHandler = handlerThreadPair.first;
        mHandlerThread = handlerThreadPair.second;
        mInactivityTimer = new InactivityTimer();
        mSystemClockWrapper = systemClockWrapper;
    }

    @Override
    public void setTimeout(final TimeoutPolicy policy) {
        Log.d(TAG, "setTimeout " + policy);
        super.setTimeout(policy);
        reset();
    }

    @Override
    public void timeout() {
        // The flag is set even with no service bound, so reset() stays a no-op until a
        // resetTimeout callback clears it.
        mIsTimingOut.set(true);
        if (mTimeoutService != null) {
            try {
                mTimeoutService.timeout(mClientID);
            } catch (RemoteException e) {
                Log.e(TAG, "TimeoutService timeout failed", e);
            }
        }
    }

    @Override
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout ");
        super.clearTimeout();
        reset();
    }

    @Override
    public void stopTimeout() {
        Log.d(TAG, "stopTimeout from client");
        removeHandlerCallbacks();
        // Stays paused until the next reset() that runs; meanwhile bindToService skips setTimeout
        // and the service's reset and stop requests are ignored.
        mIsPaused.set(true);
    }

    @Override
    public void stopTimeout(final TimeoutPolicy pausePolicy) {
        // Records the pause policy and reports it with the existing start time, leaving the local
        // timer and paused flag untouched.
        super.stopTimeout(pausePolicy);
        if (mTimeoutService != null) {
            updateServiceTimeout();
        }
    }

    @VisibleForTesting
    void reset() {
        // The whole step is skipped while timing out, including the start stamp and the service
        // update.
        if (!mIsTimingOut.get()) {
            mIsPaused.set(false);
            if (mHandler != null) {
                mHandler.removeCallbacks(mInactivityTimer);
                // Removing first keeps at most one pending timer; a 30-second policy posts it
                // 30000 ms ahead.
                mHandler.postDelayed(mInactivityTimer, TimeUnit.SECONDS.toMillis(getCurrentPolicy().getTimeoutSeconds()));
            }
            // This stamp is what updateServiceTimeout sends next, so the service sees the same
            // start as the local timer.
            mTimeoutSetTimeMs = mSystemClockWrapper.elapsedRealtime();

            updateServiceTimeout();
        }
    }

    @Override
    public void reset(final TimeoutResetReason resetReason, final Context context) {
        // All reasons end in reset(); touch and key interactions also broadcast TOUCH_EVENT when a
        // context is given and the permission has not yet been refused.
        switch (resetReason) {
            case KEYCODE_INTERACTION:
            case TOUCH_INTERACTION:
                if (context != null && mHasTapToCancelPermission) {
                    notifyTouchEvent(context);
                }
                if (context == null) {
                    Log.wtf(TAG, "Context was null, cannot cancel TTS.");
                }
                break;
            case GENERAL:
            default:
                break;
        }

        reset();
    }

    @VisibleForTesting
    void notifyTouchEvent(final Context context) {
        final Intent intent = new Intent(TOUCH_EVENT);
        intent.putExtra(FROM_TIMEOUT_CLIENT_EXTRA, true);
        try {
            context.sendBroadcast(intent, SEND_DATA_TO_ALEXA_PERMISSION);
        } catch (final SecurityException e) {
            Log.w(TAG, "This application does not have permission to cancel TTS.", e);
            // Once refused, later interactions skip the broadcast for the life of this instance.
            mHasTapToCancelPermission = false;
        }
    }

    @VisibleForTesting
    void updateServiceTimeout() {
        if (mTimeoutService != null) {
            try {
                // Sends the stored start time, not the current time, so stopTimeout(policy) keeps
                // the original start.
                mTimeoutService.setTimeout(mClientID, getCurrentPolicy(), mTimeoutSetTimeMs);
            } catch (RemoteException e) {
                Log.e(TAG, "TimeoutService setTimeout update failed", e);
            }
        }
    }

    @Override
    public void bindToService(IBinder timeoutServiceBinder) {
        Log.d(TAG, "bindToService()");
        mTimeoutService = ITimeoutService.Stub.asInterface(timeoutServiceBinder);
        // Zero means reset() has not run yet; then the bind time is used, while later rebinds keep
        // the earlier stamp.
        if (mTimeoutSetTimeMs == 0) {
            mTimeoutSetTimeMs = mSystemClockWrapper.elapsedRealtime();
        }

        try {
            // Registration runs before setTimeout below; if it fails, the setTimeout update is
            // still attempted.
            mTimeoutService.register(mClientID, mBinder, getCurrentPolicy(), mTimeoutSetTimeMs);
        } catch (final RemoteException e) {
            Log.e(TAG, "Registering to the TimeoutService failed.");
        }

        //Unless the timeout is paused, start it with the current policy.
        if (!mIsPaused.get()) {
            // setTimeout records the policy and runs reset(), restarting the timer and sending a
            // fresh start time unless a timeout is in progress.
            setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void unbindService() {
        // A pending timer keeps running; if it fires with no service bound, it does nothing.
        mTimeoutService = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mTimeoutService != null) {
            try {
                mTimeoutService.onDestroy(mClientID);
            } catch (RemoteException e) {
                Log.e(TAG, "Could not contact the TimeoutService to let it know that this client is being destroyed.");
            }
            mTimeoutService = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mInactivityTimer);
        }
        if (mHandlerThread != null) {
            // After the thread quits and mHandler is nulled, reset() no longer posts a timer.
            mHandlerThread.quitSafely();
        }
        mHandler = null;

    }

    @VisibleForTesting
    void removeHandlerCallbacks() {
        // Shared by the client's stopTimeout and the service's stopTimeout callback.
        if (mHandler != null) {
            mHandler.removeCallbacks(mInactivityTimer);
        }
    }

    @VisibleForTesting
    ITimeoutClient getClientBinder() {
        return mBinder;
    }

    @VisibleForTesting
    boolean getIsTimingOut() {
        return mIsTimingOut.get();
    }

    @VisibleForTesting
    boolean getIsPaused() {
        return mIsPaused.get();
    }

    @VisibleForTesting
    ITimeoutService getTimeoutService() {
        return mTimeoutService;
    }

    @VisibleForTesting
    void setTimeoutService(ITimeoutService timeoutService) {
        mTimeoutService = timeoutService;
    }

    @VisibleForTesting
    boolean getHasTapToCancelPermission() {
        return mHasTapToCancelPermission;
    }

    @VisibleForTesting
    void setHasTapToCancelPermission(boolean hasTapToCancelPermission) {
        mHasTapToCancelPermission = hasTapToCancelPermission;
    }
}
