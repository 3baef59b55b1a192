package com.amazon.listrenderer.scripting;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.stage.SceneController;
import com.amazon.listrenderer.stage.SceneFeature;
import com.amazon.listrenderer.stage.SceneState;

/**
 * Configuration for an activity that enables Javascript features.
 *
 * The configuration includes lifecycle components that need to be shared by all
 * scenes in the activity.
 *
 * @hide
 */
public class Scripting implements ActivityFeature, SceneFeature {
    /**
     * Creates a new activity configuration that includes Javascript hooks.
     *
     * @return
     *     An activity configuration that has been initialized with the scripting
     *     enabled.
     */
    public static Scripting enabled() {
        // Holds no state, so every call returns an independent, equivalent instance.
        return new Scripting();
    }

    /**
     * Returns the ActivityController for the current configuration.
     *
     * @param state
     *     The current state of the activity that is needed for rendering a
     *     template.
     * @return
     *     An ActivityController that knows how to deal with the scripting
     *     features it has been hooked up with.
     */
    @Override
    public ActivityController getLifecycleController(ActivityState state) {
        // Each activity gets its own controller, so the script context and JavaScript objects are
        // not shared between activities.
        return new ScriptingActivityController(state);
    }

    @Override
    public SceneController getSceneController(SceneState sceneState) {
        // Each scene gets its own controller and its own scene object.
        return new ScriptingSceneController(sceneState);
    }
}
