package com.amazon.listrenderer.layoutdelegates;

/**
 * Acts as a delegate for a layout manager - allows customers to fetch information about the layout manager for a recyclerview.
 * Extensions and implementations should derive from existing layout manager classes - for example, a horizontal linear layout
 * manager delegate should inherit functionality from the LinearLayoutDelegate - if a feature is missing, it should be added
 * to the default layout manager delegate functionality via the same inheritence structure.
 */
public interface LayoutManagerDelegate {
    /**
     * Orientation of the layout
     */
    enum Orientation {
        /**
         * LinearLayoutManagerDelegate reports HORIZONTAL only when the layout manager's
         * orientation equals OrientationHelper.HORIZONTAL.
         */
        HORIZONTAL,
        /**
         * VERTICAL is also the fallback, so orientation() never returns null from
         * LinearLayoutManagerDelegate, whatever the orientation value.
         */
        VERTICAL
    }

    /**
     * Return the first completely visible position for this layout.
     * @return a value of -1 representing no completely visible view can be found otherwise the adaptor position of the view.
     */
    int findFirstCompletelyVisibleItemPosition();

    /**
     * Return the first partially visible position for this layout - this may be a partially visible view.
     * @return a value of -1 representing no partially visible view can be found otherwise the adaptor position of the view.
     */
    int findFirstVisibleItemPosition();

    /**
     * Return the last completely visible position for this layout.
     * @return a value of -1 representing no completely visible view can be found otherwise the adaptor position of the view.
     */
    int findLastCompletelyVisibleItemPosition();

    /**
     * Return the last partially visible position for this layout - this may be a partially visible view.
     * @return a value of -1 representing no partially visible view can be found otherwise the adaptor position of the view.
     */
    int findLastVisibleItemPosition();

    /**
     * Return the orientation of the layout
     * @return {@link LayoutManagerDelegate.Orientation}
     */
    Orientation orientation();
}
