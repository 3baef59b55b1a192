package com.amazon.listrenderer.back;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;

/**
 * Feature to allow us to go back when Alexa says "go back"
 */
public class Back implements ActivityFeature {

    /**
     * @return an instance of the Back feature.
     */
    public static Back enabled() {
        return new Back();
    }

    /**
     * Add back to platform, enabling device context and intent listening for go back.
     */
    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // Each call returns a new controller bound to the given state, so nothing is shared
        // between activities.
        return new BackActivityController(activityState);
    }
}
