package com.amazon.listrenderer;

/**
 * Interface for objects which update the device context with their current state.
 */
public interface ContextUpdater {

    /**
     * Implementations write their current state into the device context.
     */
    void updateDeviceContext();

}
