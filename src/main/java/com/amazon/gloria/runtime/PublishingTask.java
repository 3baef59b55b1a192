/*
 * Runs one background publication pass that sends version information over a SIM client and then
 * publishes viewport characteristics through the shared ViewportCharacteristicsController. The SIM
 * client and Context are held only weakly and are resolved at the start of doInBackground. If
 * either has been collected, only the step that needs it is skipped, with a warning. The caller
 * must pass at least one VersionInformation to execute, and only the first is used.
 */
package com.amazon.gloria.runtime;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.multimodal.visualcharacteristicspublisher.ViewportCharacteristicsController;
import com.amazon.gloria.runtime.utils.VersionHelper;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.utils.VersionInformation;

import java.lang.ref.WeakReference;

public class PublishingTask extends AsyncTask<VersionInformation, Void, Void> {
    private static final String TAG = LogTag.getTagForClass(PublishingTask.class);
    /**
     * Weak references let the client and context be collected while the task is pending.
     */
    private WeakReference<SimClientWrapper> mSimClient;
    private WeakReference<Context> mContext;
    private VersionHelper mVersionHelper;

    public PublishingTask(final SimClientWrapper simClient, final Context context) {
        // Uses a default VersionHelper. The package-private overload lets tests supply their own.
        this(simClient, context, new VersionHelper());
    }
    PublishingTask(final SimClientWrapper simClient, final Context context, final VersionHelper versionHelper) {
        Log.d(TAG, "Creating Publishing task");

        // Don't want to contribute to a leak, so use weak references
        mSimClient = new WeakReference<>(simClient);
        mContext = new WeakReference<>(context);
        mVersionHelper = versionHelper;
    }

    @Override
    protected Void doInBackground(final VersionInformation... params) {
        // Each reference is read once into a local, so it cannot be cleared partway through a
        // step.
        SimClientWrapper simClient = mSimClient.get();
        Context context = mContext.get();

        // Publish capabilities
        if (simClient != null) {
            // Reads params[0], so calling execute with no arguments would fail here.
            mVersionHelper.publishVersionInformation(simClient, params[0]);
        } else {
            Log.w(TAG, "SimClient reference is null, skipping version publishing");
        }

        // Populate viewport characteristics and publish
        if (context != null) {
            // The viewport step does not depend on the version step and still runs when the SIM
            // client is gone.
            publishViewportInformation(getViewportController(), context);
        } else {
            Log.w(TAG, "Context reference is null, skipping viewport publishing");
        }

        return null;
    }

    /**
     * Publishes viewport information from a given ViewportCharacteristicsController.
     *
     * @param viewportCharacteristicsController The ViewportCharacteristicsController containing current viewport information.
     * @param context required for publishing viewport information.
     */
    @VisibleForTesting
    void publishViewportInformation(final ViewportCharacteristicsController viewportCharacteristicsController,
                                    final Context context) {
        // The controller is populated from the context only if it has no data, so that there is
        // something to publish on the next line.
        viewportCharacteristicsController.populateIfEmpty(context);
        viewportCharacteristicsController.publishViewportCharacteristics(context);
    }

    /**
     * Retrieves an instance of the singleton ViewportCharacteristicsController.
     */
    @VisibleForTesting
    ViewportCharacteristicsController getViewportController() {
        // Kept as a separate method so tests can substitute a controller instead of the singleton.
        return ViewportCharacteristicsController.getInstance();
    }
}
