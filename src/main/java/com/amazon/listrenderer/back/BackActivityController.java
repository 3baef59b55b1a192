/*
 * Publishes whether the user can go back and listens for go-back intents while the activity is in
 * the foreground. onCreate reads the go-back flag once from the initializing directive. Each
 * onResume sends a NavigationManager/NavigationState device context carrying that flag and
 * registers a fresh BackReceiver. Each onPause removes the context and unregisters the receiver.
 * onCreate must run before onResume, or the context always reports NONE.
 */
package com.amazon.listrenderer.back;

import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Alexa;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.speech.utils.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the go back device context and the go back receiver while the activity is active.
 */
public class BackActivityController extends ActivityController {
    private static final String TAG = LogTag.getTagForClass(BackActivityController.class);

    /**
     * Set only in onCreate from the initializing directive; until then it holds the default false,
     * which sendCanGoBackSetting reports as NONE.
     */
    private boolean mGoBackEnabled;
    @VisibleForTesting
    public BackReceiver mBackReceiver;

    public BackActivityController(ActivityState activityState) {
        super(activityState);
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        if (mState.initializingDirective == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG,
                    "Null directive when initializing Back Controller");
        }
        mGoBackEnabled = mState.initializingDirective.canGoBack();
    }

    @Override
    public void onPause() {
        removeCanGoBackSetting();
        // The receiver exists only between onResume and onPause, so this check and the reset below
        // stop a second onPause from unregistering the same receiver twice.
        if (mBackReceiver != null) {
            mBackReceiver.unregister();
            mBackReceiver = null;
        }
    }


    @Override
    public void onResume() {
        sendCanGoBackSetting();
        // Building the receiver registers it with the activity, so every resume is matched by the
        // unregister in onPause.
        mBackReceiver = new BackReceiver(mState);
    }

    /**
     * Send a device context change to inform AVS whether or not the user can go back.
     */
    protected void sendCanGoBackSetting() {
        final Header goBackSetting = new Header("NavigationManager", "NavigationState");
        final JSONObject obj = new JSONObject();
        try {
            // The enum constant's name is the value sent, e.g. with mGoBackEnabled true the
            // context JSON is {"navigationType":"GO_BACK"}, and with false it is
            // {"navigationType":"NONE"}.
            obj.put("navigationType",
                    (mGoBackEnabled ? Alexa.NavigationType.GO_BACK : Alexa.NavigationType.NONE).name());
            final String contextJson = obj.toString();
            Log.d(TAG, "sending can go back = " + mGoBackEnabled);
            mState.simClient.addDeviceContext(goBackSetting, contextJson);
        } catch (JSONException e) {
            // On failure no device context is sent; the error is only logged.
            Log.wtf(TAG, e.getMessage());
        }
    }

    /**
     * Remove the device context for the current activity.
     */
    protected void removeCanGoBackSetting() {
        // Must use the same namespace and name as sendCanGoBackSetting so the removal targets the
        // entry that was added.
        final Header goBackSetting = new Header("NavigationManager", "NavigationState");
        Log.d(TAG, "Removing GoBack device context");
        mState.simClient.removeDeviceContext(goBackSetting);
    }

    protected boolean isGoBackEnabled() {
        return mGoBackEnabled;
    }
}
