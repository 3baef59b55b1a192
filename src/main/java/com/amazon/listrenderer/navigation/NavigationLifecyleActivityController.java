/*
 * Sends navigation events to Navigator instances and keeps a list of the ones it started, so that
 * all of them can be stopped together. Event subscriptions are opened in onResume and closed in
 * onPause. A pause, loss of focus, a cancel directive or a physical interaction stops every active
 * navigator. A navigate directive named "script" is run as a script when a script context exists
 * and is acknowledged at once. Otherwise the navigate, scroll-list and highlighted-position events
 * each get a navigator from the factory, built around the view that the render controller returns,
 * and it is started only while the interactive state is visible. setRenderActivityController must
 * be called first; until then those three events are logged and dropped.
 */
package com.amazon.listrenderer.navigation;

import amazon.speech.simclient.metrics.upl.UPLRecorder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.View;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;
import com.amazon.alexa.pojo.listrenderer.directive.ScrollListPayload;
import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.ScriptException;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.PhysicallyInteractedEvent;
import com.amazon.listrenderer.RenderActivityController;
import com.amazon.listrenderer.events.CancelDirectiveEvent;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.NavigateDirectiveEvent;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;
import com.amazon.listrenderer.scripting.ScriptParser;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.utils.DefaultMetricsClient;
import com.amazon.listrenderer.utils.UPLRecorderFactory;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Activity controller that manages all supported navigations
 */
public class NavigationLifecyleActivityController extends ActivityController {
    private static final String TAG = LogTag.getTagForClass(NavigationLifecyleActivityController.class);

    /**
     * A second event bus, registered and unregistered together with the per-list ListEventBus.
     */
    private DefaultEventBusWrapper mDefaultEventBusWrapper;

    private NavigatorFactory mNavigatorFactory;

    /**
     * Navigators that have been started and not yet removed. A navigator leaves this list when it
     * completes without being canceled, or when stopNavigators clears the whole list.
     */
    @VisibleForTesting
    List<Navigator> mActiveNavigators;

    /**
     * One listener shared by every started navigator; setNavigatorListener can replace it for
     * navigators started later.
     */
    @VisibleForTesting
    Navigator.NavigatorListener mNavigatorListener;

    /**
     * Stays null until setRenderActivityController is called, and every handler that builds a
     * navigator returns early while it is null.
     */
    private RenderActivityController mRenderActivityController;

    private SimClientWrapper mSimClient;

    /**
     * Creates one UPL recorder each time a navigator is started.
     */
    @VisibleForTesting
    final UPLRecorderFactory mUplRecorderFactory;

    /**
     * Takes the navigator factory from the activity state and creates a fresh bus wrapper, an
     * empty LinkedList and a recorder factory.
     */
    public NavigationLifecyleActivityController(ActivityState state) {
        this(state,
             new DefaultEventBusWrapper(),
             state.navigatorFactory,
             new LinkedList<Navigator>(),
             new UPLRecorderFactory());
    }

    @VisibleForTesting
    NavigationLifecyleActivityController(ActivityState state,
                                         DefaultEventBusWrapper defaultEventBusWrapper,
                                         NavigatorFactory navigatorFactory,
                                         List<Navigator> activeNavigators,
                                         UPLRecorderFactory uplRecorderFactory) {
        super(state);
        mSimClient = state.simClient;
        // This inner listener is tied to this controller's mActiveNavigators and mSimClient.
        mNavigatorListener = new NavigatorListener();
        mDefaultEventBusWrapper = defaultEventBusWrapper;
        mNavigatorFactory = navigatorFactory;
        mActiveNavigators = activeNavigators;
        mUplRecorderFactory = uplRecorderFactory;
    }

    @Override
    public void onResume() {
        // Subscriptions are keyed by this activity's list id and last only from resume to pause.
        ListEventBus.register(mState.listId, this);
        mDefaultEventBusWrapper.register(this);
    }

    @Override
    public void onPause() {
        ListEventBus.unregister(mState.listId, this);
        mDefaultEventBusWrapper.unregister(this);
        // Unregistering before stopping means no new navigator can start while the running ones
        // are being stopped.
        stopNavigators();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus stops navigation but keeps the subscriptions; regaining focus restarts
        // nothing.
        if(!hasFocus) {
            stopNavigators();
        }
    }

