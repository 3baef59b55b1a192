/*
 * Forwards activity lifecycle and input callbacks into the shared InteractiveState. Resume and
 * pause set visibility, every touch or key event marks physical interaction, and a global layout
 * listener on the window's decor view marks layout complete. The listener is created and
 * registered in onCreate and removed in onDestroy. Each override calls super before updating the
 * state.
 */
package com.amazon.listrenderer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.amazon.listrenderer.error.Error;

/**
 * InteractiveStateActivityController is used to update the ActivityState's InteractiveState object.
 */
public class InteractiveStateActivityController extends ActivityController {
    private static final String TAG = LogTag.getTagForClass(InteractiveStateActivityController.class);

    /**
     * Kept as a field so that onDestroy removes the same instance that onCreate registered.
     */
    private LayoutListener mLayoutListener;

    public InteractiveStateActivityController(ActivityState activityState) {
        super(activityState);
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        mLayoutListener = new LayoutListener(mState.interactiveState);
        addLayoutListenerToActivity();
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // setPhysicallyInteracted has no guard, so each touch notifies listeners and posts the
        // sticky event again.
        mState.interactiveState.setPhysicallyInteracted();
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        super.onKeyEvent(keyEvent);
        mState.interactiveState.setPhysicallyInteracted();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setVisible notifies listeners only when the value changes, so a repeated resume or pause
        // does nothing.
        mState.interactiveState.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mState.interactiveState.setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Activity activity = mState.activity.get();
        if (activity != null) {
            ViewTreeObserver vto = activity.getWindow().getDecorView().getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws on add or remove, so both
            // registration paths check it first.
            if (vto.isAlive()) {
                vto.removeOnGlobalLayoutListener(mLayoutListener);
            }
        }
    }

    private void addLayoutListenerToActivity() {
        Activity activity = mState.activity.get();
        if (activity == null) {
            Error.postStartupFailure(TAG,
                    "Null activity when adding layout listener");
        }

        ViewTreeObserver vto = activity.getWindow().getDecorView().getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    /**
     * LayoutListener marks the layout as complete once a global layout pass has finished.
     */
    public static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final InteractiveState mInteractiveState;

        public LayoutListener(InteractiveState interactiveState) {
            mInteractiveState = interactiveState;
        }

        /**
         * This fires on every layout pass. setLayoutComplete acts only the first time, so
         * listeners hear once, while the listener stays registered until onDestroy.
         */
        @Override
        public void onGlobalLayout() {
            mInteractiveState.setLayoutComplete();
        }
    }
}
