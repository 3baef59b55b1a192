package com.amazon.listrenderer;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.amazon.listrenderer.error.Error;
import com.amazon.listrenderer.speech.SimEvent;
import com.amazon.listrenderer.speech.utils.Header;

/**
 * Utility class to facilitate Gloria Testing, which is a terrible name for instrumenting the
 * UX so automated GUITars tests can detect the state of a test.
 * <p/>
 * sVerbose can only be set during userdebug builds, and verbose mode will only ever be activated for
 * test itself. Sounds silly, but that prevents us from accidentally logging sensitive information.
 */
public class GloriaTesting implements ActivityFeature {

    private static final String VERBOSE_LOG_TAG = "GloriaSIMMessenger";
    private static final String BUILD_TYPE_USERDEBUG = "userdebug";

    private static final String TAG = LogTag.getTagForClass(GloriaTesting.class);

    /**
     * Static, so once enabled it applies to every later event in the process, whichever instance
     * or controller set it.
     */
    private static boolean sVerbose = false;

    /**
     * On any build type other than userdebug the request is ignored and sVerbose keeps its current
     * value. The log line reflects the resulting value, not the request.
     */
    public static void setVerbose(boolean verbose) {
        if (BUILD_TYPE_USERDEBUG.equals(Build.TYPE)) {
            sVerbose = verbose;
        }

        if (sVerbose) {
            Log.v(TAG, "verbose mode enabled");
        }
    }

    /**
     * Convenience method for logging SimEvents
     * @param event
     */
    public static void event(SimEvent event) {
        // Forwards header, payload and flags unchanged.
        event(event.header, event.payload, event.flags);
    }

    public static void event(Header header) {
        event(header.getNamespace(), header.getName());
    }

    public static void event(Header header, String payload) {
        event(header.getNamespace(), header.getName(), payload, 0);
    }

    public static void event(Header header, String payload, int flags) {
        event(header.getNamespace(), header.getName(), payload, flags);
    }

    public static void event(String namespace, String name) {
        // With no payload, an empty JSON object "{}" and flags 0 are logged.
        event(namespace, name, "{}", 0);
    }

    public static void event(String namespace, String name, String payload) {
        event(namespace, name, payload, 0);
    }

    /**
     * Nothing is logged unless verbose. The line is namespace_name, flags, payload, e.g. "A_B 0
     * {}" for namespace "A", name "B".
     */
    public static void event(String namespace, String name, String payload, int flags) {
        if (sVerbose) {
            Log.i(VERBOSE_LOG_TAG, String.format("%s_%s %d %s", namespace, name, flags, payload));
        }
    }

    /**
     * Each call returns a new instance, but the verbose flag they act on is shared.
     */
    public static GloriaTesting enabled() {
        return new GloriaTesting();
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        return new GloriaTestingActivityController(activityState);
    }

    private static class GloriaTestingActivityController extends ActivityController {

        private GloriaTestingActivityController(ActivityState activityState) {
            super(activityState);
        }

        @Override
        public void onCreate(Bundle savedStateInstance) {
            super.onCreate(savedStateInstance);
            if (mState == null || mState.initializingIntent == null) {
                Error.postStartupFailure(TAG,
                        "Null intent when initializing Gloria Testing controller");
            }

            // The "verbose" extra can only turn verbose mode on; a missing or false extra leaves
            // the current setting in place.
            if (mState.initializingIntent.getBooleanExtra(

                    "verbose", false)) {
                setVerbose(true);
            }
        }
    }
}