    public void setRenderActivityController(RenderActivityController renderActivityController) {
        mRenderActivityController = renderActivityController;
    }


    /**
     * Because the subscription is sticky, a navigate event posted before onResume registered this
     * controller is still delivered once registration happens.
     */
    @Subscribe(sticky = true)
    public void onEvent(NavigateDirectiveEvent event) {
        if (event == null || mRenderActivityController == null) {
            Log.wtf(TAG, "Error occurred while performing navigation");
            return;
        }

        NavigatePayload payload = event.getPayload();

        // Check if navigation will be handled internally by a JavaScript call
        if (interceptJavaScriptNavigation(payload)) {
            // On the script path no navigator runs, so no completion callback will acknowledge the
            // directive; it is acknowledged here instead.
            mSimClient.acknowledgeDirective(event.getDirective());
        } else {
            View navigableView = mRenderActivityController.getNavigableView(payload.getListIdentifier());
            Navigator navigator = mNavigatorFactory.get(mState.scrollConfigProvider,
                                                        navigableView,
                                                        mState.viewFactory,
                                                        event,
                                                        mState.layoutManagerDelegateFactory,
                                                        mState);
            // When the interactive state is not visible, the navigator is built and then discarded
            // without being started or tracked.
            if(mState.interactiveState.isVisible()) {
                startNavigator(navigator, event.getIntent());
            }
        }
    }

    @Subscribe
    public void onEvent(CancelDirectiveEvent event) {
        // Any cancel event stops every active navigator, whichever directive it targets.
        if(event != null) {
            stopNavigators();
        }
    }

    @Subscribe
    public void onEvent(PhysicallyInteractedEvent event) {
        // An event whose isPhysicallyInteracted is false is ignored.
        if (event != null && event.isPhysicallyInteracted()) {
            stopNavigators();
        }
    }

    @Subscribe
    public void onEvent(ScrollListDirectiveEvent event) {
        if (event == null || mRenderActivityController == null) {
            Log.wtf(TAG, "Error occurred while performing navigation");
            return;
        }

        ScrollListPayload payload = event.getPayload();
        // The view is looked up by the payload's list token, and the factory overload used here
        // takes no ActivityState.
        View navigableView = mRenderActivityController.getNavigableView(payload.getListToken());

        Navigator navigator =
            mNavigatorFactory.get(mState.scrollConfigProvider,
                                  navigableView,
                                  mState.viewFactory,
                                  event,
                                  mState.layoutManagerDelegateFactory);
        if(mState.interactiveState.isVisible()) {
            startNavigator(navigator, event.getIntent());
        }
    }

    @Subscribe
    public void onEvent(HighlightedPositionChangedEvent event) {
        if (event == null || mRenderActivityController == null) {
            Log.wtf(TAG, "Error occurred while performing navigation");
            return;
        }

        View navigableView = mRenderActivityController.getNavigableView(event.getListIdentifier());
        // Whether the list holds its first item is passed to the factory overload that takes a
        // boolean.
        boolean isFirstListItemPresent = mRenderActivityController.hasFirstListItem(event.getListIdentifier());
        Navigator navigator =
            mNavigatorFactory.get(mState.scrollConfigProvider,
                                  navigableView,
                                  mState.viewFactory,
                                  event,
                                  mState.layoutManagerDelegateFactory, isFirstListItemPresent);
        if(mState.interactiveState.isVisible()) {
            // This event carries no intent, so null is passed on to recordDirectiveUpl.
            startNavigator(navigator, null);
        }
    }

