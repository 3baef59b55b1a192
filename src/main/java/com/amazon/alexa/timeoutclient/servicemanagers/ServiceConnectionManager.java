/*
 * Common base for the timeout-service managers. It owns the current TimeoutPolicy, which the
 * setters replace and clearTimeout resets to TimeoutPolicy.DEFAULT. The abstract methods leave the
 * service-specific work to subclasses: timing out, stopping, resetting for a TimeoutResetReason,
 * binding to a service's IBinder, unbinding and teardown.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * Base of the managers that talk to one kind of timeout service. It keeps the current policy;
 * subclasses pass it on to their service.
 */
public abstract class ServiceConnectionManager {

    private TimeoutPolicy mCurrentPolicy;

    protected ServiceConnectionManager(final TimeoutPolicy policy) {
        mCurrentPolicy = policy;
    }

    /**
     * Only records the policy here; nothing in this class sends it to a service.
     */
    public void setTimeout(final TimeoutPolicy policy) {
        mCurrentPolicy = policy;
    }

    public void clearTimeout() {
        // Resets the stored policy to the default; as with the setters, only the field changes.
        mCurrentPolicy = TimeoutPolicy.DEFAULT;
    }

    public void stopTimeout(final TimeoutPolicy policy) {
        mCurrentPolicy = policy;
    }

    public TimeoutPolicy getCurrentPolicy() {
        return mCurrentPolicy;
    }

    public abstract void timeout();

    public abstract void stopTimeout();

    public abstract void reset(TimeoutResetReason reason, Context context);

    public abstract void bindToService(IBinder service);

    public abstract void unbindService();

    public abstract void onDestroy();
}
