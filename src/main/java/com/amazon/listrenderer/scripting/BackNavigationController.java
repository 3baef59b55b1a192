package com.amazon.listrenderer.scripting;

/**
 * Any Controller or adapter that supports handling of android back press events.
 */
public interface BackNavigationController {
    /**
     * Called when back button is pressed on the activity.
     * @return boolean indicating whether back event has been processed
     */
    boolean onBackPressed();
}