    /**
     * Returns true only if the payload name equals "script" ignoring case, a script context
     * exists, the "script" parameter deserializes to non-empty text, and evaluating it throws no
     * ScriptException. Any other outcome returns false, and the caller then builds a navigator
     * from the same payload; for example, the name "SCRIPT" with no script context falls through
     * to the navigator path.
     */
    private boolean interceptJavaScriptNavigation(NavigatePayload payload) {
        boolean interceptNavigation = false;
        IScriptContext scriptContext = mState.viewFactory.getScriptContext();

        // Check if navigation is a scripting command i.e. has "script" as the payload name
        // Also for JavaScript navigation the scripting context must exist
        if ("script".equalsIgnoreCase(payload.getName()) && scriptContext != null) {
            try {
                // A missing or malformed parameter surfaces as a JSONException, which is caught
                // below and leaves the result false.
                String serializedScript = payload.getParameters().getString("script");
                String unserializedScript = ScriptParser.deserializeScript(serializedScript);

                if (unserializedScript != null && !unserializedScript.isEmpty()) {
                    Log.d(TAG, "Executing script");
                    scriptContext.evaluate(unserializedScript, mState.root.get());
                    // This is set only after evaluate returns, so a ScriptException leaves the
                    // result false.
                    interceptNavigation = true;
                } else {
                    Log.w(TAG, "Navigate script command provided was invalid.");
                }
            } catch (JSONException jsonException) {
                Log.wtf(TAG, "Invalid JSON", jsonException);
            } catch(ScriptException scriptEx) {
                Log.e(TAG, "Invalid script", scriptEx);
            }
        }

        return interceptNavigation;
    }

    private void startNavigator(Navigator navigator, Intent initializingIntentReference) {
        // A null result from the factory is logged and nothing is started or recorded.
        if (navigator == null) {
            Log.wtf(TAG, "Navigator for scroll list not found, cannot perform navigation");
            return;
        }

        // The latency metric is stamped before the navigator starts.
        recordDirectiveUpl(initializingIntentReference, UPLRecorder.UplType.Visual);

        // The navigator is tracked and given its listener before start, so a navigator that
        // completes inside start can still report back and be removed.
        mActiveNavigators.add(navigator);
        navigator.setListener(mNavigatorListener);
        Log.d(TAG, String.format("Starting %s navigator", navigator.getName()));
        navigator.start();
    }

    private void stopNavigators() {
        Log.d(TAG, "Stopping navigators");
        // Each navigator is stopped and then detached from the listener. The list is cleared after
        // the loop rather than being trimmed inside it.
        for (Navigator activeNavigator : mActiveNavigators) {
            activeNavigator.stop();
            activeNavigator.setListener(null);
        }

        mActiveNavigators.clear();
    }

    private void recordDirectiveUpl(Intent intent, UPLRecorder.UplType uplType) {
        final Activity activity = mState.activity.get();
        // A missing activity only skips the metric; startNavigator still starts the navigator.
        if(activity == null){
            Log.wtf(TAG, "Activity null, cannot record upl metrics");
            return;
        }

        try {
            // Each recording builds a new DefaultMetricsClient. An IllegalArgumentException from
            // creating or recording is logged and swallowed so navigation still proceeds.
            UPLRecorder uplRecorder = mUplRecorderFactory.createRecorder(intent, new DefaultMetricsClient(activity));
            uplRecorder.recordUserPerceivedLatency(System.currentTimeMillis(), uplType);
        } catch(IllegalArgumentException illegalArgExc) {
            Log.e(TAG, "Error recording UPL metrics");
        }
    }

    /**
     * A canceled navigator is not removed here and stays in mActiveNavigators until stopNavigators
     * clears the list. The directive is acknowledged whether or not it was canceled, provided both
     * the sim client and the directive are non-null.
     */
    private class NavigatorListener implements Navigator.NavigatorListener {
        @Override
        public void onNavigationComplete(Navigator source, Directive directive, boolean navigationCanceled) {
            if (!navigationCanceled) {
                mActiveNavigators.remove(source);
            }

            if (mSimClient != null && directive != null) {
                Log.d(TAG, String.format("Acknowledging %s directive", directive.getName()));
                mSimClient.acknowledgeDirective(directive);
            } else {
                Log.d(TAG, "Sim client not set or null directive received, cannot send acknowledgement");
            }
        }
    }

    /**
     * A navigator that is already running keeps the listener it was given when it started.
     */
    @VisibleForTesting void setNavigatorListener(Navigator.NavigatorListener navigatorListener) {
        this.mNavigatorListener = navigatorListener;
    }
}
