/*
 * Publishes this package's version information and then broadcasts a prewarm intent when the
 * device finishes booting or the package is replaced. onReceive sends those three actions to
 * publishVersionInformation and then to triggerPrewarm. publishVersionInformation fills the shared
 * VersionInformation from the raw capabilities payload. It then hands that information, with a
 * callback, to the VersionHelper over a SIM client that getSimClient creates and connects on first
 * use. When the callback fires, on success or failure, tearDown disconnects the client and nulls
 * every collaborator field.
 */
package com.amazon.gloria.runtime;

import amazon.speech.simclient.context.DeviceContextAddCallback;
import amazon.speech.simclient.context.DeviceContextAddResult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.runtime.utils.RawResourceReader;
import com.amazon.gloria.runtime.utils.VersionHelper;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.utils.VersionInformation;

/**
 * BroadcastReceiver that publishes Gloria version information and triggers a prewarm
 * when the boot completes or the package is replaced.
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTagForClass(BootCompleteReceiver.class);
    private static final String PREWARM_INTENT_ACTION = "com.amazon.gloria.prewarm";

    /**
     * These four collaborators are package-visible so tests can inject them, and tearDown sets all
     * of them to null.
     */
    @VisibleForTesting VersionInformation mVersionInformation;
    @VisibleForTesting SimClientWrapper mSimClient;
    @VisibleForTesting VersionHelper mVersionHelper;
    @VisibleForTesting RawResourceReader mResourceReader;

    /**
     * Initializes the Boot receiver with the default implementations of {@link VersionInformation},
     * {@link VersionHelper} and {@link RawResourceReader}; the {@link SimClientWrapper} is created lazily.
     */
    public BootCompleteReceiver() {
        // The SIM client is null here so that getSimClient builds and connects one from the
        // application context on first use.
        this(null, VersionInformation.getInstance(), new VersionHelper(), new RawResourceReader());
    }

    public BootCompleteReceiver(final SimClientWrapper simClient, final VersionInformation versionInformation, final VersionHelper versionHelper, RawResourceReader resourceHelper) {
        super();
        mSimClient = simClient;
        mVersionInformation = versionInformation;
        mVersionHelper = versionHelper;
        mResourceReader = resourceHelper;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent or a null action is ignored without logging.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Log.d(TAG, "Received broadcast " + action);
                switch (action) {
                    // All three actions fall through to one path, and any other action does
                    // nothing.
                    case Intent.ACTION_MY_PACKAGE_REPLACED:
                    case Intent.ACTION_PACKAGE_REPLACED:
                    case Intent.ACTION_BOOT_COMPLETED:
                        // Publishing only starts an asynchronous add whose callback arrives later.
                        // The prewarm broadcast goes out right away without waiting for that
                        // result.
                        publishVersionInformation(context);
                        triggerPrewarm(context);
                        break;
                    default:
                        // Do nothing
                }
            }
        }
    }

    private void publishVersionInformation(final Context context) {
        // Fills mVersionInformation, using the capabilities payload raw resource read as a string,
        // before it is handed to the publisher.
        mVersionHelper.populateVersionInformation(mVersionInformation, context,
                mResourceReader.getResourceAsString(context, R.raw.capabilities_payload)
        );
        SimClientWrapper simClient = getSimClient(context);
        DeviceContextAddCallback callback = new DeviceContextAddCallback() {
            @Override
            public void onFinished(final DeviceContextAddResult deviceContextAddResult) {
                // Any result other than SUCCESS is logged at wtf level and includes the result's
                // name.
                if (deviceContextAddResult == DeviceContextAddResult.SUCCESS) {
                    Log.i(TAG, "Gloria version added to DeviceContext successfully");

                    // We are done publishing all information, so tear down the BootCompletedReceiver
                    tearDown();
                } else {
                    final String errorMessage = "Failed adding Gloria version info to DeviceContext, reason: "
                            + deviceContextAddResult.toString();
                    Log.wtf(TAG, errorMessage);
                    // Teardown also runs on failure, so the SIM connection is released either way.
                    tearDown();
                }
            }
        };

        // The callback above decides when this receiver releases its resources.
        mVersionHelper.publishVersionInformation(simClient, mVersionInformation, callback);
    }

    private void triggerPrewarm(final Context context) {
        Log.d(TAG, "Sending prewarm intent");
        final Intent prewarmIntent = new Intent();
        prewarmIntent.setAction(PREWARM_INTENT_ACTION);
        // The intent carries only an action and no component or extras.
        context.sendBroadcast(prewarmIntent);
    }

    protected SimClientWrapper getSimClient(final Context context) {
        // An injected client, or one built earlier, is reused. A new one is bound to the
        // application context and connected right away.
        if (mSimClient == null) {
            Context applicationContext = context.getApplicationContext();
            mSimClient = new SimClientWrapper(applicationContext);
            // Connect the SIM client using the application context
            mSimClient.connect(applicationContext);
        }

        return mSimClient;
    }

    /**
     * Clean up all resources that are used by this receiver
     */
    private void tearDown() {
        // A null check is needed because tearDown may run before any client exists.
        if (mSimClient != null) {
            mSimClient.disconnect();
        }
        // After these assignments the receiver holds none of the objects it used.
        mSimClient = null;
        mVersionInformation = null;
        mVersionHelper = null;
        mResourceReader = null;
    }

}
