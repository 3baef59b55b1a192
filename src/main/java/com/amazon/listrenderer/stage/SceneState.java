/*
 * Mutable state shared by a Scene and its SceneControllers; rootView is set during inflate.
 */
package com.amazon.listrenderer.stage;

import android.view.View;

import com.amazon.listrenderer.ActivityState;

public class SceneState {
    public Scene scene;
    public View rootView;
    public String sceneName;
    public ActivityState activityState;
}
