/*
 * Feature that can supply an ActivityController bound to a given ActivityState.
 */
package com.amazon.listrenderer;

public interface ActivityFeature extends Feature {
    ActivityController getLifecycleController(ActivityState state);
}
