package com.amazon.gloria.smarthome.events;

/**
 * This class holds the strings representing different actions depending on eventHandler type.
 */
public class SmartHomeEvents {
    // Events for gestures
    public static final String TOUCH_EVENT = "Touch";
    /**
     * The string values, not the constant names, identify each action, so each value must stay
     * unique and unchanged.
     */
    public static final String STOP_TOUCH_EVENT = "StopTouch";
    public static final String CANCEL_TOUCH_EVENT = "CancelTouch";

    // Events used for the SeekBar widget
    public static final String PROGRESS_CHANGED_EVENT = "ProgressChanged";

    // Events used to handle HW keys
    public static final String KEY_DOWN_EVENT = "KeyDown";
    public static final String KEY_UP_EVENT = "KeyUp";
}
