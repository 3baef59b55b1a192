/*
 * Holds the look and the callback of one swipe action. Any code can set them through the public
 * setters; package code reads them back through the package-private getters and runs the action
 * through perform.
 */
package amazon.fluid.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * What swiping a list row reveals and does: a coloured area with an icon behind the row, and
 * the listener that runs when the swipe completes.
 */
public class SwipeAction {

    /**
     * Runs the action for the swiped row.
     */
    public interface SwipeActionListener {
        void onAction(View view);
    }

    /**
     * Dark grey until setBackgroundColor is called.
     */
    private int mBackgroundColor = Color.DKGRAY;
    /**
     * Boxed so that "not set" (null) stays distinct from every colour int, including 0.
     */
    @Nullable
    private Integer mTextColor;
    @Nullable
    private Drawable mIcon;
    @Nullable
    private SwipeActionListener mListener;

    public SwipeAction() {
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Colour of the action's foreground: the icon is tinted with it.
     */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setIcon(@Nullable Drawable icon) {
        mIcon = icon;
    }

    public void setSwipeActionListener(@Nullable SwipeActionListener listener) {
        mListener = listener;
    }

    /**
     * Package-private getters: only widget code in this package reads the action's appearance.
     */
    int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Nullable
    Integer getTextColor() {
        return mTextColor;
    }

    @Nullable
    Drawable getIcon() {
        return mIcon;
    }

    /**
     * Runs the listener, if any, for the row.
     */
    void perform(View row) {
        // Without a listener, completing the swipe does nothing.
        if (mListener != null) {
            mListener.onAction(row);
        }
    }
}
