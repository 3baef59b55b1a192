/*
 * Locks an activity's screen orientation from a template's configuration_lock block. The
 * constructor captures the activity's resources and current configuration, keeps the lock object,
 * and gathers the template's resource maps into Attributes. lockOrientation then resolves the
 * orientation and the default resource against those attributes and tries each in turn through
 * setOrientationMode. setOrientationMode requests the matching orientation on the activity and
 * records a count metric. The constructor must run first, and the activity reference must still be
 * live whenever either method runs.
 */
package com.amazon.listrenderer.v2;

import android.app.Activity;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.amazon.gloria.property.Evaluate;
import com.amazon.gloria.resources.Attributes;
import com.amazon.listrenderer.TemplateResourceMap;
import com.amazon.listrenderer.stage.Selector;
import com.amazon.listrenderer.utils.DeviceMetrics;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to lock down the orientation mode during the lifespan of an activity.
 *
 * The template key 'configuration_lock' with an inner key 'orientation' dictates the locking.
 * The orientation value is evaluated against the template resources and may be port, land,
 * no_switch or allow_switch. no_switch locks the device to its current orientation.
 *
 * If the orientation is missing or not a known mode, the resource
 * '@Alexa.value.orientation_lock_default' is used instead. If that is not a known mode either,
 * switching is allowed.
 */
public class ConfigurationLockController {

    @VisibleForTesting
    static final String DEFAULT_ORIENTATION_LOCATION = "@Alexa.value.orientation_lock_default";
    private static final String TAG = ConfigurationLockController.class.getSimpleName();
    @VisibleForTesting
    static final String FALLBACK_ORIENTATION_MODE = "allow_switch";

    // Example template:
    /*
    {
        "configuration_lock": {
            "orientation": "@Alexa.value.drive_orientation_lock"
        }
    }
    */

    private static final String CONFIGURATION_LOCK_FIELD = "configuration_lock";
    private static final String ORIENTATION = "orientation";
    private static final String LAND_MODE = "land";
    private static final String PORT_MODE = "port";
    private static final String SWITCH_MODE = "allow_switch";
    private static final String NO_SWITCH_MODE = "no_switch";

    /**
     * Prefix for the count metric; setOrientationMode appends "landscape" or "portrait", e.g.
     * "gloria_set_orientation_landscape".
     */
    @VisibleForTesting
    static final String mMetricNameOrientationSet = "gloria_set_orientation_";
    /**
     * A snapshot taken at construction; no_switch uses this stored orientation, not the
     * configuration at the time of locking.
     */
    private final Configuration mConfiguration;

    private WeakReference<Activity> mActivity;
    private JSONObject mConfigurationObject;
    private Resources mResources;
    private final DeviceMetrics mMetrics;

    private Attributes mAttributes;

    ConfigurationLockController(final JSONObject template, final WeakReference<Activity> activity) {
        // Uses the shared DeviceMetrics instance for the orientation metrics.
        this(template, activity, DeviceMetrics.getInstance());
    }

    ConfigurationLockController(final JSONObject template, final WeakReference<Activity> activity, final DeviceMetrics deviceMetrics) {
        mActivity = activity;
        // The weak reference is dereferenced at once, so the activity must still exist at
        // construction. The template must also be non-null.
        mResources = mActivity.get().getResources();
        mConfiguration = mResources.getConfiguration();
        mMetrics = deviceMetrics;
        try {
            // getJSONObject throws when the key is missing or not an object; the empty fallback
            // then sends lockOrientation down its no-key path.
            mConfigurationObject = template.getJSONObject(CONFIGURATION_LOCK_FIELD);
        } catch (final JSONException e) {
            Log.d(TAG, "Configuration object not found.");
            mConfigurationObject = new JSONObject();
        }

        // The Selector built from the current configuration decides which resource maps are
        // collected. Each map is added under its namespace, and the result of putOptMap is
        // reassigned because it is the Attributes used from then on.
        List<TemplateResourceMap> resources = TemplateResourceMap.collectResources(template, new Selector(mConfiguration));
        mAttributes = new Attributes();
        for (TemplateResourceMap map : resources) {
            mAttributes = mAttributes.putOptMap(map.getNamespace(), map);
        }
    }


    protected String evaluateToString(String object, Attributes attributes, String defaultValue) {
        return Evaluate.asString(object, attributes, defaultValue);
    }

    void lockOrientation() {
        // Any other value means an orientation is already requested, and it is never overridden
        // here.
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED != mActivity.get().getRequestedOrientation()) {
            Log.d(TAG, "Orientation is already locked.");
            return;
        }

        String orientationField;
        try {
            orientationField = mConfigurationObject.getString(ORIENTATION);
        } catch (final JSONException e) {
            Log.d(TAG, "No orientation key found.");
            // An empty field skips the template value and goes straight to the default.
            orientationField = "";
        }

        // Both values are resolved up front, although the default is only used when the first
        // value fails.
        String orientation = evaluateToString(orientationField, mAttributes, "");
        String defaultOrientation = evaluateToString(DEFAULT_ORIENTATION_LOCATION, mAttributes, "");

        // An empty orientation short-circuits before setOrientationMode is called. Example:
        // "sideways" returns false, so the default is tried; if the default resolves to "port",
        // portrait is locked. If neither is known, allow_switch returns true without requesting
        // anything.
        if ("".equals(orientation) || !setOrientationMode(orientation)) {
            if (!setOrientationMode(defaultOrientation)) {
                // Neither the orientation nor the default resolved to a known mode
                setOrientationMode(FALLBACK_ORIENTATION_MODE);
            }
        }
    }

    @VisibleForTesting
    boolean setOrientationMode(String orientation) {
        // no_switch becomes the orientation held in the stored configuration. If that is neither
        // landscape nor portrait, it stays "no_switch", falls to the default case and returns
        // false.
        if (orientation.equalsIgnoreCase(NO_SWITCH_MODE)) {
            if (Configuration.ORIENTATION_LANDSCAPE == mConfiguration.orientation) {
                orientation = LAND_MODE;
            } else if (Configuration.ORIENTATION_PORTRAIT == mConfiguration.orientation) {
                orientation = PORT_MODE;
            }
        }

        // Unlike the no_switch check, this match is case-sensitive, so "LAND" returns false.
        switch (orientation) {
            case LAND_MODE:
                Log.d(TAG, "Locking orientation to land.");
                mMetrics.recordCount(mMetricNameOrientationSet + "landscape", 1L);
                WindowManager windowManager = (WindowManager)mActivity.get().getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();

                // Reverse landscape is requested only when the display reports ROTATION_270; every
                // other rotation requests standard landscape.
                if (Surface.ROTATION_270 == rotation) {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                return true;

            case PORT_MODE:
                Log.d(TAG, "Locking orientation to port.");
                mMetrics.recordCount(mMetricNameOrientationSet + "portrait", 1L);
                mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;

            case SWITCH_MODE:
                // Counts as a known mode, but leaves the requested orientation unspecified and
                // records no metric.
                return true;

            default:
                return false;
        }
    }
}
