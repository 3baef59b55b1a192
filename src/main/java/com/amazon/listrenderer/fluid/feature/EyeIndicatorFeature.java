package com.amazon.listrenderer.fluid.feature;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.fluid.controller.EyeIndicatorController;

/**
 * Feature that hands out an EyeIndicatorController for the VignetteView resource id given at
 * construction.
 */
public class EyeIndicatorFeature implements ActivityFeature {

    private final int mEyeVignetteResId;

    public EyeIndicatorFeature(int eyeVignetteResId) {
        mEyeVignetteResId = eyeVignetteResId;
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // A fresh controller on every call, so nothing is shared between Activities.
        return new EyeIndicatorController(this, activityState);
    }

    /**
     * Creates a new feature object for the eye indicator.
     * @param eyeVignetteResId The id of a VignetteView to display the indicator.
     * @return A new feature object for the eye indicator.
     */
    public static EyeIndicatorFeature enabled(int eyeVignetteResId) {
        return new EyeIndicatorFeature(eyeVignetteResId);
    }

    /**
     * Returns the ID to a VignetteView that displays the eye indicator.
     * @return Returns the ID to a VignetteView that displays the eye indicator.
     */
    public int getEyeVignetteResId() {
        return mEyeVignetteResId;
    }
}
