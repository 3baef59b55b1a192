package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.stage.SceneState;

/**
 * This is a facade for the JavaScriptScene JavaScript Object, which will allow
 * Java to pass scene context information to JavaScript.
 */
public class JavaScriptScene extends JavascriptObjectManager {
    static final String SCENE_JS = "scene.js";

    @VisibleForTesting
    SceneState mState;

    JavaScriptScene(ViewFactory factory, Context context) {
        super(factory, context);
    }

    @VisibleForTesting
    JavaScriptScene(ViewFactory factory, JavaScriptExecutor executor) {
        super(factory, executor);
    }

    @Override
    public void initialize() {
        // Must run before tearDown, which nulls mViewFactory.
        final IScriptContext context = mViewFactory.getScriptContext();

        if (context != null) {
            // scene.js is only run when a script context exists, and the wrapper is registered
            // before it runs.
            context.registerWrapper(SceneWrapper.class);
            mScriptExecutor.safelyExecuteAsset(SCENE_JS, null);
        }
    }

    /**
     * A callback to indicate the JavaScriptScene should run the scene's
     * onCreateView script code.
     */
    void onCreateView() {
        // This JavaScriptScene is bound as 'this', so the script reads root and name through
        // SceneWrapper.
        mScriptExecutor.safelyExecute("scene.runOnCreateView(this);", this);
    }

    /**
     * Pass the SceneState information to the object. This should be done before any
     * JavaScript execution for the scene.
     *
     * @param state state of the scene
     */
    void setSceneState(SceneState state) {
        // getRoot and getName dereference mState, so they throw if called before this or after
        // tearDown.
        mState = state;
    }

    /**
     * Gets the root of the scene this object is attached to.
     * @return view object
     */
    public View getRoot() {
        return mState.rootView;
    }

    /**
     * Gets the name of the scene this object is attached to.
     * @return String or null.
     */
    public String getName() {
        return mState.sceneName;
    }

    @Override
    public void tearDown() {
        super.tearDown();
        mState = null;
    }

    /**
     * Defines the wrapper which will be linked against 'scene' variables in JavaScript
     */
    @Script.Wrapper(JavaScriptScene.class)
    public static class SceneWrapper {
        /**
         * Exposed to scripts as the property "root"; "name" below works the same way.
         */
        @Script.GET("root")
        public static View getRoot(final JavaScriptScene scene) {
            return scene.getRoot();
        }

        @Script.GET("name")
        public static String getName(final JavaScriptScene scene) {
            return scene.getName();
        }
    }
}
