package com.amazon.listrenderer.stage;

import android.view.View;

/**
 * One instance per SceneFeature is created for each Scene, inside the Scene constructor.
 */
public abstract class SceneController {
    protected final SceneState mState;

    /**
     * The state's rootView is still null here; it is set before onCreateView.
     */
    public SceneController(SceneState state) {
        this.mState = state;
    }

    /**
     * @param rootView : the root view created for the scene.
     */
    public void onCreateView(View rootView) {
        // sub class may override it.
    }
}
