/*
 * Drives a Fire TV timeout client from activity lifecycle and input. On each resume, the policy is
 * parsed from the current list template and passed to setTimeoutPolicy. That method creates the
 * TimeoutManagerClient on first use and falls back to the feature's default policy when the
 * template gives none. Pause stops the timeout, touch and key input reset it, and destroy tears
 * the client down. Until a policy has been set the client is null, so pause, input and destroy
 * have no client to act on.
 */
package com.amazon.ftv.glorialist.timeout;

import android.app.Activity;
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
import com.amazon.listrenderer.timeout.TimeoutPolicyParser;

/**
 * Parse the timeout from the list template and control a FireTV Timeout
 * if it's applicable.
 * Create this with a FireTVTimeout ActivityFeature to set
 * the default timeout used when no timeout is specified in the list template.
 */
public class FireTVTimeoutController extends ActivityController {

    private static final String TAG = LogTag.getTagForClass(FireTVTimeoutController.class);

    /**
     * Null until the first setTimeoutPolicy call that finds a live activity, and null again after
     * onDestroy; every use checks for null.
     */
    @VisibleForTesting
    TimeoutManagerClient mTimeoutManagerClient;

    // private fields
    private final TimeoutPolicyParser mTimeoutPolicyParser;
    private final TimeoutPolicy mDefaultPolicy;
    private final String mTimeoutServicePackage;

    public FireTVTimeoutController(
            FireTVTimeout activityFeature,
            ActivityState activityState) {
        this(activityFeature, activityState, new TimeoutPolicyParser());
    }

    /**
     * Lets the caller supply the parser; the default policy and service package are read once from
     * the feature here.
     */
    public FireTVTimeoutController(
            FireTVTimeout activityFeature,
            ActivityState activityState,
            TimeoutPolicyParser timeoutPolicyParser) {

        super(activityState);
        mTimeoutPolicyParser = timeoutPolicyParser;
        mDefaultPolicy = activityFeature.mTimeoutPolicy;
        mTimeoutServicePackage = activityFeature.mTimeoutServicePackage;
    }

    @Override
    public void onResume() {
        // With no template nothing is set, so the client is left as it was, and it stays null on a
        // first resume.
        if (mState.listTemplate == null) {
            Log.wtf(TAG, "No list template available for timeout policy setting.");
        } else {
            TimeoutPolicy timeoutPolicy =
                mTimeoutPolicyParser.parseTimeoutPolicy(mState.listTemplate);
            // The name is only for the log line; a null policy is still passed on and replaced by
            // the default in setTimeoutPolicy.
            String policyName = (timeoutPolicy == null) ? "null" : timeoutPolicy.toString();
            Log.d(TAG,  String.format(
                "onResume: Setting timeout policy %s for list %s",
                policyName,
                mState.listId));
            setTimeoutPolicy(timeoutPolicy);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: Stopping timeout.");
        if (mTimeoutManagerClient != null) {
            mTimeoutManagerClient.stopTimeout();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if(mTimeoutManagerClient != null) {
            mTimeoutManagerClient.onDestroy();
        }
        // Dropping the reference means a later setTimeoutPolicy builds a fresh client.
        mTimeoutManagerClient = null;
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        Log.d(TAG, "onTouchEvent: Resetting timeout.");
        if(mTimeoutManagerClient != null) {
            mTimeoutManagerClient.reset(TimeoutResetReason.TOUCH_INTERACTION);
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyEvent: Resetting timeout.");
        if(mTimeoutManagerClient != null) {
            // Key presses pass the KeyEvent itself, while touch uses a fixed reset reason.
            mTimeoutManagerClient.reset(event);
        }
    }

    /**
     * Sets the timeout policy used by the timeout client
     * @param policy TimeoutPolicy
     */
    protected void setTimeoutPolicy(TimeoutPolicy policy) {
        // Both the holder and its referent are checked; if either is missing, no client is created
        // and the policy is dropped.
        if (mState.activity == null) {
            Log.wtf(TAG, "Activity null");
            return;
        }
        Activity activity = mState.activity.get();
        if (activity == null) {
            Log.wtf(TAG, "Activity null");
            return;
        }

        // lazy load TimeoutManagerClient only when there is a reason
        if (mTimeoutManagerClient == null) {
            // The client is built with the default policy and service package, and the requested
            // policy is then applied below on every call, including the first.
            mTimeoutManagerClient = new TimeoutManagerClient(activity,
                    mDefaultPolicy, mTimeoutServicePackage);
        }

        if (policy == null) {
            Log.d(TAG, "Timeout policy not set, using default.");
            policy = mDefaultPolicy;
        }

        // Start or reset the timeout.
        mTimeoutManagerClient.setTimeout(policy);
    }
}
