/*
 * Drives a row from one call, setSwipe, made at each step of a swipe. It makes sure one action
 * view sits at index 0 behind the other children, then shifts every other child by the swipe
 * distance. The action view is built on demand and kept while the same action shows on the same
 * side. It is dropped when the distance returns to 0 or no action is given. mActionView and
 * mShownAction are always set and cleared together.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A list row that can be swiped sideways: while it is swiped its content moves with the finger
 * and the swipe action shows in the space it leaves, its colour filling the row and its icon at
 * the uncovered edge. An action revealed at the end (a swipe towards the start) has the id
 * {@code f_swipe_action_end}.
 */
public class HorizontalSwipeLayout extends FrameLayout {

    /**
     * The icon's inset from the row edge, converted to pixels by density; for example, 24dp at
     * density 2.0 gives 48px.
     */
    private static final float ICON_MARGIN_DP = 24f;

    @Nullable
    private FrameLayout mActionView;
    @Nullable
    private SwipeAction mShownAction;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSwipeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the content by the swipe distance and shows the action behind it; a distance of 0
     * or no action puts the row back.
     *
     * @param dX     swipe distance, negative towards the left
     * @param action the action revealed
     */
    void setSwipe(float dX, @Nullable SwipeAction action) {
        if (dX == 0 || action == null) {
            removeActionView();
        } else {
            // A negative dX moves the content left and uncovers the right edge, so the icon goes
            // on the right.
            showAction(action, dX < 0);
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // The action view stays still, so only the content slides over it.
            if (child != mActionView) {
                child.setTranslationX(dX);
            }
        }
    }

    private void showAction(SwipeAction action, boolean atRight) {
        final int gravity = (atRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        // The proto takes a leftover action view out when it binds the row again.
        if (mActionView != null && mActionView.getParent() == this && mShownAction == action
                && ((LayoutParams) mActionView.getChildAt(0).getLayoutParams()).gravity == gravity) {
            // Same action on the same side and still attached, so this swipe step has nothing to
            // rebuild.
            return;
        }
        removeActionView();
        final FrameLayout actionView = new FrameLayout(getContext());
        // The right is the end unless the layout runs right to left.
        final boolean atEnd = atRight != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        // Only an action on the end side gets the id; one on the start side has none.
        actionView.setId(atEnd ? R.id.f_swipe_action_end : View.NO_ID);
        actionView.setBackgroundColor(action.getBackgroundColor());
        final ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(action.getIcon());
        // Without a text colour, the icon keeps its own colours.
        if (action.getTextColor() != null) {
            icon.setImageTintList(ColorStateList.valueOf(action.getTextColor()));
        }
        final LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        final int margin = Math.round(ICON_MARGIN_DP * getResources().getDisplayMetrics().density);
        // Both margins are set so the inset is the same whichever side the gravity picks.
        iconParams.leftMargin = margin;
        iconParams.rightMargin = margin;
        actionView.addView(icon, iconParams);
        // Behind the content, sized at once: a swipe is drawn before the next layout pass.
        addView(actionView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actionView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        actionView.layout(0, 0, getWidth(), getHeight());
        mActionView = actionView;
        mShownAction = action;
    }

    private void removeActionView() {
        if (mActionView != null) {
            removeView(mActionView);
            mActionView = null;
            // Clearing both fields together keeps showAction's reuse check from matching a removed
            // view.
            mShownAction = null;
        }
    }
}
