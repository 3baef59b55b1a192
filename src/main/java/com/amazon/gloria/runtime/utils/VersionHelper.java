package com.amazon.gloria.runtime.utils;

import amazon.speech.simclient.context.DeviceContextAddCallback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.gloria.runtime.R;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.utils.VersionInformation;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * VersionHelper determines the version of a given APK and appends it to the ListRenderer version.
 * It also publishes the ListRenderer version on device context.
 */
public class VersionHelper {
    private static final String TAG = VersionHelper.class.getSimpleName();
    private static final String CAPABILITIES = "Capabilities";

    public VersionHelper() {
    }

    /**
     * Reads the apk version and stores it, together with the given format and the
     * platform build version, in the given VersionInformation.
     */
    public void populateVersionInformation(VersionInformation versionInfo, Context context, String versionFormat) {
            // Retrieve package version
        try {
            // Flag 0 asks for no extra package data, since only versionName is read. On any
            // failure, including RuntimeException, the error is logged and versionInfo is not set
            // by this call.
            versionInfo.setVersionInformation(versionFormat,
                    context.getApplicationContext().getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName,
                    Build.VERSION.INCREMENTAL);
        } catch (PackageManager.NameNotFoundException | RuntimeException e){
            Log.wtf(TAG, "Couldn't retrieve apk version", e);
        }
    }

    /**
     * Returns the capabilities_payload raw resource as UTF-8 text. If any exception occurs it
     * returns an empty string, so callers never get null.
     */
    public String getVersionFormat(Context context) {
        String versionFormat = "";

        try (InputStream inputStream = context.getResources().openRawResource(R.raw.capabilities_payload);) {
            // read raw resource file and convert to String
            versionFormat = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
        }
        catch (Exception e) {
            Log.e(TAG,"Couldn't retrieve apk version",e);
        }

        return versionFormat;
    }

    public void publishVersionInformation(SimClientWrapper simClientWrapper, VersionInformation version){
        // Same as the three-argument form, but with no completion callback.
        publishVersionInformation(simClientWrapper, version, null);
    }

    public void publishVersionInformation(SimClientWrapper simClientWrapper, VersionInformation version, DeviceContextAddCallback callback) {
        // The boolean result only says whether the add was accepted. A failure is logged, not
        // thrown, so callers cannot tell it happened.
        if (simClientWrapper.addDeviceContext(new Header("ListRenderer", CAPABILITIES), version.getVersionInformation(), true, callback)) {
            Log.d(TAG, "Published versioning information to Device Context " + version.getRuntimeVersion());
        }
        else {
            Log.wtf(TAG, "Failure while publishing versioning information to device context.");
        }
    }
}
