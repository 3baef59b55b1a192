package com.amazon.alexa.timeoutclient;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.KeyEvent;

import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.dismissible.DismissibleActivity;
import com.amazon.alexa.timeoutclient.dismissible.GenericDismissible;
import com.amazon.alexa.timeoutclient.servicemanagers.ECServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.ServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.TimeoutServiceConnectionManager;
import com.amazon.alexa.timeoutclient.serviceresolver.PermissionBasedServiceResolver;
import com.amazon.alexa.timeoutclient.utils.SystemClockWrapper;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * {@link TimeoutManagerClient} is used to manage interaction with the TimeoutService or the ECService.
 * An instance of {@link TimeoutManagerClient} must be created and set up correctly in order for its
 * functionalities to be usable.
 */
public class TimeoutManagerClient implements ServiceConnection {
    private static final String TAG = TimeoutManagerClient.class.getSimpleName();
    private static final String TIMEOUT_SERVICE_PERMISSION = "amazon.alexa.timeout.TIMEOUT_SERVICE";

    /**
     * Repeated resets with the same reason are dropped within this window; see ignoreReset.
     */
    private static final long MINIMUM_RESET_LENGTH_MS = TimeUnit.SECONDS.toMillis(1);
    @VisibleForTesting
    static final long RETRY_BIND_DELAY_MS = TimeUnit.SECONDS.toMillis(10);
    private static final int MAX_RETRY_BIND_COUNT = 3;

    private static final ComponentName ECS_SERVICE_COMPONENT = new ComponentName("com.amazon.knight.ecs", "com.amazon.knight.ecs.ECService");

    private SystemClockWrapper mSystemClockWrapper;
    private long mLastResetTimeMs;
    /**
     * Held weakly so the client does not keep an Activity alive; get() can return null once it is
     * collected.
     */
    private WeakReference<Context> mContext;
    /**
     * Stays null until onServiceConnected picks a manager, and every call that uses it checks for
     * null first.
     */
    private ServiceConnectionManager mServiceManager;
    /**
     * The policy a newly created service manager starts with, so settings made before the
     * connection still take effect.
     */
    private TimeoutPolicy mCurrentPolicy;
    private final ComponentName mTimeoutServiceComponent;
    /**
     * Set once a connection reaches a manager. Only then does a disconnect trigger a rebind and
     * onDestroy unbind.
     */
    private boolean mBoundSuccessfully = false;
    private Handler mHandler;
    private int mRetryBindAttempts = 0;
    private RebindTimer mRebindTimer = new RebindTimer();
    private TimeoutResetReason mLastResetReason;
    private PermissionBasedServiceResolver mServiceResolver;
    private Dismissible mDismissible;

    /**
     * Testing seam to allow for complete control over access to the {@link TimeoutManagerClient}'s member fields.
     * Creates the {@link TimeoutManagerClient} based on the provided parameters.
     * @param context {@link Context} of the hosting application.
     * @param serviceConnectionManager to perform various TimeoutService operations.
     * @param systemClockWrapper to get the SystemClock.elapsedRealtime() value.
     *                           Allows mocking of SystemClock to control elapsedRealtime() value when testing.
     * @param timeoutServiceComponent {@link ComponentName} of the TimeoutService
     * @param handler class to allow scheduling of future retry service binding.
     * @param boundSuccessfully boolean indicating if a service was previously bound successfully.
     * @param serviceResolver to make sure service that is bound is the one configured.
     */
    @VisibleForTesting
    TimeoutManagerClient(Context context,
            ServiceConnectionManager serviceConnectionManager,
            SystemClockWrapper systemClockWrapper,
            ComponentName timeoutServiceComponent,
            Handler handler, boolean boundSuccessfully, PermissionBasedServiceResolver serviceResolver) {
        mContext = new WeakReference<>(context);
        mServiceManager = serviceConnectionManager;
        mSystemClockWrapper = systemClockWrapper;
        mTimeoutServiceComponent = timeoutServiceComponent;
        mCurrentPolicy = TimeoutPolicy.DEFAULT;
        mHandler = handler;
        mBoundSuccessfully = boundSuccessfully;
        mServiceResolver = serviceResolver;
    }

