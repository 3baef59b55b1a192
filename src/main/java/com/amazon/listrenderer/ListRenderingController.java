/*
 * Fans each Android activity callback (lifecycle, input, focus, speech, memory) out to an ordered
 * list of activity controllers, timing most dispatches as named latency legs on DeviceMetrics. The
 * constructor builds the list from the feature controllers, then appends the navigation-lifecycle
 * and event-bus controllers. preCreate, run at the start of onCreate, then adds an
 * interactive-state controller at the front and a TTS-preparation controller at the end. Every
 * controller shares one ActivityState, which also carries the image loader and view factory that
 * preCreate creates and onDestroy releases. Back presses go only to the feature controllers that
 * implement BackNavigationController.
 */
package com.amazon.listrenderer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.listrenderer.events.EventBusActivityController;
import com.amazon.listrenderer.images.ImageLoader;
import com.amazon.listrenderer.navigation.NavigationLifecyleActivityController;
import com.amazon.listrenderer.scripting.BackNavigationController;
import com.amazon.listrenderer.utils.DeviceMetrics;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.TraceUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRenderingController {
    private static final String TAG =
            LogTag.getTagForClass(ListRenderingController.class);

    // Device metrics tags
    private static final String LEG_STARTUP = "startup";
    /**
     * Each leg groups the per-controller latency marks of one callback: startLeg opens it,
     * recordLatencyLeg marks the step about to run, and finishLatencyLegRecording closes it; the
     * startup leg alone spans the constructor and onCreate.
     */
    private static final String LEG_ON_PAUSE = "onPause";
    private static final String LEG_ON_STOP = "onStop";
    private static final String LEG_ON_START = "onStart";
    private static final String LEG_ON_RESUME = "onResume";
    private static final String LEG_ON_KEY_EVENT = "onKeyEvent";
    private static final String LEG_ON_DESTROY = "onDestroy";
    private static final String LEG_ON_WINDOW_FOCUS = "onWindowFocus";
    private static final String LEG_ON_WINDOW_FOCUS_CHANGED = "onWindowFocusChanged";
    private static final String LEG_ON_BACK_PRESSED = "onBackPressed";
    private static final String LEG_ON_SAVE_INSTANCE_STATE = "onSaveInstanceState";
    /**
     * Key under which onCreate records the running value of the static createCount.
     */
    private static final String CREATE_COUNT_KEY = "creationCount";

    /**
     * Shared with every controller and provider; preCreate also writes the image loader and view
     * factory into it.
     */
    private final ActivityState mActivityState;
    /**
     * Dispatch order for almost every callback; list position decides which controller sees an
     * event first.
     */
    @VisibleForTesting
    List<ActivityController> mActivityControllers;

    /**
     * Filled only from feature controllers in the constructor; these controllers also stay in
     * mActivityControllers, so they get lifecycle events as well as back presses.
     */
    @VisibleForTesting
    List<BackNavigationController> mBackNavigationControllers;
    /**
     * Kept out of mActivityControllers, so it only receives onCreate (from preCreate, before any
     * other controller) and onSaveInstanceState (before the list).
     */
    private final ActivityController mDirectiveActivityController;
    private final ActivityController mEventBusController;
    private final NavigationLifecyleActivityController mNavigateLifecycleController;
    private final DeviceMetrics mDeviceMetrics;
    private final Metadata mMetadataState;
    @VisibleForTesting
    ImageLoader mImageLoader;

    /**
     * Static, so it counts onCreate calls across all instances in the process; for example, the
     * third created controller records 3.
     */
    private static int createCount = 0;

    public ActivityState getActivityState() {
        return mActivityState;
    }

    /**
     * Uses the process-wide DeviceMetrics and Metadata instances; the three-argument constructor
     * lets other metrics and metadata be passed in.
     */
    ListRenderingController(ListRendering listRendering) {
        this(listRendering, DeviceMetrics.getInstance(), Metadata.getInstance());
    }

    ListRenderingController(ListRendering listRendering,
                            DeviceMetrics deviceMetrics,
                            Metadata metadata) {
        Log.d(TAG, String.format("Version name: %s", "GloriaListRenderer-1.0.204466.0"));

        mActivityState = listRendering.state;
        mDeviceMetrics = deviceMetrics;
        mMetadataState = metadata;

        // Empties the shared Metadata before any controller is built.
        mMetadataState.clear();

        // Startup leg stays open until onCreate finishes it, so construction and creation are
        // timed as one leg.
        mDeviceMetrics.startLeg(LEG_STARTUP);

        // Each mark is recorded just before the construction it names, so the time up to the next
        // mark belongs to that step.
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "DirectiveActivityController.construct");
        mDirectiveActivityController = new DirectiveActivityController(mActivityState);
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "EventBusActivityController.construct");
        mEventBusController = new EventBusActivityController(mActivityState);
        // Sized for the feature controllers only; the controllers appended here and in preCreate
        // make the list grow past that capacity.
        mActivityControllers = new ArrayList<>(listRendering.activityFeatures.size());


        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP,
                "NavigationLifecyleActivityController.construct");
        mNavigateLifecycleController = new NavigationLifecyleActivityController(mActivityState);
        mBackNavigationControllers = new ArrayList<>();

        // Features keep their listed order; for features A and B the list becomes A, B,
        // navigation, event bus, and after preCreate interactive-state, A, B, navigation, event
        // bus, TTS-preparation.
        for (final ActivityFeature feature : listRendering.activityFeatures) {
            final ActivityController controller = feature.getLifecycleController(mActivityState);
            if (controller instanceof BackNavigationController) {
                Log.d(TAG, "adding back controller");
                mBackNavigationControllers.add((BackNavigationController) controller);
            }

            Log.d(TAG, "adding controller" + controller.getClass().getSimpleName());
            mActivityControllers.add(controller);
        }
        Log.d(TAG, "adding controller" + mNavigateLifecycleController.getClass().getSimpleName());
        mActivityControllers.add(mNavigateLifecycleController);

        Log.d(TAG, "adding controller" + mEventBusController.getClass().getSimpleName());
        mActivityControllers.add(mEventBusController);

    }

    /**
     * preCreate must run first because it builds the image loader, view factory and extra
     * controllers that the controllers' onCreate calls can use.
     */
    public void onCreate(Bundle savedStateInstance) {
        preCreate(savedStateInstance);

        TraceUtil.recordTrace("gloria_card_animate_in_start");
        // Incremented before recording, so the first onCreate records 1.
        ListRenderingController.createCount++;
        mDeviceMetrics.recordCount(CREATE_COUNT_KEY, createCount);
        Log.d(TAG, "onCreate");
        for (final ActivityController controller:  mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, controller.getClass().getSimpleName()
                    + ".create");
            controller.onCreate(savedStateInstance);
        }

        // Closes the startup leg opened in the constructor.
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "startup-complete");
        mDeviceMetrics.finishLatencyLegRecording(LEG_STARTUP);
        TraceUtil.recordTrace("gloria_card_animate_in_end");
    }

    /**
     * Same dispatch pattern as the other timed callbacks: open the leg, mark each controller by
     * simple class name just before calling it, then close the leg.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        mDeviceMetrics.startLeg(LEG_ON_RESUME);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_RESUME, controller.getClass().getSimpleName());
            controller.onResume();
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_RESUME);
    }

    public void onPause() {
        Log.d(TAG, "onPause");

        mDeviceMetrics.startLeg(LEG_ON_PAUSE);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_PAUSE, controller.getClass().getSimpleName());
            controller.onPause();
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_PAUSE);

    }

    /**
     * Controllers are destroyed before the shared resources they may still use are released; each
     * resource is null-checked because preCreate may not have run or a provider may have returned
     * null.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        mDeviceMetrics.startLeg(LEG_ON_DESTROY);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_DESTROY, controller.getClass().getSimpleName());
            controller.onDestroy();
        }
        mDeviceMetrics.recordLatencyLeg(LEG_ON_DESTROY, "cleanup");
        if (mActivityState.viewFactory != null) {
            mActivityState.viewFactory.release();
        }
        if (mActivityState.nexusWrapper != null) {
            mActivityState.nexusWrapper.tearDown();
        }
        if (mActivityState.simClient != null) {
            mActivityState.simClient.disconnect();
        }
        if (mActivityState.metricsManager != null) {
            mActivityState.metricsManager.tearDown();
        }
        // After clearing, later callbacks reach no controller, and onBackPressed returns true.
        mActivityControllers.clear();
        mBackNavigationControllers.clear();
        if (mImageLoader != null) {
            mImageLoader.onDestroy();
        }

        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_DESTROY);

    }

    /**
     * Add a new lifecycle controller. This Activity Controller will be given a
     * chance to respond to lifecycle events even if it is added later.
     * @param position the index to insert at
     * @param controller the controller to add
     */
    public void addLifecycleController(final int position, final ActivityController controller) {
        // position must be between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; the controller receives only callbacks dispatched after this
        // call, with none replayed.
        Log.d(TAG, "adding controller=" + controller.getClass().getSimpleName());
        mActivityControllers.add(position, controller);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        mDeviceMetrics.startLeg(LEG_ON_SAVE_INSTANCE_STATE);
        // Called before the loop because the directive controller is not in mActivityControllers.
        mDirectiveActivityController.onSaveInstanceState(outState);
        for (final ActivityController controller : mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_SAVE_INSTANCE_STATE,
                    controller.getClass().getSimpleName());
            controller.onSaveInstanceState(outState);
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_SAVE_INSTANCE_STATE);
    }

    /**
     * Untimed, unlike the lifecycle callbacks; every controller receives the event.
     */
    public void onTouchEvent(final MotionEvent ev) {
        Log.d(TAG, "onTouchEvent");
        for (final ActivityController controller: mActivityControllers) {
            controller.onTouchEvent(ev);
        }
    }

    public void onKeyEvent(KeyEvent ev) {
        Log.d(TAG, "onKeyEvent");
        mDeviceMetrics.startLeg(LEG_ON_KEY_EVENT);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_KEY_EVENT,
                    controller.getClass().getSimpleName());
            controller.onKeyEvent(ev);
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_KEY_EVENT);
    }

    /**
     * Every back controller is asked, with no early exit; any that processed the press (true)
     * keeps the activity. For example, false, true, false gives false. With no back controllers
     * the result is true.
     */
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");

        mDeviceMetrics.startLeg(LEG_ON_BACK_PRESSED);
        boolean finishActivity = true;
        for (final BackNavigationController controller : mBackNavigationControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_BACK_PRESSED,
                    controller.getClass().getSimpleName());
            final boolean result = controller.onBackPressed();
            if (result) {
                finishActivity = false;
            }
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_BACK_PRESSED);

        return finishActivity;
    }

    public void onStop() {
        Log.d(TAG, "onStop");

        mDeviceMetrics.startLeg(LEG_ON_STOP);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_STOP,
                    controller.getClass().getSimpleName());
            controller.onStop();
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_STOP);
    }

    public void onStart() {
        Log.d(TAG, "onStart");

        mDeviceMetrics.startLeg(LEG_ON_START);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_START,
                    controller.getClass().getSimpleName());
            controller.onStart();
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_START);
    }

    public void onWindowFocus() {
        Log.d(TAG, "onWindowFocus");

        mDeviceMetrics.startLeg(LEG_ON_WINDOW_FOCUS);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_WINDOW_FOCUS,
                    controller.getClass().getSimpleName());
            controller.onWindowFocus();
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_WINDOW_FOCUS);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");

        mDeviceMetrics.startLeg(LEG_ON_WINDOW_FOCUS_CHANGED);
        for (final ActivityController controller: mActivityControllers) {
            mDeviceMetrics.recordLatencyLeg(LEG_ON_WINDOW_FOCUS_CHANGED,
                    controller.getClass().getSimpleName());
            controller.onWindowFocusChanged(hasFocus);
        }
        mDeviceMetrics.finishLatencyLegRecording(LEG_ON_WINDOW_FOCUS_CHANGED);
    }

    /**
     * Order matters: the directive controller is created first, the controller provider is
     * initialized with this controller and the navigation controller, and the two extra
     * controllers are added before the onPreCreate loop so they also receive it.
     */
    void preCreate(Bundle savedStateInstance) {
        Log.d(TAG, "onPreCreate");
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.1");
        mDirectiveActivityController.onCreate(savedStateInstance);


        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.2");
        mActivityState.controllerProvider.initialize(this, mActivityState,
                mNavigateLifecycleController);

        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.3");
        // Inserted at index 0 so it is dispatched before every feature controller.
        mActivityControllers.add(0, new InteractiveStateActivityController(mActivityState));
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.4");
        // Appended, so it is dispatched after the event-bus controller.
        mActivityControllers.add(new PrepareTtsActivityController(mActivityState));

        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.5");
        // Stored both here and on ActivityState, so onDestroy and onTrimMemory use the same
        // instance the controllers see.
        mImageLoader = mActivityState.imageLoader =
                mActivityState.imageLoaderProvider.provideImageLoader(mActivityState);
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.6");
        applyTheme();
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.8");
        final Activity activity = mActivityState.activity.get();
        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.9");
        // A missing activity posts a startup failure but does not stop startup; the view factory
        // provider then receives null.
        if (activity == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG,
                    "Null activity when creating List Renderer controller");
        } else {
            Log.d(TAG, "taskId = " + activity.getTaskId());
        }

        mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, "pc.10");
        mActivityState.viewFactory = mActivityState.viewFactoryProvider.provideViewFactory(activity);

        // Reaches every controller in the list, including the two added above; mark names are
        // prefixed with pc. to keep them apart from the onCreate marks.
        for (final ActivityController controller: mActivityControllers) {
            final String legName = "pc." + controller.getClass().getSimpleName();
            mDeviceMetrics.recordLatencyLeg(LEG_STARTUP, legName);
            controller.onPreCreate(savedStateInstance);
        }

        // Started after all controllers' onPreCreate; skipped when the provider returned null.
        if (mImageLoader != null) {
            mImageLoader.onCreate();
        }
    }

    private void applyTheme() {
        // apply theme if directive is valid and themeApplier is non-null
        if (mActivityState.directiveParseResult.isValid() && mActivityState.themeApplier != null) {
            mActivityState.themeApplier.applyTheme(mActivityState);
        } else {
            Log.d(TAG, "Not applying theme");
        }
    }

    /**
     * Untimed; every controller is notified in list order.
     */
    public void onTtsStart() {
        Log.d(TAG, "onTtsStart");

        for (final ActivityController controller: mActivityControllers) {
            controller.onTtsStart();
        }
    }

    public void onTtsEnd() {
        Log.d(TAG, "onTtsEnd");

        for (final ActivityController controller: mActivityControllers) {
            controller.onTtsEnd();
        }
    }

    /**
     * Notification that the activity received a key down event.
     * @param keyCode the keyCode that was pressed
     * @param event the KeyEvent that corresponds to the keyCode
     */
    public void onKeyDown(final int keyCode, final KeyEvent event) {
        Log.d(TAG, "onKeyDown, " + keyCode + ":" + event);

        for (final ActivityController controller: mActivityControllers) {
            controller.onKeyDown(keyCode, event);
        }
    }

    /**
     * Controllers trim first, then the image loader if one was created.
     */
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory, level: " + level);

        for (final ActivityController controller: mActivityControllers) {
            controller.onTrimMemory(level);
        }

        if (mImageLoader != null) {
            mImageLoader.onTrimMemory(level);
        }
    }

    public void cancelSpeechDialog() {
        // Forwards the directive stored at initialization to the speech client.
        mActivityState.simClient.cancelSpeechDialog(mActivityState.initializingDirective);
    }
}
