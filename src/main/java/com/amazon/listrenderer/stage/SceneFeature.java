/*
 * Feature that supplies a SceneController for each scene's shared SceneState.
 */
package com.amazon.listrenderer.stage;

import com.amazon.listrenderer.Feature;

public interface SceneFeature extends Feature {
    SceneController getSceneController(SceneState state);
}
