package com.amazon.listrenderer;

/**
 * Interface for providing the distance preference for a view.
 */
public interface ViewDistanceProvider {

    /**
     * Defines the near constant value to use when an element is near the user.
     */
    static final String NEAR = "near";

    /**
     * Defines the far constant value to use when an element is far from the user.
     */
    static final String FAR = "far";

    /**
     * This method returns the current value of the distance of the view from the user.
     *
     * @return One of the values defined for near and far.
     */
    public String get();
}
