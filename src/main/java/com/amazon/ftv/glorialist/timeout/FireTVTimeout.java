package com.amazon.ftv.glorialist.timeout;

import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;

/**
 * Configure a Gloria Activity to use the Fire TV timeout service.
 */
public class FireTVTimeout implements ActivityFeature {

    // The standard/default Fire TV Timeout service package is com.amazon.vizzini
    static final String TIMEOUT_SERVICE_PACKAGE_NAME = "com.amazon.vizzini";

    /* package private */ TimeoutPolicy mTimeoutPolicy;
    /* package private */ String mTimeoutServicePackage;

    /**
     * Create a new FireTVTimeout feature with the specified TimeoutPolicy & package
     * name for the timeout service.
     *
     * @param defaultPolicy TimeoutPolicy used by default, unless
     *                      overridden in the list template.
     * @param timeoutServicePackage Package name for the timeout service
     * @see TimeoutPolicy
     */
    public FireTVTimeout(TimeoutPolicy defaultPolicy, String timeoutServicePackage) {
        // The controller copies both values when it is built, so later changes here only affect
        // controllers created afterwards.
        mTimeoutPolicy = defaultPolicy;
        mTimeoutServicePackage = timeoutServicePackage;
    }

    /**
     * Create a new FireTVTimeout feature using the Gloria default timeout policy and
     * the default Fire TV timeout service.
     */
    public static FireTVTimeout enabled() {
        // Uses the default policy and the standard timeout service package.
        return enabled(TimeoutPolicy.DEFAULT, TIMEOUT_SERVICE_PACKAGE_NAME);
    }

    /**
     * Create a new FireTVTimeout with the specified default TimeoutPolicy and
     * timeout service package name.
     *
     * @param defaultPolicy TimeoutPolicy used by default, unless
     *                      overridden in the list template.
     * @param timeoutServicePackage Package name of the timeout service
     * @see TimeoutPolicy
     * @see #TIMEOUT_SERVICE_PACKAGE_NAME
     */
    public static FireTVTimeout enabled(
        TimeoutPolicy defaultPolicy,
        String timeoutServicePackage) {

        return new FireTVTimeout(defaultPolicy, timeoutServicePackage);
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // One controller per activity, all sharing this feature's default policy and service
        // package.
        return new FireTVTimeoutController(this, activityState);
    }

}
