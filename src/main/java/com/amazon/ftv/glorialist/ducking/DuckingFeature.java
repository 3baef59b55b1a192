/*
 * Activity feature that gives each activity state a new DuckingController; enabled() builds the
 * feature, which carries no settings.
 */
package com.amazon.ftv.glorialist.ducking;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;

public class DuckingFeature implements ActivityFeature {

    public static DuckingFeature enabled() {
        return new DuckingFeature();
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        return new DuckingController(activityState);
    }
}
