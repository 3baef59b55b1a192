/*
 * Applies the timeout service's requests to one Activity, held weakly. A resume restarts the
 * activity's own class with REORDER_TO_FRONT and a dismiss finishes it, both on the UI thread.
 * Once the activity has been collected, either request is dropped with a warning.
 */
package com.amazon.alexa.timeoutclient.dismissible;

import android.app.Activity;
import android.content.Intent;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Dismisses an Activity by finishing it and resumes it by bringing it back to the front.
 */
public class DismissibleActivity implements Dismissible {
    private static final String TAG = DismissibleActivity.class.getSimpleName();

    /** Held weakly so a pending timeout does not keep a destroyed activity alive. */
    private final WeakReference<Activity> mActivity;

    public DismissibleActivity(final Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleResumeRequest(final ParcelUuid clientId) {
        final Activity activity = mActivity.get();
        if (activity == null) {
            Log.w(TAG, "Activity gone, cannot resume " + clientId);
            return;
        }
        // REORDER_TO_FRONT brings an existing instance of this class in the task to the front
        // instead of stacking a new one on top.
        final Intent intent = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Started on the UI thread like the dismiss, since the request may arrive on another
        // thread.
        activity.runOnUiThread(() -> activity.startActivity(intent));
    }

    @Override
    public void handleDismissRequest(final ParcelUuid clientId) {
        final Activity activity = mActivity.get();
        if (activity == null) {
            Log.w(TAG, "Activity gone, cannot dismiss " + clientId);
            return;
        }
        // Service calls can arrive on a binder thread.
        activity.runOnUiThread(activity::finish);
    }
}
