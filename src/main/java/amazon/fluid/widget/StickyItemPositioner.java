package amazon.fluid.widget;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Sticky Item Positioner.
 * <p>
 * Positions sticky item followed by any collision item if it is within the bounds of the sticky item.
 * After the collision item is out of bounds, the sticky item will return to its initial position.
 */
class StickyItemPositioner {
    private final LinearLayoutManager mLayoutManager;
    private final int mViewTypeCollision;
    private final int mStickyItemTopOffset;

    /**
     * Constructor
     *
     * @param layoutManager      Layout Manager
     * @param viewTypeCollision  View Type that will collide with the Sticky
     * @param stickyItemTopOffset offset from the top of the container
     */
    StickyItemPositioner(LinearLayoutManager layoutManager, int viewTypeCollision, int stickyItemTopOffset) {
        this.mLayoutManager = layoutManager;
        this.mViewTypeCollision = viewTypeCollision;
        this.mStickyItemTopOffset = stickyItemTopOffset;
    }

    /**
     * Sets the {@code stickyItemView} to its adjusted position
     *
     * @param stickyItemView         Sticky Item View
     * @param stickyItemPosition Position of sticky item
     */
    void positionStickyItem(View stickyItemView, int stickyItemPosition) {
        float offsetFromCollision = 0f; // offset of the Sticky item in the collision position
        View collisionItem = getNextVisibleCollisionItem(stickyItemPosition);
        // Only rows after the sticky position with the collision view type can push it. Rows above
        // it never do.
        if (isCollision(stickyItemView, collisionItem)) {
            offsetFromCollision = getOffsetFromCollision(stickyItemView, collisionItem);
        }
        // The offset is 0 or negative, so the item is only ever pushed up from its resting offset.
        // For example, with an offset of 20 and height 40, the bottom is at 60. A collision row at
        // Y 45 gives -15, so translationY is 5.
        stickyItemView.setTranslationY(mStickyItemTopOffset + offsetFromCollision);
    }

    /**
     * Returns absolute Y position of the bottom of the Sticky Item View.
     *
     * @param stickyItemView Sticky Item View
     */
    @VisibleForTesting
    int getStickyItemBottom(View stickyItemView) {
        // This is the resting bottom, measured from the container top. The current translation is
        // not included, so a pushed item does not feed back into its own collision test.
        return stickyItemView.getHeight() + mStickyItemTopOffset;
    }

    /**
     * Returns the next visible item with a view type equal to that of the
     * collision view type. If such an item is not found, it returns null.
     *
     * @param stickyItemPosition Sticky Item Position
     */
    @VisibleForTesting
    View getNextVisibleCollisionItem(int stickyItemPosition) {
        for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
            View child = mLayoutManager.getChildAt(i);
            if (isValidCollisionItem(child, stickyItemPosition)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns TRUE if the position of the child is after the stickyItem position
     * AND
     * has the collision view type
     *
     * @param childView        ChildView will be checked
     * @param stickyItemPosition Sticky Item Position
     */
    @VisibleForTesting
    boolean isValidCollisionItem(View childView, int stickyItemPosition) {
        return mLayoutManager.getPosition(childView) > stickyItemPosition
                && mLayoutManager.getItemViewType(childView) == mViewTypeCollision;
    }

    /**
     * Returns TRUE if the collision item Y position is above the absolute Y position of the bottom
     * of the sticky item
     *
     * @param stickyItemView  Sticky Item view
     * @param collisionItem Collision item, whose Y position may be too close to the Sticky Item
     */
    @VisibleForTesting
    boolean isCollision(View stickyItemView, View collisionItem) {
        return collisionItem != null &&
                collisionItem.getY() < getStickyItemBottom(stickyItemView);
    }

    /**
     * Returns the Y offset of the sticky item in the Collision Position. The sticky item is aligned
     * with the collision item.
     *
     * @param stickyItemView  Sticky Item view
     * @param collisionItem Collision item, which is colliding with the Sticky Item
     */
    @VisibleForTesting
    float getOffsetFromCollision(View stickyItemView, View collisionItem) {
        // The result is negative while colliding, so the item's bottom lines up with the collision
        // row's top.
        return collisionItem.getY() - getStickyItemBottom(stickyItemView);
    }

}
