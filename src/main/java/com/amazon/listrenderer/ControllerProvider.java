package com.amazon.listrenderer;

import android.util.Log;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.listrenderer.navigation.NavigationLifecyleActivityController;

/**
 * Provides the top-level controller for a rendering.
 * <p>
 * See for example {@link RenderListActivityController} and
 * {@link RenderDetailActivityController}
 */
public abstract class ControllerProvider {
    private static final String TAG = LogTag.getTagForClass(ControllerProvider.class);

    /**
     * Initialize ControllerProvider.
     * <p>
     * Adds the render controller at index 0 of the lifecycle controllers
     *
     * @param listRenderingController controller for the ListRendering
     * @param state                   the state of the parent Activity
     * @param navigationController    the NavigationLifecycleActivityController
     */
    void initialize(final ListRenderingController listRenderingController, final ActivityState state, final NavigationLifecyleActivityController navigationController) {
        // The directive is redacted before logging.
        Log.d(TAG, "initializingDirective = " + LogUtil.redact(state.initializingDirective));
        // Without an initializing directive, or without a matching controller below, nothing is
        // injected or added. The failure is only logged.
        if (state.initializingDirective == null) {
            Log.wtf(TAG, "Initializing directive is null; no valid controller can be retrieved");
            return;
        }

        RenderActivityController activityController = getRenderController(state);

        if (activityController == null) {
            Log.wtf(TAG, "Unable to locate valid controller. directiveId = "+ LogUtil.redact(state.initializingDirective.getDirectiveId()));
            return;
        }

        // Inject the Navigation Controller
        navigationController.setRenderActivityController(activityController);
        // Index 0 puts the render controller ahead of any lifecycle controllers already added.
        listRenderingController.addLifecycleController(0, activityController);
    }

    /**
     * May return null; initialize logs that and adds nothing.
     */
    protected abstract RenderActivityController getRenderController(ActivityState state);
}
