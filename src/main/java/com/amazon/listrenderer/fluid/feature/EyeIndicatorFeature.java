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
    private EyeIndicatorController mController;

    public EyeIndicatorFeature(int eyeVignetteResId) {
        mEyeVignetteResId = eyeVignetteResId;
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // Built lazily on the first call and then reused, so later calls return the same
        // controller even when given a different activityState.
        if (mController == null) {
            mController = new EyeIndicatorController(this, activityState);
        }
        return mController;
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
