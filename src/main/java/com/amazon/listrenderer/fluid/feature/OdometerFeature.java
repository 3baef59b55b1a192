package com.amazon.listrenderer.fluid.feature;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.fluid.controller.OdometerController;

/**
 * Stateless feature with no options; all per-Activity state lives in the controller it creates.
 */
public class OdometerFeature implements ActivityFeature {

    /**
     * Returns a new feature object for the odometer.
     * @return A new feature object for the odometer.
     */
    public static OdometerFeature enabled() {
        return new OdometerFeature();
    }

    /**
     * Returns an object that will execute when a new Activity is started.
     * @param activityState The state of the new Activity.
     * @return An object that will execute when a new Activity is started.
     */
    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // A fresh controller on every call, so nothing is shared between Activities.
        return new OdometerController(activityState);
    }
}
