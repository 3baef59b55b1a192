/*
 * Sets up JavaScript support for an activity and keeps it in step with the activity lifecycle.
 * During onPreCreate, initialize creates a Duktape script context on the shared view factory,
 * builds the JavaScript bridge objects and registers the resource map wrappers. It then
 * initializes each bridge, evaluates the template payload's "script" entry and calls the
 * JavaScriptActivity bridge's onPreCreate. Later lifecycle callbacks and back presses are
 * forwarded to that bridge with the root view, and JavaScriptWindow timeouts are paused, resumed
 * and cleared along the way. The other callbacks rely on onPreCreate having already filled the
 * bridge fields.
 */
package com.amazon.listrenderer.scripting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloriaduktape.Duktape;
import com.amazon.gloriaduktape.DuktapeException;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.TemplateResourceMap;
import com.amazon.listrenderer.utils.DeviceMetrics;

import java.lang.ref.WeakReference;

/**
 * ActivityController that is in charge of executing script and
 * creating JavaScript Objects, owned by an activity.
 *
 * @hide
 */
class ScriptingActivityController extends ActivityController implements BackNavigationController {
    private static final String TAG = LogTag.getTagForClass(ScriptingActivityController.class);
    /**
     * Prefix for latency leg names; for example, the first startup leg is recorded as
     * "scrpt.duktape".
     */
    private static final String START_LEG_PREFIX = "scrpt";

    /**
     * The bridge fields stay null until setupJavaScriptObjects runs or the injecting constructor
     * sets them, and onDestroy sets them back to null.
     */
    private JavaScriptActivity mJavaScriptActivity;
    private JavaScriptAlexa mJavaScriptAlexa;
    private JavaScriptScene mJavaScriptScene;
    private JavaScriptWindow mJavaScriptWindow;
    private JavaScriptGloria mJavaScriptGloria;
    /**
     * Created lazily from mState.listTemplate in executeScriptIfExists unless one was injected.
     */
    private ScriptParser mScriptParser;
    private DeviceMetrics mDeviceMetrics;

    /**
     * Initialize a `ScriptingActivityController` object with the given `ActivityState`.
     *
     * @param state active state of the controlled activity
     */
    public ScriptingActivityController(ActivityState state) {
        super(state);
        mDeviceMetrics = DeviceMetrics.getInstance();
    }

    /**
     * Injecting constructor. initialize() still calls setupJavaScriptObjects, so the injected
     * bridges survive onPreCreate only if that method is overridden. An injected parser is kept,
     * because the parser is created only when the field is null.
     */
    ScriptingActivityController(
        final ActivityState state,
        final ScriptParser scriptParser,
        final JavaScriptActivity javaScriptActivity,
        final JavaScriptAlexa javaScriptAlexa,
        final JavaScriptScene javaScriptScene,
        final JavaScriptWindow javaScriptWindow,
        final JavaScriptGloria javaScriptGloria,
        final DeviceMetrics deviceMetrics) {
        super(state);
        mScriptParser = scriptParser;
        mJavaScriptActivity = javaScriptActivity;
        mJavaScriptAlexa = javaScriptAlexa;
        mJavaScriptScene = javaScriptScene;
        mJavaScriptWindow = javaScriptWindow;
        mJavaScriptGloria = javaScriptGloria;
        mDeviceMetrics = deviceMetrics;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // Everything the JavaScript side needs is built here, before onCreate or any later
        // callback touches the bridge fields.
        initialize();
    }

