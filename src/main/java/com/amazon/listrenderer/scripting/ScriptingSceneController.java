package com.amazon.listrenderer.scripting;

import android.view.View;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.stage.SceneController;
import com.amazon.listrenderer.stage.SceneState;

/**
 * SceneController that is in charge of executing script and
 * creating JavaScript Objects, owned by a scene.
 *
 * @hide
 */
class ScriptingSceneController extends SceneController {

    private JavaScriptScene mJavascriptScene;

    public ScriptingSceneController(SceneState sceneState) {
        super(sceneState);

        ActivityState activityState = sceneState.activityState;
        // Each scene gets its own JavaScriptScene, separate from the one the activity controller
        // creates.
        mJavascriptScene = new JavaScriptScene(activityState.viewFactory, activityState.activity.get());
        // Binds the scene object to this scene's state before any view is created.
        mJavascriptScene.setSceneState(sceneState);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // Notified only after the base controller has handled the new view.
        mJavascriptScene.onCreateView();
    }
}
