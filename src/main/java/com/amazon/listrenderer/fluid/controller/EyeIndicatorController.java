/*
 * Drives a Fluid EyeIndicator widget from vertical scroll events on the list's event bus. The
 * controller subscribes while the activity is resumed and unsubscribes on pause. The widget itself
 * is looked up by resource id when the window gains focus, and scroll events that arrive before a
 * widget has been found are dropped.
 */
package com.amazon.listrenderer.fluid.controller;

import amazon.fluid.widget.EyeIndicator;

import android.util.Log;
import android.view.View;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.OnVerticalScrollEvent;
import com.amazon.listrenderer.fluid.feature.EyeIndicatorFeature;

import org.greenrobot.eventbus.Subscribe;

public class EyeIndicatorController extends ActivityController {

  private static final String TAG = LogTag.getTagForClass(EyeIndicatorController.class);

  /**
   * Resource id of the widget, read once from the feature at construction.
   */
  private final int mEyeVignetteResId;

  private EyeIndicator mEyeIndicator;

  public EyeIndicatorController(EyeIndicatorFeature featureProvider, ActivityState activityState) {
    super(activityState);
    mEyeVignetteResId = featureProvider.getEyeVignetteResId();
  }

  @Subscribe
  public void onEvent(final OnVerticalScrollEvent event) {
    if(mEyeIndicator != null && event != null) {
      // Offset, extent and range are passed through unchanged, so the indicator reflects the
      // list's own scroll proportions.
      mEyeIndicator.setExtents(event.getOffset(), event.getExtent(), event.getRange());
    }
  }

  @Override
  public void onResume() {
    Log.d(TAG, "Registering for Eventbus");
    ListEventBus.register(mState.listId, this);
  }

  @Override
  public void onPause() {
    Log.d(TAG, "Deregistering from Eventbus");
    ListEventBus.unregister(mState.listId, this);
  }

  //Looks up the eye indicator widget in the root view once the window has focus
  @Override
  public void onWindowFocus() {
    super.onWindowFocus();
    if(mState == null || mState.root == null) {
      Log.wtf(TAG, "State or the root view cannot be null");
    } else {
      final View rootView = mState.root.get();
      if(rootView == null) {
        Log.wtf(TAG, "Root view cannot be null");
      } else {
        View view = rootView.findViewById(mEyeVignetteResId);

        // A missing view, or one of another type, leaves any earlier indicator reference in place.
        if(!(view instanceof EyeIndicator)) {
          Log.d(TAG, "EyeIndicator widget not found");
        } else {
          mEyeIndicator = (EyeIndicator) view;
        }
      }
    }
  }

  EyeIndicator getEyeIndicator() {
    return mEyeIndicator;
  }
}
