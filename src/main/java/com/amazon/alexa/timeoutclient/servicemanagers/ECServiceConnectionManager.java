/*
 * Forwards timeout policy changes and timeout events to a bound IECService over Binder, while the
 * parent class keeps the current policy so it can be pushed again once a connection exists.
 * bindToService stores the remote interface and immediately sends the current policy. Before
 * binding, and after unbindService or onDestroy, the remote calls are skipped but setTimeout and
 * clearTimeout still update the parent. A RemoteException from any remote call is logged and
 * swallowed.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * An implementation for setting timeout using the ECService
 */
public class ECServiceConnectionManager extends ServiceConnectionManager {
    private static final String TAG = ECServiceConnectionManager.class.getSimpleName();

    /** An interface for communicating with the ECService to inform it about timeout events */
    private IECService mECService;

    /** Constructor taking in an initial timeout policy.
     * @param  policy The initial policy for this client */
    public ECServiceConnectionManager(final TimeoutPolicy policy) {
        super(policy);
    }

    @Override
    public void setTimeout(final TimeoutPolicy policy) {
        Log.d(TAG, "setTimeout " + policy);
        // The parent is updated first whether or not a service is bound, so getCurrentPolicy
        // reflects this policy when bindToService later resends it.
        super.setTimeout(policy);
        if (mECService != null) {
            try {
                mECService.setTimeout(policy);
            } catch (RemoteException e) {
                Log.e(TAG, "setTimeout failed", e);
            }
        }
    }

    @Override
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout()");
        super.clearTimeout();
        if (mECService != null) {
            try {
                mECService.clearTimeout();
            } catch (RemoteException e) {
                Log.e(TAG, "clearTimeout failed", e);
            }
        }
    }

    @Override
    public void timeout() {
        Log.d(TAG, "timeout()");
        if (mECService != null) {
            try {
                mECService.timeout();
            } catch (RemoteException e) {
                Log.e(TAG, "timeout failed", e);
            }
        }
    }

    /** No-op for the ECService. */
    @Override
    public void stopTimeout() {
    }

    @Override
    public void stopTimeout(final TimeoutPolicy policy) {
        super.stopTimeout(policy);
        // Goes through setTimeout, which updates the parent again and pushes the given policy to
        // the service.
        setTimeout(policy);
    }

    @Override
    public void reset(final TimeoutResetReason reason, final Context context) {
        // Only GENERAL triggers a resend; touch and key interactions change nothing here and the
        // context is unused.
        if (reason.equals(TimeoutResetReason.GENERAL)) {
            setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void bindToService(final IBinder service) {
        Log.d(TAG, "onServiceConnected()");
        mECService = IECService.Stub.asInterface(service);
        // Sends the stored policy as soon as the connection exists, so a policy set before binding
        // still reaches the service.
        setTimeout(getCurrentPolicy());
    }

    @Override
    public void unbindService() {
        mECService = null;
    }

    @Override
    public void onDestroy() {
        mECService = null;
    }

    @VisibleForTesting
    IECService getECSService() {
        return mECService;
    }

    @VisibleForTesting
    void setECSService(final IECService ecService) {
        mECService = ecService;
    }
}
