/*
 * Shows the list's visible ordinal and total item count in a Fluid Odometer widget. On create it
 * looks for a footer, then for an odometer view named f_odometer under the root. It subscribes to
 * the list's event bus only when both exist, and destroy unsubscribes under the same condition.
 */
package com.amazon.listrenderer.fluid.controller;

import amazon.fluid.widget.Odometer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;
import com.amazon.listrenderer.VisibleItemRangeChangedEvent;
import com.amazon.listrenderer.events.ListEventBus;

import org.greenrobot.eventbus.Subscribe;

public class OdometerController extends ActivityController {
  private static final String TAG = LogTag.getTagForClass(OdometerController.class);

  private Odometer mOdometerView;

  public OdometerController(ActivityState activityState) {
    super(activityState);
  }

  @Override
  public void onCreate(Bundle savedStateInstance) {
    super.onCreate(savedStateInstance);
    ViewFactory viewFactory = mState.viewFactory;
    ViewGroup footerRoot = (ViewGroup) mState.activity.get().findViewById(R.id.footer);
    // Without a footer no odometer is looked for and nothing is registered.
    if(footerRoot == null){
      return;
    }
    final View rootView = mState.root.get();
    if(rootView == null) {
      Log.wtf(TAG, "Root view cannot ne null");
      return;
    }
    boolean hasOdometerView = false;
    View view = viewFactory.findViewByName("f_odometer", rootView);
    if (view != null && view instanceof Odometer) {
      hasOdometerView = true;
    }

    if (!hasOdometerView) {
      Log.d(TAG, "OdometerControl not found.");
      return;
    }

    mOdometerView = (Odometer) view;
    ListEventBus.register(mState.listId, this);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    if(mOdometerView != null) {
      // This is guarded by the same null check that decided registration, so a controller that
      // never registered is never unregistered.
      ListEventBus.unregister(mState.listId, this);
    }
  }

  @Subscribe
  public void onEvent(VisibleItemRangeChangedEvent event) {
    if(mOdometerView != null) {
      // Both numbers are shown as plain decimal text; for example, ordinal 3 and total 10 become
      // "3" and "10".
      mOdometerView.setOrdinalText(String.valueOf(event.getOrdinal()));
      mOdometerView.setTotalCountText(String.valueOf(event.getTotalCount()));
    }
  }

}