    /**
     * TimeoutManagerClient constructor for internal use only.
     * @param context App context from the calling service.
     * @param timeoutPolicy Initial policy to use, if null TimeoutPolicy.DEFAULT will be set.
     * @param timeoutServicePackage Optional package name of the TimeoutService component to bind with.
     *                              Pass null or an empty string to use the package of the given context.
     * @param dismissible Optional implementation of Dismissible to enable showing a UI that allows the user to cancel the timeout.
     */
    private TimeoutManagerClient(
            Context context,
            TimeoutPolicy timeoutPolicy,
            String timeoutServicePackage,
            Dismissible dismissible) {
        mContext = new WeakReference<>(context);
        setCurrentPolicy(timeoutPolicy);
        if (timeoutServicePackage == null || "".equals(timeoutServicePackage)) {
            timeoutServicePackage = context.getPackageName();
        }
        mTimeoutServiceComponent = new ComponentName(timeoutServicePackage, "com.amazon.alexa.timeoutmanager.TimeoutService");
        mDismissible = dismissible;
        mSystemClockWrapper = new SystemClockWrapper();
        // new Handler() binds to the current thread's Looper, so this client must be created on a
        // thread that has one. Bind retries run on that thread.
        mHandler = new Handler();
        mServiceResolver = new PermissionBasedServiceResolver(TIMEOUT_SERVICE_PERMISSION, mContext, mTimeoutServiceComponent);

        // Binding comes last because bindService uses the resolver, handler and component set
        // above.
        bindService();
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param context App context from the calling service.
     * @param timeoutPolicy Initial policy to use, if null TimeoutPolicy.DEFAULT will be set.
     * @deprecated
     * Please use the {@link #TimeoutManagerClient(Activity, TimeoutPolicy)}
     */
    @Deprecated
    public TimeoutManagerClient(final Context context, final TimeoutPolicy timeoutPolicy) {
        this(context, timeoutPolicy, null, null);
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param context App context from the calling service.
     * @deprecated
     * Please use the {@link #TimeoutManagerClient(Activity)}
     */
    @Deprecated
    public TimeoutManagerClient(final Context context) {
        this(context, null);
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param activity Activity from the calling app, used for showing the dismissible UI for cancelling timeouts.
     * @param timeoutPolicy Initial policy to use, if null TimeoutPolicy.DEFAULT will be set.
     * @param timeoutServicePackage Optional package name of the TimeoutService component to bind with.
     *                              Pass null or an empty string to use the package of the given activity.
     */
    public TimeoutManagerClient(final Activity activity, final TimeoutPolicy timeoutPolicy,
                                String timeoutServicePackage) {
        this(activity, timeoutPolicy, timeoutServicePackage, new DismissibleActivity(activity));
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param activity Activity from the calling app, used for showing the dismissible UI for cancelling timeouts.
     */
    public TimeoutManagerClient(final Activity activity) {
        this(activity, null, null);
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param activity Activity from the calling app, used for showing the dismissible UI for cancelling timeouts.
     * @param timeoutPolicy Initial policy to use, if null TimeoutPolicy.DEFAULT will be set.
     */
    public TimeoutManagerClient(final Activity activity, final TimeoutPolicy timeoutPolicy) {
        this(activity, timeoutPolicy, null);
    }

    /**
     * Creates an instance of {@link TimeoutManagerClient}. Internally binds to a timeout service.
     * @param context App context from the calling service.
     * @param dismissibleCallback Implementation of the dismissible callback for handling the callback.
     * @param timeoutPolicy Initial policy to use, if null TimeoutPolicy.DEFAULT will be set.
     * @param timeoutServicePackage Optional package name of the TimeoutService component to bind with.
     *                              Pass null or an empty string to use the package of the given context.
     */
    public TimeoutManagerClient(
            final Context context,
            final Dismissible.DismissibleCallback dismissibleCallback,
            final TimeoutPolicy timeoutPolicy,
            String timeoutServicePackage) {
        this(context, timeoutPolicy, timeoutServicePackage, new GenericDismissible(dismissibleCallback));
    }

    /**
     * Sets the timeout policy.
     * @param timeoutPolicy The policy used in determining the length of the timeout period.
     */
    public void setTimeout(final TimeoutPolicy timeoutPolicy) {
        Log.i(TAG, "setTimeout " + timeoutPolicy);
        setCurrentPolicy(timeoutPolicy);
        if (mServiceManager != null) {
            mServiceManager.setTimeout(mCurrentPolicy);
        }
    }

    /**
     * Sets the timeout policy with a given task id.
     * @param timeoutPolicy The policy used in determining the length of the timeout period.
     * @param taskId Task identifier.
     */
    public void setTimeout(final TimeoutPolicy timeoutPolicy, final int taskId) {
        // Changes the caller's policy object, and timeoutPolicy must not be null here.
        timeoutPolicy.setTaskId(taskId);
        setTimeout(timeoutPolicy);
    }

    /**
     * Initiates the timeout flow.
     * If no service manager is connected, a zero-length policy is set instead.
     */
    public void timeout() {
        if(mServiceManager != null) {
            mServiceManager.timeout();
        }
        else {
            // Stored so that the manager created on connection starts with TimeoutPolicy(0, 0).
            mCurrentPolicy = new TimeoutPolicy(0 , 0);
        }
    }

    /**
     * Clears any timeout policy and uses the default.
     */
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout ");
        // Updated locally even while disconnected, so a later connection starts from the default.
        mCurrentPolicy = TimeoutPolicy.DEFAULT;
        if (mServiceManager != null) {
            mServiceManager.clearTimeout();
        }
    }

    /**
     * Stops all timers related to the connected timeout service.
     */
    public void stopTimeout() {
        if (mServiceManager != null) {
            mServiceManager.stopTimeout();
        }
    }

    /**
     * Stops all timers related to the connected timeout service and sets a new policy.
     * @param timeoutPolicy new policy for the timeout service to use.
     * @see TimeoutManagerClient#reset
     */
    public void stopTimeout(TimeoutPolicy timeoutPolicy) {
        setCurrentPolicy(timeoutPolicy);
        if (mServiceManager != null) {
            mServiceManager.stopTimeout(mCurrentPolicy);
        }
    }

    /**
     * Restarts the current timeout.
     * @deprecated
     */
    @Deprecated
    public void reset() {
        reset(TimeoutResetReason.GENERAL);
    }

    /**
     * Restarts the current timeout.
     * @param reason The reason for the timeout reset.
     */
    public synchronized void reset(TimeoutResetReason reason) {
        // only try to reset if the manager is connected to the service
        if (mServiceManager != null) {
            // elapsedRealtime counts steadily from boot, so wall-clock changes do not affect the
            // debounce.
            long currentTimeMs = mSystemClockWrapper.elapsedRealtime();
            if (!ignoreReset(reason, currentTimeMs)) {
                // Only accepted resets move the window. With GENERAL calls every 500 ms, the one
                // at 0 is accepted, 500 is ignored, and 1000 is accepted because 1000 - 0 is not
                // below 1000.
                mLastResetTimeMs = currentTimeMs;
                mLastResetReason = reason;
                // The context may already be null here; it is passed on as held.
                mServiceManager.reset(reason, mContext.get());
            }
        }
    }

    /**
     * Sends a reset for a key event. The reason is GENERAL for VOLUME_UP, VOLUME_DOWN and SEARCH
     * and KEYCODE_INTERACTION for all other keys.
     * This is a helper method for activities in response to onKeyDown.
     * @param event the key event that caused the reset.
     */
    public void reset(KeyEvent event) {
        TimeoutResetReason reason = TimeoutResetReason.KEYCODE_INTERACTION;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_SEARCH) {
            reason = TimeoutResetReason.GENERAL;
        }
        reset(reason);
    }

    /**
     * Requests from the same source within a period of {@link TimeoutManagerClient#MINIMUM_RESET_LENGTH_MS}
     * are ignored. Requests from all other sources will reset the timeout.
     * @param reason a {@link TimeoutResetReason} describing the source of the reset.
     * @param currentTimeMs the time in milliseconds since boot.
     * @return true if the reset should be ignored, false otherwise.
     */
    @VisibleForTesting
    boolean ignoreReset(TimeoutResetReason reason, long currentTimeMs) {
        // Only a repeat of the same reason inside the window is ignored. GENERAL at 5000 and then
        // KEYCODE_INTERACTION at 5200 both pass.
        return mLastResetReason != null && mLastResetReason == reason && currentTimeMs - mLastResetTimeMs < MINIMUM_RESET_LENGTH_MS;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        Log.i(TAG, "onServiceConnected()");
        // A manager survives disconnects, so on reconnection it is reused with its state instead
        // of being recreated.
        if (mServiceManager != null) {
            // the manager was already created, just need to bind to the service
            bindServiceToServiceManager(binder);
        } else {
            if (ECS_SERVICE_COMPONENT.equals(componentName)) {
                Log.d(TAG, "Connected to ECService");
                mServiceManager = new ECServiceConnectionManager(mCurrentPolicy);
            }
            // Matching by class name alone also accepts a TimeoutService hosted under another
            // package. If no check matches, the manager stays null and the bind below only logs.
            if (mTimeoutServiceComponent.equals(componentName)
                    || PermissionBasedServiceResolver.TIMEOUT_SERVICE_APP_COMPONENT.equals(componentName)
                    || mTimeoutServiceComponent.getClassName().equals(componentName.getClassName())) {
                Log.d(TAG, "Connected to TimeoutService");
                mServiceManager = new TimeoutServiceConnectionManager(mDismissible, mCurrentPolicy);
            }
            bindServiceToServiceManager(binder);
        }
    }

    /**
     * Helper to bind the service to the service manager if the service manager is not null.
     * @param binder {@link IBinder} of the connected service.
     */
    private void bindServiceToServiceManager(IBinder binder) {
        if (mServiceManager == null) {
            Log.wtf(TAG, "The service manager is null and cannot be bound.");
        } else {
            mServiceManager.bindToService(binder);
            // A connection clears the retry count and any pending retry, so a later failure gets a
            // full set of retries again.
            mBoundSuccessfully = true;
            mRetryBindAttempts = 0;
            mHandler.removeCallbacks(mRebindTimer);
        }
    }
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.i(TAG, "onServiceDisconnected()");
        if (mServiceManager != null) {
            // Only the manager is detached. It is kept so it can be reused when the service
            // reconnects.
            mServiceManager.unbindService();
        }
        // Re-try to bind to the service if it did bind in the past
        if (mBoundSuccessfully) {
            // This uses the current retry count, which a successful connection has reset to zero.
            bindService();
        }
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if(mServiceManager != null) {
            // The manager is released first, so calls made after onDestroy do nothing.
            mServiceManager.onDestroy();
            mServiceManager = null;
        }
        if (mBoundSuccessfully) {
            mBoundSuccessfully = false;
            final Context ctx = mContext.get();
            if (ctx != null) {
                // Unbinds with this instance, the same ServiceConnection that bindService
                // registered.
                ctx.unbindService(this);
                mContext = null;
            }
        }
        // Remove any callbacks related to rebinding the service.
        mHandler.removeCallbacks(mRebindTimer);
    }

    /**
     * Tries to bind to timeout services.
     * Tries to find the Timeout Service using the Permission Based Service Resolver.
     * Then tries to bind to the in-package or custom TimeoutService.
     * Then it tries the Timeout Application.
     * Then it tries ECS.
     *
     * @return whether or not the binding was successful. No indication of stabilization of service at the time of return.
     */
    @VisibleForTesting
    synchronized boolean bindService() {
        Log.i(TAG, "Bind to timeout services");

        boolean didBind = false;

        Context context = mContext.get();
        if(context == null) {
            Log.wtf(TAG, "Null context, not able to attempt binding.");
        }
        else {
            // Any component returned by the resolver counts as bound. The fallbacks below run only
            // when it returns null.
            ComponentName component = mServiceResolver.connect(
                    mServiceResolver.scanAndResolveTimeoutService(), this);
            if (component != null) {
                didBind = true;
            }
            // One Intent is reused, with its component replaced before each fallback. Each step
            // runs only if nothing is bound yet and the package manager can resolve that service.
            Intent serviceIntent = new Intent().setComponent(mTimeoutServiceComponent);

            if(!didBind && serviceExists(serviceIntent, context)) {
                Log.d(TAG, "Unable to find TimeoutService through Permission Resolver. Falling back to default flow");
                Log.d(TAG, "Trying to bind to in-package / custom TimeoutService.");
                // true means the bind request was accepted. The manager itself is created later,
                // in onServiceConnected.
                didBind = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            }
            serviceIntent = serviceIntent.setComponent(PermissionBasedServiceResolver.TIMEOUT_SERVICE_APP_COMPONENT);
            if(!didBind && serviceExists(serviceIntent, context)) {
                Log.d(TAG, "Previous bind attempt failed, trying Timeout Application.");
                didBind = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            }
            serviceIntent = serviceIntent.setComponent(ECS_SERVICE_COMPONENT);
            if(!didBind && serviceExists(serviceIntent, context)) {
                Log.d(TAG, "Previous bind attempt failed, trying ECService");
                didBind = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            }

            if (!didBind) {
                // The count rises only when a retry is scheduled and resets on connection. After
                // three failed retries the client stops until something else calls bindService.
                boolean retrying = handleRebindRequest(mRetryBindAttempts);

                if (retrying) {
                    Log.w(TAG, "bindService() Failed to bind to a timeout service, retrying.");
                    mRetryBindAttempts++;
                }
                else {
                    Log.e(TAG, "bindService() Failed to bind multiple times, abandoning efforts.");
                }
            }
        }
        return didBind;
    }

    private static boolean serviceExists(Intent serviceIntent, Context context) {
        boolean didFindService = false;
        // An empty result means the component is not installed or cannot be resolved, so no bind
        // is tried for it.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent,0);
        if(services.size() > 0) {
            didFindService = true;
        }
        return didFindService;
    }

    /**
     * Decides whether to reschedule another attempt to bind to the timeout service.
     * Rebind must be requested when trying to bind to a timeout service fails.
     * If the timeout manager has already tried to rebind MAX_RETRY_BIND_COUNT times
     * it will not attempt to rebind.
     * @param rebindAttempts number of attempts to rebind that have been attempted in the past.
     * @return whether rebinding is currently scheduled
     */
    @VisibleForTesting
    boolean handleRebindRequest(int rebindAttempts) {
        boolean didScheduleRebind = false;

        // A null handler, possible through the test constructor, disables retries. Removing the
        // pending callback before posting keeps at most one retry queued.
        if (mHandler != null && rebindAttempts < MAX_RETRY_BIND_COUNT) {
            // Maxes out at MAX_RETRY_BIND_COUNT times.
            mHandler.removeCallbacks(mRebindTimer);
            mHandler.postDelayed(mRebindTimer, RETRY_BIND_DELAY_MS);
            didScheduleRebind = true;
        }
        return didScheduleRebind;
    }

    @VisibleForTesting
    TimeoutPolicy getCurrentPolicy() {
        return mCurrentPolicy;
    }

    @VisibleForTesting
    void setCurrentPolicy(TimeoutPolicy timeoutPolicy) {
        // Null is replaced by TimeoutPolicy.DEFAULT. This updates only the local copy; callers
        // push it to the manager themselves.
        if (timeoutPolicy == null) {
            Log.i(TAG, "Timeout policies can't be set to null, setting policy to default.");
            mCurrentPolicy = TimeoutPolicy.DEFAULT;
        } else {
            mCurrentPolicy = timeoutPolicy;
        }
    }

    @VisibleForTesting
    long getLastResetTimeMs() {
        return mLastResetTimeMs;
    }

    @VisibleForTesting
    TimeoutResetReason getLastResetReason() {
        return mLastResetReason;
    }

    @VisibleForTesting
    ServiceConnectionManager getServiceManager() {
        return mServiceManager;
    }

    @VisibleForTesting
    void setServiceManager(ServiceConnectionManager serviceManager) {
        mServiceManager = serviceManager;
    }

    @VisibleForTesting
    boolean getIsBoundSuccessfully() {
        return mBoundSuccessfully;
    }

    @VisibleForTesting
    int getRetryBindAttemptNumber() {
        return mRetryBindAttempts;
    }

    @VisibleForTesting
    void setRetryBindAttemptNumber(int rebindAttemptNumber) {
        mRetryBindAttempts = rebindAttemptNumber;
    }

    /**
     * Timer used to schedule rebind tries based on the RETRY_BIND_DELAY_MS.
     */
    class RebindTimer implements Runnable {
        @Override
        public void run() {
            // Runs on the handler's thread and takes the same lock as reset and bindService, so a
            // retry never interleaves with a reset.
            synchronized (TimeoutManagerClient.this) {
                Log.i(TAG, "Reattempting to bind to a timeout service.");
                TimeoutManagerClient.this.bindService();
            }
        }
    }
}