    /**
     * Execute scripts within provided template payload.
     * By default this controller will create Duktape script context.
     */
    private void initialize() {

        // Each latency leg is recorded just before its step, so the step runs under that leg's
        // name within "startup".
        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".duktape");
        setupDuktapeScriptContext();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_obj");
        setupJavaScriptObjects();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_ctx");
        // This reads back the context stored by setupDuktapeScriptContext; the null check covers
        // an overridden setup that stores none.
        IScriptContext context = mState.viewFactory.getScriptContext();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".reg");
        if (context != null) {
            // Register java classes into script context
            context.registerWrapper(TemplateResourceMap.TemplateResourceMapWrapper.class);
            context.registerWrapper(TemplateResourceMap.InnerResourceMapWrapper.class);
        }

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_activity");
        mJavaScriptActivity.initialize();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_alexa");
        mJavaScriptAlexa.initialize();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_scene");
        mJavaScriptScene.initialize();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_wnd");
        mJavaScriptWindow.initialize();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_gloria");
        mJavaScriptGloria.initialize();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".execute");
        // The template script runs only after every bridge has been initialized, and before the
        // JavaScript activity receives onPreCreate.
        executeScriptIfExists();

        mDeviceMetrics.recordLatencyLeg("startup", START_LEG_PREFIX + ".js_activity_precreate");
        mJavaScriptActivity.onPreCreate();
    }

    /**
     * Called when the activity instance state has been fully restored.
     *
     * @param savedInstanceState
     *     State describing the state of the activity if they exist,
     *     otherwise null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is held weakly, so root.get() may give null; that value is passed on unchanged.
        WeakReference<ViewGroup> root = mState.root;
        if (root == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            mJavaScriptActivity.onCreate(root.get());
        }
    }

    /**
     * Called when the activity begins interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        WeakReference<ViewGroup> root = mState.root;
        if (root == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            mJavaScriptActivity.onResume(root.get());
            // Timeouts are resumed only when a root reference exists.
            mJavaScriptWindow.resumeTimeouts();
        }
    }

    /**
     * Called when the activity becomes visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        WeakReference<ViewGroup> root = mState.root;
        if (root == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            mJavaScriptActivity.onStart(root.get());
        }
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        WeakReference<ViewGroup> root = mState.root;
        if (root == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            mJavaScriptActivity.onPause(root.get());
            // This field can already be null here once onDestroy has cleared it.
            if (mJavaScriptWindow != null) {
                mJavaScriptWindow.pauseTimeouts();
            }
        }
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
        WeakReference<ViewGroup> root = mState.root;
        if (root == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            mJavaScriptActivity.onStop(root.get());
        }
    }

    /**
     * Called before the activity instance is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bridge is torn down and then set to null, so a repeated onDestroy skips it.
        if (mJavaScriptWindow != null) {
            mJavaScriptWindow.clearTimeouts();
            mJavaScriptWindow = null;
        }
        if (mJavaScriptAlexa != null) {
            mJavaScriptAlexa.tearDown();
            mJavaScriptAlexa = null;
        }
        if (mJavaScriptActivity != null) {
            mJavaScriptActivity.tearDown();
            mJavaScriptActivity = null;
        }
        if (mJavaScriptGloria != null) {
            mJavaScriptGloria.tearDown();
            mJavaScriptGloria = null;
        }
        if (mJavaScriptScene != null) {
            mJavaScriptScene.tearDown();
            mJavaScriptScene = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The default is true, so when the root or the bridge is missing the back press is
        // reported as handled. For example, after onDestroy sets mJavaScriptActivity to null, this
        // returns true.
        boolean eventHandled = true;

        WeakReference<ViewGroup> root = mState.root;
        if (root == null || mJavaScriptActivity == null) {
            Log.wtf(TAG, "Root view not initialized");
        } else {
            eventHandled = mJavaScriptActivity.onBackPressed(root.get());
        }
        return eventHandled;
    }

    /**
     * Setup Duktape script context for current activity.
     */
    @VisibleForTesting
    protected void setupDuktapeScriptContext() {
        // A new context is created for each activity and stored on the view factory. Scene
        // controllers then reach it through activityState.viewFactory.
        final IScriptContext scriptContext = Duktape.create();
        mState.viewFactory.setScriptContext(scriptContext);
    }

    /**
     * Creates the JavaScript objects exposed to scripts.
     */
    @VisibleForTesting
    protected void setupJavaScriptObjects() {
        // The activity comes from a weak reference and may be null; it is passed to every bridge
        // as is.
        final Activity activity = mState.activity.get();
        mJavaScriptActivity = new JavaScriptActivity(mState.viewFactory, activity);
        mJavaScriptAlexa = new JavaScriptAlexa(mState.viewFactory, activity, mState.simClient);
        mJavaScriptWindow = new JavaScriptWindow(mState.viewFactory, activity);
        mJavaScriptScene = new JavaScriptScene(mState.viewFactory, activity);
        mJavaScriptGloria = new JavaScriptGloria(mState.viewFactory, activity, mState.navigatorFactory,
            mState.scrollConfigProvider, mState.layoutManagerDelegateFactory, mState.itemCollection);
    }

    /**
     * Executes script within provided template payload.
     * Does nothing if no script context exists.
     */
    private void executeScriptIfExists() {
        final IScriptContext scriptContext = mState.viewFactory.getScriptContext();

        // The script runs only when both a script context and a list template exist; otherwise
        // nothing happens.
        if (scriptContext != null && mState.listTemplate != null) {
            if (mScriptParser == null) {
                mScriptParser = new ScriptParser(mState.listTemplate);
            }
            // getScript returns null when the "script" key is absent or its value is empty.
            // Otherwise it returns the value with each \" turned back into ".
            String script = mScriptParser.getScript("script");
            if (script != null) {
                try {
                    Log.d(TAG, "Evaluating script");
                    scriptContext.evaluate(script, null);
                } catch (DuktapeException ex) {
                    Log.wtf(TAG, "Exception evaluating script", ex);
                }
            }
        }
    }
}
