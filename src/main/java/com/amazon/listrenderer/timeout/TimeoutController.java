/*
 * Ties one activity's lifecycle to a timeout manager client. onCreate registers a broadcast
 * receiver whose callback finishes the activity when a backgrounded-task broadcast names its task.
 * onResume reads the policy from the list template and passes it to setTimeoutPolicy, which lazily
 * creates the client and applies the policy. onPause stops the timeout, touch and key events reset
 * it, and onDestroy unregisters the receiver and destroys the client. Every client call is skipped
 * while the client is null, which holds until setTimeoutPolicy first runs with a live activity.
 */
package com.amazon.listrenderer.timeout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.utils.ICreator;

/**
 * This class is responsible for managing timeouts. The timeout would be
 * configured in advance by the caller. and based on that the activity gets
 * destroyed.
 */
public class TimeoutController extends ActivityController implements TimeoutBroadcastReceiver.ITimeoutListener {
    private final static String TAG = LogTag.getTagForClass(TimeoutController.class);

    private final TimeoutPolicyParser mTimeoutPolicyParser;

    @VisibleForTesting
    TimeoutManagerClient mTimeoutManagerClient;

    @VisibleForTesting
    ICreator<TimeoutBroadcastReceiver, Object> mReceiverFactory = new ICreator<TimeoutBroadcastReceiver, Object>() {
        @Override
        public TimeoutBroadcastReceiver create(final Object[] arguments) {
            return new TimeoutBroadcastReceiver((TimeoutBroadcastReceiver.ITimeoutListener) arguments[0]);
        }
    };
    private TimeoutBroadcastReceiver mTimeoutBroadcastReceiver;

    /**
     * Constructor
     * @param feature the timeout feature
     * @param activityState  the activity state
     * @param timeoutPolicyParser TimeoutPolicyParser
     */
    public TimeoutController(@NonNull final Timeout feature,
                             @NonNull final ActivityState activityState,
                             @NonNull final TimeoutPolicyParser timeoutPolicyParser) {
        // The feature argument is not stored. The policy comes from the list template through the
        // parser on each resume.
        super(activityState);
        mTimeoutPolicyParser = timeoutPolicyParser;
    }

    public TimeoutController(@NonNull final Timeout feature, @NonNull final ActivityState activityState) {
        this(feature, activityState, new TimeoutPolicyParser());
    }

    @Override
    public void onCreate(@NonNull Bundle savedStateInstance) {
        // Requires mState.activity to hold a live activity at creation time. The receiver keeps
        // only the application context.
        mTimeoutBroadcastReceiver = mReceiverFactory.create(new Object[]{this});
        mTimeoutBroadcastReceiver.register(mState.activity.get().getApplicationContext());
    }

    @Override
    public void onResume() {
        if (mState.listTemplate == null) {
            Log.wtf(TAG, "No list template available for timeout policy setting.");
        } else {
            // The parser returns null when the template has no usable timeout feature;
            // setTimeoutPolicy then substitutes SHORT.
            final TimeoutPolicy timeoutPolicy = mTimeoutPolicyParser.parseTimeoutPolicy(mState.listTemplate);
            Log.d(TAG, String.format("onResume: Setting timeout policy %s for list %s",
                    timeoutPolicy == null ? "null" : timeoutPolicy.toString(), mState.listId));
            setTimeoutPolicy(timeoutPolicy);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: Stopping timeout.");
        // Pausing before any successful resume finds no client and only logs.
        if (mTimeoutManagerClient != null) {
            mTimeoutManagerClient.stopTimeout();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mTimeoutBroadcastReceiver != null) {
            // The field is cleared after unregistering, so a repeated onDestroy does not
            // unregister the same receiver twice.
            mTimeoutBroadcastReceiver.unregister();
            mTimeoutBroadcastReceiver = null;
        }
        if (mTimeoutManagerClient != null) {
            mTimeoutManagerClient.onDestroy();
        }
    }

    @Override
    public void onTouchEvent(@NonNull MotionEvent ev) {
        Log.d(TAG, "onTouchEvent: Resetting timeout.");
        if (mTimeoutManagerClient != null) {
            mTimeoutManagerClient.reset(TimeoutResetReason.TOUCH_INTERACTION);
        }
    }

    @Override
    public void onKeyDown(int keycode, @NonNull KeyEvent keyEvent) {
        Log.d(TAG, "onKeyEvent: Resetting timeout.");
        if (mTimeoutManagerClient != null) {
            // Key resets pass the raw event to the client, while touch resets pass only a fixed
            // reason.
            mTimeoutManagerClient.reset(keyEvent);
        }
    }

    /**
     * Sets the timeout policy for the task of the current activity.
     *
     * @param timeoutPolicy timeout Policy
     */
    protected void setTimeoutPolicy(@Nullable final TimeoutPolicy timeoutPolicy) {
        if (mState.activity == null) {
            Log.wtf(TAG, "Activity null");
        } else {
            final Activity activity = mState.activity.get();
            if (activity == null) {
                Log.wtf(TAG, "Activity null");
            } else {
                // The client is created once, bound to the first live activity seen here, and
                // reused on later resumes.
                if (mTimeoutManagerClient == null) {
                    mTimeoutManagerClient = new TimeoutManagerClient(activity);
                }
                final TimeoutPolicy policy;
                if (timeoutPolicy == null) {
                    Log.d(TAG, "Timeout policy not set, using short.");
                    policy = GloriaTimeoutPolicies.SHORT.getPolicy();
                } else {
                    policy = timeoutPolicy;
                }

                // The policy is bound to this activity's task id, which is the same id
                // onTaskDismissed compares against incoming broadcasts.
                mTimeoutManagerClient.setTimeout(policy, activity.getTaskId());

            }
        }
    }

    @VisibleForTesting
    void setTimeoutManagerClient(TimeoutManagerClient timeoutManagerClient) {
        mTimeoutManagerClient = timeoutManagerClient;
    }

    @Override
    public void onTaskDismissed(int taskId) {
        // Only a broadcast naming this activity's task finishes it; any other task id is ignored.
        final Activity activity = mState.activity.get();
        if (activity != null) {
            if (taskId == activity.getTaskId()) {
                activity.finish();
            }
        } else {
            Log.e(TAG, "state is missing activity");
        }
    }
}
