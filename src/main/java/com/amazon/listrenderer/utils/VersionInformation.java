package com.amazon.listrenderer.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Singleton holding the version information of the runtime.
 */

public class VersionInformation {

    private static VersionInformation sInstance;
    private static final String TAG = VersionInformation.class.getSimpleName();

    private String sVersionInformation;

    // format is an associated AppVersion + BuildIncremental Number
    private String sAppVersion;
    private String sBuildIncremental;

    /**
     * Stays "VERSION_ERROR" until a parsed "runtime" object supplies gloriaVersion.
     */
    private String sRuntimeVersion = "VERSION_ERROR";

    /**
     * Created lazily. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized VersionInformation getInstance() {
        if (sInstance == null) {
            sInstance = new VersionInformation();
        }
        return sInstance;
    }

    VersionInformation() { }

    /**
     * Construct a {@link JSONObject} from the given values.
     *
     * @param versionInformationFormatString format string for creating {@link JSONObject} string with appVersionNumber and buildIncrementalNumber
     * @param appVersionNumber app version Number
     * @param buildIncrementalNumber version Number
     */
    public void setVersionInformation(final String versionInformationFormatString, final String appVersionNumber, final String buildIncrementalNumber) {
        // format is an associated AppVersion + BuildIncremental Number
        sVersionInformation = String.format(versionInformationFormatString , appVersionNumber, buildIncrementalNumber);
        // The raw values are kept even when the formatted text is not valid JSON. A format needing
        // more than two arguments throws from String.format before any field here is set.
        sAppVersion = appVersionNumber;
        sBuildIncremental = buildIncrementalNumber;

        try {
            // Example: format {"runtime":{"gloriaVersion":"%s.%s"}} with "1.2" and "34" yields
            // gloriaVersion "1.2.34".
            final JSONObject jsonObject = new JSONObject(sVersionInformation);
            final JSONObject runtimeObject = jsonObject.optJSONObject("runtime");
            if (runtimeObject != null) {
                // A missing gloriaVersion resets the version to "VERSION_ERROR". A missing
                // "runtime" object keeps the value from any earlier call.
                sRuntimeVersion = runtimeObject.optString("gloriaVersion", "VERSION_ERROR");
            }
        } catch (final JSONException e) {
            // sVersionInformation still holds the unparsed text, and the runtime version is left
            // unchanged.
            Log.wtf(TAG, "Unable to convert version information to JSONObject: " + sVersionInformation);
        }
    }

    public String getVersionInformation() {
        return sVersionInformation;
    }

    public String getAppVersion() {
        return sAppVersion;
    }

    public String getBuildIncremental() {
        return sBuildIncremental;
    }

    public String getRuntimeVersion() {
        return sRuntimeVersion;
    }

}
