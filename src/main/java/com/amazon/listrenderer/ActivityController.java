package com.amazon.listrenderer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base for lifecycle controllers. Every callback is a no-op, so a subclass overrides only the ones
 * it needs.
 */
public abstract class ActivityController {
    protected ActivityState mState;

    /**
     * The state may later be swapped by setListRenderingState, so subclasses should read mState
     * when they use it rather than caching it.
     */
    public ActivityController(ActivityState state){
        mState = state;
    }

    public void onPreCreate(Bundle savedInstanceState){

    }
    public void onCreate(Bundle savedInstanceState){

    }
    public void onResume(){

    }
    public void onStart() {
    }
    public void onPause(){

    }
    public void onStop() {
    }
    public void onDestroy(){

    }
    public void onSaveInstanceState(Bundle outState) {

    }
    public void onTouchEvent(MotionEvent ev) {

    }
    public void onKeyEvent(KeyEvent keyEvent){

    }

    public void onWindowFocus() {

    }
    public void onWindowFocusChanged(boolean hasFocus){

    }

    public void onTtsStart(){

    }

    public void onTtsEnd(){

    }

    /**
     * Called when key pressed.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Called when memory should be trimmed.
     * @param level trimming level
     */
    public void onTrimMemory(int level) {

    }

    /**
     * Set the active state for the controller.
     * @param state the new activity state for controller to use
     */
    public void setListRenderingState(ActivityState state) {
        // Only the reference changes; no lifecycle callback is replayed for the new state.
        mState = state;
    }
}
